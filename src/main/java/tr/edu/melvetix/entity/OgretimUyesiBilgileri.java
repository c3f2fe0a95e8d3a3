/*
 * Holds one OgretimUyesiBilgileri record: an ID, name strings, a title string, three contact
 * values, the notSorumlu flag and a map of extra keys. No field has @SerializedName, so with
 * Gson's default naming the JSON keys must match the Java field names exactly, for example
 * "akademikUnvan".
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class OgretimUyesiBilgileri {

    private Integer ogretimUyesiID;
    private String ad;
    private String soyad;
    private String akademikUnvan;
    /**
     * telefon, gsm and eMail are typed as Object, so Gson picks the runtime type from the JSON. A
     * string stays a String, a number becomes a Double (5551234 reads back as 5551234.0), and null
     * stays null. Callers must check the type before casting.
     */
    private Object telefon;
    private Object gsm;
    private Object eMail;
    /**
     * This is a Boolean wrapper, so it is null when the key is absent, and unboxing it into a
     * boolean would then throw a NullPointerException.
     */
    private Boolean notSorumlu;
    /**
     * setAdditionalProperty overwrites an earlier value under the same name. The getter below
     * returns this live map, not a copy.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The ad
     */
    public String getAd() {
        return ad;
    }

    /**
     * 
     * @param ad
     *     The Ad
     */
    public void setAd(String ad) {
        this.ad = ad;
    }

    /**
     * 
     * @return
     *     The soyad
     */
    public String getSoyad() {
        return soyad;
    }

    /**
     * 
     * @param soyad
     *     The Soyad
     */
    public void setSoyad(String soyad) {
        this.soyad = soyad;
    }

    /**
     * 
     * @return
     *     The akademikUnvan
     */
    public String getAkademikUnvan() {
        return akademikUnvan;
    }

    /**
     * 
     * @param akademikUnvan
     *     The AkademikUnvan
     */
    public void setAkademikUnvan(String akademikUnvan) {
        this.akademikUnvan = akademikUnvan;
    }

    /**
     * 
     * @return
     *     The telefon
     */
    public Object getTelefon() {
        return telefon;
    }

    /**
     * 
     * @param telefon
     *     The Telefon
     */
    public void setTelefon(Object telefon) {
        this.telefon = telefon;
    }

    /**
     * 
     * @return
     *     The gsm
     */
    public Object getGsm() {
        return gsm;
    }

    /**
     * 
     * @param gsm
     *     The GSM
     */
    public void setGsm(Object gsm) {
        this.gsm = gsm;
    }

    /**
     * 
     * @return
     *     The eMail
     */
    public Object getEMail() {
        return eMail;
    }

    /**
     * 
     * @param eMail
     *     The EMail
     */
    public void setEMail(Object eMail) {
        this.eMail = eMail;
    }

    /**
     * 
     * @return
     *     The notSorumlu
     */
    public Boolean getNotSorumlu() {
        return notSorumlu;
    }

    /**
     * 
     * @param notSorumlu
     *     The NotSorumlu
     */
    public void setNotSorumlu(Boolean notSorumlu) {
        this.notSorumlu = notSorumlu;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * The ID is an Integer rather than an int, so an absent ID reads as null instead of 0.
     */
    public Integer getOgretimUyesiID() {
        return ogretimUyesiID;
    }

    public void setOgretimUyesiID(Integer ogretimUyesiID) {
        this.ogretimUyesiID = ogretimUyesiID;
    }
}
