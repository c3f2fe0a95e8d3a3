package tr.edu.melvetix.entity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Event record with _en counterparts for most text fields. Date and time parts are kept as
 * separate strings, and only getTarihDate turns tarih into a Date.
 */
public class Etkinlik {

    private String etkinlik_id;
    private String baslik;
    private String baslik_en;
    private String slug;
    private String slug_en;
    private String link;
    private String link_en;
    private String icerik;
    private String icerik_en;
    private String resim;
    private String resim_en;
    private String birimler;
    private String durum;
    private String durum_en;
    private String tarih_id;
    private String tarih;
    private String baslangic_saati;
    /**
     * Typed Object, so any value may be stored here. Callers must check its type before casting.
     */
    private Object bitis_tarihi;
    private String bitis_saati;
    private String yerleske;
    private String yer;
    private String yer_en;
    private String bilgi;
    private String bilgi_en;
    private String konusmacilar;
    private String konusmacilar_en;
    private String egitmenler;
    private String egitmenler_en;
    private String thumb;
    private String thumb_en;
    /**
     * Holds extra keys alongside the typed fields.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    /**
     * These four fields are not derived from tarih. They stay null until set separately, and
     * nothing keeps them consistent with it.
     */
    private Integer gun;
    private String gun_adi;
    private String ay_adi;
    /**
     * Holds the result of the last successful parse and is written only by getTarihDate.
     */
    private Date tarihDate;

    /**
     * @return The etkinlik_id
     */
    public String getEtkinlik_id() {
        return etkinlik_id;
    }

    /**
     * @param etkinlik_id The etkinlik_id
     */
    public void setEtkinlik_id(String etkinlik_id) {
        this.etkinlik_id = etkinlik_id;
    }

    /**
     * @return The baslik
     */
    public String getBaslik() {
        return baslik;
    }

    /**
     * @param baslik The baslik
     */
    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    /**
     * @return The baslik_en
     */
    public String getBaslik_en() {
        return baslik_en;
    }

    /**
     * @param baslik_en The baslik_en
     */
    public void setBaslik_en(String baslik_en) {
        this.baslik_en = baslik_en;
    }

    /**
     * @return The slug
     */
    public String getSlug() {
        return slug;
    }

    /**
     * @param slug The slug
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * @return The slug_en
     */
    public String getSlug_en() {
        return slug_en;
    }

    /**
     * @param slug_en The slug_en
     */
    public void setSlug_en(String slug_en) {
        this.slug_en = slug_en;
    }

    /**
     * @return The link
     */
    public String getLink() {
        return link;
    }

    /**
     * @param link The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * @return The link_en
     */
    public String getLink_en() {
        return link_en;
    }

    /**
     * @param link_en The link_en
     */
    public void setLink_en(String link_en) {
        this.link_en = link_en;
    }

    /**
     * @return The icerik
     */
    public String getIcerik() {
        return icerik;
    }

    /**
     * @param icerik The icerik
     */
    public void setIcerik(String icerik) {
        this.icerik = icerik;
    }

    /**
     * @return The icerik_en
     */
    public String getIcerik_en() {
        return icerik_en;
    }

    /**
     * @param icerik_en The icerik_en
     */
    public void setIcerik_en(String icerik_en) {
        this.icerik_en = icerik_en;
    }

    /**
     * @return The resim
     */
    public String getResim() {
        return resim;
    }

    /**
     * @param resim The resim
     */
    public void setResim(String resim) {
        this.resim = resim;
    }

    /**
     * @return The resim_en
     */
    public String getResim_en() {
        return resim_en;
    }

    /**
     * @param resim_en The resim_en
     */
    public void setResim_en(String resim_en) {
        this.resim_en = resim_en;
    }

    /**
     * @return The birimler
     */
    public String getBirimler() {
        return birimler;
    }

    /**
     * @param birimler The birimler
     */
    public void setBirimler(String birimler) {
        this.birimler = birimler;
    }

    /**
     * @return The durum
     */
    public String getDurum() {
        return durum;
    }

    /**
     * @param durum The durum
     */
    public void setDurum(String durum) {
        this.durum = durum;
    }

    /**
     * @return The durum_en
     */
    public String getDurum_en() {
        return durum_en;
    }

    /**
     * @param durum_en The durum_en
     */
    public void setDurum_en(String durum_en) {
        this.durum_en = durum_en;
    }

    /**
     * @return The tarih_id
     */
    public String getTarih_id() {
        return tarih_id;
    }

    /**
     * @param tarih_id The tarih_id
     */
    public void setTarih_id(String tarih_id) {
        this.tarih_id = tarih_id;
    }

    /**
     * @return The tarih
     */
    public String getTarih() {
        return tarih;
    }

