package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One day with its events. Day, month and year are held separately, and only gun is numeric.
 * Nothing checks that the three form a valid date.
 */
public class Gunler {

    private Integer gun;
    private String gun_adi;
    private String ay;
    private String ay_adi;
    private String yil;
    /**
     * Null, not empty, until set. A day with no events may still hold null here.
     */
    private List<Etkinlik> etkinlikler = null;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The gun
     */
    public Integer getGun() {
        return gun;
    }

    /**
     * @param gun The gun
     */
    public void setGun(Integer gun) {
        this.gun = gun;
    }

    /**
     * @return The gun_adi
     */
    public String getGun_adi() {
        return gun_adi;
    }

    /**
     * @param gun_adi The gun_adi
     */
    public void setGun_adi(String gun_adi) {
        this.gun_adi = gun_adi;
    }

    /**
     * @return The ay
     */
    public String getAy() {
        return ay;
    }

    /**
     * @param ay The ay
     */
    public void setAy(String ay) {
        this.ay = ay;
    }

    /**
     * @return The ay_adi
     */
    public String getAy_adi() {
        return ay_adi;
    }

    /**
     * @param ay_adi The ay_adi
     */
    public void setAy_adi(String ay_adi) {
        this.ay_adi = ay_adi;
    }

    /**
     * @return The yil
     */
    public String getYil() {
        return yil;
    }

    /**
     * @param yil The yil
     */
    public void setYil(String yil) {
        this.yil = yil;
    }

    /**
     * @return The etkinlikler
     */
    public List<Etkinlik> getEtkinlikler() {
        // Returns the stored list itself, not a copy, so changes made through it affect this
        // object.
        return etkinlikler;
    }

    /**
     * @param etkinlikler The etkinlikler
     */
    public void setEtkinlikler(List<Etkinlik> etkinlikler) {
        this.etkinlikler = etkinlikler;
    }

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
