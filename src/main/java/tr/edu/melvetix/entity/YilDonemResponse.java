/*
 * Holds one year-and-term entry: yil and donem strings, a donemID Integer, an aktif flag and a map
 * of extra keys that setAdditionalProperty fills by name.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class YilDonemResponse {
    /**
     * Here yil is a String, while OgrenciDersNotDurum keeps yil as an Integer, so comparing the
     * two needs a conversion.
     */
    private String yil;
    private String donem;
    private Integer donemID;
    /**
     * This is a Boolean wrapper, so it is null when the key is absent, and unboxing it would then
     * throw.
     */
    private Boolean aktif;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getYil() {
        return yil;
    }

    public void setYil(String yil) {
        this.yil = yil;
    }

    public String getDonem() {
        return donem;
    }

    public void setDonem(String donem) {
        this.donem = donem;
    }

    public Integer getDonemID() {
        return donemID;
    }

    public void setDonemID(Integer donemID) {
        this.donemID = donemID;
    }

    public Boolean getAktif() {
        return aktif;
    }

    public void setAktif(Boolean aktif) {
        this.aktif = aktif;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
