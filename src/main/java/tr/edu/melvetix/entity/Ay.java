/*
 * Holds two strings, ay and ay_adi, and a map for extra keys. Both strings are stored exactly as
 * given, with no check that they agree with each other.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class Ay {

    private String ay;
    private String ay_adi;
    /**
     * The getter returns this map itself, not a copy, so callers can change it in place.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The ay
     */
    public String getAy() {
        return ay;
    }

    /**
     *
     * @param ay
     *     The ay
     */
    public void setAy(String ay) {
        this.ay = ay;
    }

    /**
     *
     * @return
     *     The ayAdi
     */
    public String getAy_adi() {
        return ay_adi;
    }

    /**
     *
     * @param ayAdi
     *     The ay_adi
     */
    public void setAy_adi(String ayAdi) {
        this.ay_adi = ayAdi;
    }

    /**
     *
     * @return
     *     The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Putting an existing name again replaces the old value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
