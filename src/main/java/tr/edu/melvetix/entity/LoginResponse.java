package tr.edu.melvetix.entity;

/**
 * The LogIn reply, also stored through Gson by SessionManager. rol is 1 for a student and 2 for a
 * lecturer; foto is a Base64 image. Student replies carry ogrenciNo, bolum and fakulte; lecturer
 * replies carry ogretimUyesiID, bolumID and fakulteID, which are boxed and null otherwise.
 */
public class LoginResponse {

    /**
     * Primitive, so a missing key reads as false.
     */
    private boolean authenticated;
    private String kullaniciID;
    private String oturumNo;
    private String ad;
    private String soyad;
    private String foto;
    private String ogrenciNo;
    private String bolum;
    private String fakulte;
    private int rol;
    private Integer ogretimUyesiID;
    private Integer bolumID;
    private Integer fakulteID;

    public boolean getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getKullaniciID() {
        return kullaniciID;
    }

    public String getOturumNo() {
        return oturumNo;
    }

    public String getAd() {
        return ad;
    }

    public String getSoyad() {
        return soyad;
    }

    public String getFoto() {
        return foto;
    }

    public String getOgrenciNo() {
        return ogrenciNo;
    }

    public String getBolum() {
        return bolum;
    }

    public String getFakulte() {
        return fakulte;
    }

    public int getRol() {
        return rol;
    }

    public Integer getOgretimUyesiID() {
        return ogretimUyesiID;
    }

    public Integer getBolumID() {
        return bolumID;
    }

    public Integer getFakulteID() {
        return fakulteID;
    }
}
