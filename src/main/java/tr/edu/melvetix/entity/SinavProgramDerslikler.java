/*
 * Holds one room entry: derslikKodu, kampus and bina strings bound to JSON keys of the same names,
 * plus a map that collects extra properties.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class SinavProgramDerslikler {

    private String derslikKodu;
    private String kampus;
    private String bina;
    /**
     * setAdditionalProperty overwrites an earlier value under the same name, and the getter
     * returns this live map rather than a copy.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getDerslikKodu() {
        return derslikKodu;
    }

    public void setDerslikKodu(String derslikKodu) {
        this.derslikKodu = derslikKodu;
    }

    public String getKampus() {
        return kampus;
    }

    public void setKampus(String kampus) {
        this.kampus = kampus;
    }

    public String getBina() {
        return bina;
    }

    public void setBina(String bina) {
        this.bina = bina;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