    /**
     * @param tarih The tarih
     */
    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    /**
     * @return The baslangic_saati
     */
    public String getBaslangic_saati() {
        return baslangic_saati;
    }

    /**
     * @param baslangic_saati The baslangic_saati
     */
    public void setBaslangic_saati(String baslangic_saati) {
        this.baslangic_saati = baslangic_saati;
    }

    /**
     * @return The bitis_tarihi
     */
    public Object getBitis_tarihi() {
        return bitis_tarihi;
    }

    /**
     * @param bitis_tarihi The bitis_tarihi
     */
    public void setBitis_tarihi(Object bitis_tarihi) {
        this.bitis_tarihi = bitis_tarihi;
    }

    /**
     * @return The bitis_saati
     */
    public String getBitis_saati() {
        return bitis_saati;
    }

    /**
     * @param bitis_saati The bitis_saati
     */
    public void setBitis_saati(String bitis_saati) {
        this.bitis_saati = bitis_saati;
    }

    /**
     * @return The yerleske
     */
    public String getYerleske() {
        return yerleske;
    }

    /**
     * @param yerleske The yerleske
     */
    public void setYerleske(String yerleske) {
        this.yerleske = yerleske;
    }

    /**
     * @return The yer
     */
    public String getYer() {
        return yer;
    }

    /**
     * @param yer The yer
     */
    public void setYer(String yer) {
        this.yer = yer;
    }

    /**
     * @return The yer_en
     */
    public String getYer_en() {
        return yer_en;
    }

    /**
     * @param yer_en The yer_en
     */
    public void setYer_en(String yer_en) {
        this.yer_en = yer_en;
    }

    /**
     * @return The bilgi
     */
    public String getBilgi() {
        return bilgi;
    }

    /**
     * @param bilgi The bilgi
     */
    public void setBilgi(String bilgi) {
        this.bilgi = bilgi;
    }

    /**
     * @return The bilgi_en
     */
    public String getBilgi_en() {
        return bilgi_en;
    }

    /**
     * @param bilgi_en The bilgi_en
     */
    public void setBilgi_en(String bilgi_en) {
        this.bilgi_en = bilgi_en;
    }

    /**
     * @return The konusmacilar
     */
    public String getKonusmacilar() {
        return konusmacilar;
    }

    /**
     * @param konusmacilar The konusmacilar
     */
    public void setKonusmacilar(String konusmacilar) {
        this.konusmacilar = konusmacilar;
    }

    /**
     * @return The konusmacilar_en
     */
    public String getKonusmacilar_en() {
        return konusmacilar_en;
    }

    /**
     * @param konusmacilar_en The konusmacilar_en
     */
    public void setKonusmacilar_en(String konusmacilar_en) {
        this.konusmacilar_en = konusmacilar_en;
    }

    /**
     * @return The egitmenler
     */
    public String getEgitmenler() {
        return egitmenler;
    }

    /**
     * @param egitmenler The egitmenler
     */
    public void setEgitmenler(String egitmenler) {
        this.egitmenler = egitmenler;
    }

    /**
     * @return The egitmenler_en
     */
    public String getEgitmenler_en() {
        return egitmenler_en;
    }

    /**
     * @param egitmenler_en The egitmenler_en
     */
    public void setEgitmenler_en(String egitmenler_en) {
        this.egitmenler_en = egitmenler_en;
    }

    /**
     * @return The thumb
     */
    public String getThumb() {
        return thumb;
    }

    /**
     * @param thumb The thumb
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * @return The thumb_en
     */
    public String getThumb_en() {
        return thumb_en;
    }

    /**
     * @param thumb_en The thumb_en
     */
    public void setThumb_en(String thumb_en) {
        this.thumb_en = thumb_en;
    }

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy.
        return this.additionalProperties;
    }

    /**
     * Replaces any earlier value stored under the same name.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Integer getGun() {
        return gun;
    }

    public void setGun(Integer gun) {
        this.gun = gun;
    }

    public String getGun_adi() {
        return gun_adi;
    }

    public void setGun_adi(String gun_adi) {
        this.gun_adi = gun_adi;
    }

    public String getAy_adi() {
        return ay_adi;
    }

    public void setAy_adi(String ay_adi) {
        this.ay_adi = ay_adi;
    }


    /**
     * Parses tarih again on every call as yyyy-MM-dd, at midnight in the default time zone. For
     * example, "2017-03-05" becomes 5 March 2017 00:00 local time.
     */
    public Date getTarihDate() {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and cannot
        // be shared between threads.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads from the start and ignores trailing text, so "2017-03-05 14:00" gives
            // the same date. The formatter is lenient by default, so "2017-13-01" rolls over to
            // January 2018.
            tarihDate = format.parse(tarih);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the method returns what an earlier call
            // stored, or null if none succeeded.
            e.printStackTrace();
        }
        return tarihDate;
    }
}
