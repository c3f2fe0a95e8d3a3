package tr.edu.melvetix.entity;

/**
 * Every field has an _en counterpart. The pairs are independent: no getter falls back to the other
 * when its own value is null, so callers choose which one to read.
 */
public class Banner {

    private String baslik;
    private String baslik_en;
    private String link;
    private String link_en;
    private String mobil_resim;
    private String mobil_resim_en;
    private String resim;
    private String resim_en;

    /**
     *
     * @return
     *     The baslik
     */
    public String getBaslik() {
        return baslik;
    }

    /**
     *
     * @param baslik
     *     The baslik
     */
    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    /**
     *
     * @return
     *     The baslikEn
     */
    public String getBaslik_en() {
        return baslik_en;
    }

    /**
     *
     * @param baslikEn
     *     The baslik_en
     */
    public void setBaslik_en(String baslikEn) {
        this.baslik_en = baslikEn;
    }

    /**
     *
     * @return
     *     The resim
     */
    public String getResim() {
        return resim;
    }

    /**
     *
     * @param resim
     *     The resim
     */
    public void setResim(String resim) {
        this.resim = resim;
    }

    /**
     *
     * @return
     *     The resimEn
     */
    public String getResim_en() {
        return resim_en;
    }

    /**
     *
     * @param resimEn
     *     The resim_en
     */
    public void setResim_en(String resimEn) {
        this.resim_en = resimEn;
    }

    /**
     *
     * @return
     *     The mobilResim
     */
    public String getMobil_resim() {
        // Separate from resim. A null here is returned as null and is not replaced by the other
        // image.
        return mobil_resim;
    }

    /**
     *
     * @param mobilResim
     *     The mobil_resim
     */
    public void setMobil_resim(String mobilResim) {
        this.mobil_resim = mobilResim;
    }

    /**
     *
     * @return
     *     The mobilResimEn
     */
    public String getMobil_resim_en() {
        return mobil_resim_en;
    }

    /**
     *
     * @param mobilResimEn
     *     The mobil_resim_en
     */
    public void setMobil_resim_en(String mobilResimEn) {
        this.mobil_resim_en = mobilResimEn;
    }

    /**
     *
     * @return
     *     The link
     */
    public String getLink() {
        return link;
    }

    /**
     *
     * @param link
     *     The link
     */
    public void setLink(String link) {
        // Stored as given. Nothing here checks that it is a well-formed URL or that it is
        // non-empty.
        this.link = link;
    }

    /**
     *
     * @return
     *     The linkEn
     */
    public String getLink_en() {
        return link_en;
    }

    /**
     *
     * @param linkEn
     *     The link_en
     */
    public void setLink_en(String linkEn) {
        this.link_en = linkEn;
    }

}
