/*
 * A read-only exam record with no setters or constructor, so reflection fills it; the date and
 * both times stay raw text for callers to format or compare.
 */
package tr.edu.melvetix.entity;

import java.util.List;

/**
 * One exam: sinavTarihi is "dd.MM.yyyy", the times "H:mm"; none of them is parsed here.
 */
public class OgrenciSinavProgram {

    private String sinavTarihi;
    private String baslangicSaati;
    private String bitisSaati;
    private String dersKodu;
    private String dersAdi;
    /**
     * Left null when the reply lacks this list, so callers should check before looping over it.
     */
    private List<SinavProgramDerslikler> sinavProgramDerslikler;

    public String getSinavTarihi() {
        return sinavTarihi;
    }

    public String getBaslangicSaati() {
        return baslangicSaati;
    }

    public String getBitisSaati() {
        return bitisSaati;
    }

    public String getDersKodu() {
        return dersKodu;
    }

    public String getDersAdi() {
        return dersAdi;
    }

    public List<SinavProgramDerslikler> getSinavProgramDerslikler() {
        return sinavProgramDerslikler;
    }
}
