package tr.edu.melvetix.entity;

/**
 * A student of a lecturer's course. foto is a Base64 image. StudentListActivity hands it to
 * StudentDersDetailActivity as Gson JSON, so the field names are the keys on both sides.
 */
public class Ogrenci {

    private String ogrenciNo;
    private String ad;
    private String soyad;
    private String telefon;
    private String eMail;
    private String foto;

    public String getOgrenciNo() {
        return ogrenciNo;
    }

    public String getAd() {
        return ad;
    }

    public String getSoyad() {
        return soyad;
    }

    public String getTelefon() {
        return telefon;
    }

    public String getEMail() {
        return eMail;
    }

    public String getFoto() {
        return foto;
    }
}
