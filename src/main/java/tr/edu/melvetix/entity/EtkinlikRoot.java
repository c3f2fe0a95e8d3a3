/*
 * Nests a whole structure: a year string, one Ay object and a list of Gunler objects, with a map
 * for extra keys. Each getter returns its stored reference, so changing the returned list or map
 * changes this object.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtkinlikRoot {
    private String yil;
    private Ay ay;
    /**
     * Stays null until setGunler is called, so code that iterates it must check for null first.
     */
    private List<Gunler> gunler = null;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getYil() {
        return yil;
    }

    public void setYil(String yil) {
        this.yil = yil;
    }

    /**
     * @return The ay
     */
    public Ay getAy() {
        return ay;
    }

    /**
     * @param ay The ay
     */
    public void setAy(Ay ay) {
        this.ay = ay;
    }

    /**
     * @return The gunler
     */
    public List<Gunler> getGunler() {
        return gunler;
    }

    /**
     * @param gunler The gunler
     */
    public void setGunler(List<Gunler> gunler) {
        this.gunler = gunler;
    }

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Writes into the same map that getAdditionalProperties returns; a repeated name replaces its
     * value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
