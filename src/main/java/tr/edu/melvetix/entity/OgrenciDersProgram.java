/*
 * Holds one OgrenciDersProgram row: several string values, two int IDs, an OgretimUyesiBilgileri
 * list and a map of extra keys, all read and replaced through plain accessors. Only
 * OrganizasyonProgramID and grupNo carry @Expose. The other fields rely on Gson matching keys to
 * their exact Java names, and Gson skips them if it is built to exclude unexposed fields.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OgrenciDersProgram {

    @Expose
    @SerializedName("organizasyonProgramID")
    private int OrganizasyonProgramID;
    private String dersKodu;
    private String dersAdi;
    private String gun;
    private String baslangicSaati;
    private String bitisSaati;
    private String kampus;
    private String bina;
    private String derslikKodu;
    /**
     * This is a primitive int, so a missing key leaves 0, which looks the same as a real group
     * number of 0.
     */
    @Expose
    @SerializedName("grupNo")
    private int grupNo;
    /**
     * Starts as an empty list. The implicit no-argument constructor lets Gson run this
     * initializer, so a missing key yields an empty list rather than null.
     */
    private List<OgretimUyesiBilgileri> ogretimUyesiBilgileri = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Replaces the whole map rather than merging into it. The new map must be non-null and
     * mutable, because setAdditionalProperty puts entries into whichever map is held.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public int getGrupNo() {
        return grupNo;
    }

    public void setGrupNo(int grupNo) {
        this.grupNo = grupNo;
    }

    public int getOrganizasyonProgramID() {
        return OrganizasyonProgramID;
    }

    public void setOrganizasyonProgramID(int organizasyonProgramID) {
        OrganizasyonProgramID = organizasyonProgramID;
    }

    public String getDersKodu() {
        return dersKodu;
    }

    public void setDersKodu(String dersKodu) {
        this.dersKodu = dersKodu;
    }

    public String getDersAdi() {
        return dersAdi;
    }

    public void setDersAdi(String dersAdi) {
        this.dersAdi = dersAdi;
    }

    public String getGun() {
        return gun;
    }

    public void setGun(String gun) {
        this.gun = gun;
    }

    public String getBaslangicSaati() {
        return baslangicSaati;
    }

    public void setBaslangicSaati(String baslangicSaati) {
        this.baslangicSaati = baslangicSaati;
    }

    public String getBitisSaati() {
        return bitisSaati;
    }

    public void setBitisSaati(String bitisSaati) {
        this.bitisSaati = bitisSaati;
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

    public String getDerslikKodu() {
        return derslikKodu;
    }

    public void setDerslikKodu(String derslikKodu) {
        this.derslikKodu = derslikKodu;
    }

    public List<OgretimUyesiBilgileri> getOgretimUyesiBilgileri() {
        return ogretimUyesiBilgileri;
    }

    public void setOgretimUyesiBilgileri(List<OgretimUyesiBilgileri> ogretimUyesiBilgileri) {
        this.ogretimUyesiBilgileri = ogretimUyesiBilgileri;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
