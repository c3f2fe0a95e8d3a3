package tr.edu.melvetix.entity;

import java.util.List;

/**
 * The students of one course, as GetOgretimUyesiDersOgrenciler returns them.
 */
public class OgretimUyesiOgrencilerResponse {

    private List<Ogrenci> ogrenciler;

    public List<Ogrenci> getOgrenciler() {
        return ogrenciler;
    }
}
