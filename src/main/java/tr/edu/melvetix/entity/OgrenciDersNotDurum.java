/*
 * Gathers the values for one course entry: a result flag with its code and text, yil and donem
 * values, the nested YilIciOrt, GecmeNotu and Final objects, lists of AraSinavlar and
 * OgretimUyesiBilgileri, and a map of extra keys. It implements Ders and answers getTamBirimAdi
 * itself, because it holds no unit name. Only _final and hBN carry @Expose and @SerializedName. If
 * the Gson instance excludes fields without @Expose, every other field keeps its default when this
 * object is read or written.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OgrenciDersNotDurum implements Ders {

    /**
     * The field is named _final with the JSON key "final" because final is a reserved word in Java
     * and cannot be a field name.
     */
    @Expose
    @SerializedName("final")
    private Final _final;
    @Expose
    @SerializedName("HBN")
    private String hBN;
    private Integer dersAcilanID;
    private Boolean result;
    private Integer resultCode;
    private String resultText;
    private Integer yil;
    private String donem;
    private String dersKodu;
    private String dersAdi;
    private YilIciOrt yilIciOrt;
    private GecmeNotu gecmeNotu;
    /**
     * Both lists start as null, not as empty lists. When the JSON lacks either key, callers must
     * check for null before iterating.
     */
    private List<OgretimUyesiBilgileri> ogretimUyesiBilgileri = null;
    private List<AraSinavlar> araSinavlar = null;
    /**
     * Collects extra key/value pairs. setAdditionalProperty overwrites any earlier value under the
     * same name. getAdditionalProperties returns this live map rather than a copy, so changes made
     * through it alter this object.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Integer getDersAcilanID() {
        return dersAcilanID;
    }

    public void setDersAcilanID(Integer dersAcilanID) {
        this.dersAcilanID = dersAcilanID;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public Integer getYil() {
        return yil;
    }

    public void setYil(Integer yil) {
        this.yil = yil;
    }

    public String getDonem() {
        return donem;
    }

    public void setDonem(String donem) {
        this.donem = donem;
    }

    public List<OgretimUyesiBilgileri> getOgretimUyesiBilgileri() {
        return ogretimUyesiBilgileri;
    }

    public void setOgretimUyesiBilgileri(List<OgretimUyesiBilgileri> ogretimUyesiBilgileri) {
        this.ogretimUyesiBilgileri = ogretimUyesiBilgileri;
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

    public List<AraSinavlar> getAraSinavlar() {
        return araSinavlar;
    }

    public void setAraSinavlar(List<AraSinavlar> araSinavlar) {
        this.araSinavlar = araSinavlar;
    }

    public YilIciOrt getYilIciOrt() {
        return yilIciOrt;
    }

    public void setYilIciOrt(YilIciOrt yilIciOrt) {
        this.yilIciOrt = yilIciOrt;
    }

    public Final getFinal() {
        return _final;
    }

    public void setFinal(Final _final) {
        this._final = _final;
    }

    public GecmeNotu getGecmeNotu() {
        return gecmeNotu;
    }

    public void setGecmeNotu(GecmeNotu gecmeNotu) {
        this.gecmeNotu = gecmeNotu;
    }

    public String getHBN() {
        return hBN;
    }

    public void setHBN(String hBN) {
        this.hBN = hBN;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Always returns an empty string and never null, since this class has no field holding a unit
     * name.
     */
    @Override
    public String getTamBirimAdi() {
        return "";
    }
}
