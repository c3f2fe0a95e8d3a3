/*
 * Holds one record of two string values, sinavAdi and sinavNotu, plus an open map for any extra
 * keys. Neither value is parsed or checked, so a caller that needs a number from sinavNotu must
 * convert it itself.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class AraSinavlar {

    private String sinavAdi;
    private String sinavNotu;
    /**
     * Created empty with the object and never replaced, so the getter below hands out this same
     * live map.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The sinavAdi
     */
    public String getSinavAdi() {
        return sinavAdi;
    }

    /**
     *
     * @param sinavAdi
     *     The sinavAdi
     */
    public void setSinavAdi(String sinavAdi) {
        this.sinavAdi = sinavAdi;
    }

    /**
     *
     * @return
     *     The sinavNotu
     */
    public String getSinavNotu() {
        return sinavNotu;
    }

    /**
     *
     * @param sinavNotu
     *     The sinavNotu
     */
    public void setSinavNotu(String sinavNotu) {
        this.sinavNotu = sinavNotu;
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
     * A repeated name overwrites its earlier value, and HashMap accepts a null name or value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
