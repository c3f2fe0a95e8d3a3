/*
 * Holds one sinavAdi and sinavNotu pair plus a map of extra keys. OgrenciDersNotDurum uses this
 * type for its yilIciOrt field.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class YilIciOrt {

    private String sinavAdi;
    /**
     * The score is kept as a String, so arithmetic on it needs parsing, and a non-numeric value
     * would make that parse fail.
     */
    private String sinavNotu;
    /**
     * setAdditionalProperty overwrites an earlier value under the same name, and the getter
     * returns this live map rather than a copy.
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
     *     The SinavAdi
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
     *     The SinavNotu
     */
    public void setSinavNotu(String sinavNotu) {
        this.sinavNotu = sinavNotu;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
