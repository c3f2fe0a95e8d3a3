/*
 * Holds one OgretimUyesiDers record for the Ders interface: course identifiers, unit and program
 * IDs, a student count, credit and hour values kept as strings, and a map of extra keys. Equality
 * is redefined so that hash-based collections treat two entries as the same when their dersKodu
 * and tamBirimAdi together match, whatever their IDs or counts hold. The hash comes from dersKodu
 * alone, so entries that share a code land in the same bucket, and equals then separates them by
 * unit name.
 */
package tr.edu.melvetix.entity;

import java.util.HashMap;
import java.util.Map;

public class OgretimUyesiDers implements Ders{

    private Integer dersAcilanID;
    private String dersKodu;
    private String dersAdi;
    private Integer bolumID;
    private Integer fakulteID;
    /**
     * Returned through the Ders interface and also used as part of the equality key in equals.
     */
    private String tamBirimAdi;
    private Integer programID;
    private Integer organizasyonProgramID;
    private Integer dersiAlanOgrenciSayisi;
    /**
     * yerelKredi, ectsKredi and the hour fields stay strings, so sums or numeric comparisons need
     * parsing by the caller.
     */
    private String yerelKredi;
    private String ectsKredi;
    private String teorik;
    private String uygulama;
    private String laboratuvar;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Integer getDersAcilanID() {
        return dersAcilanID;
    }

    public void setDersAcilanID(Integer dersAcilanID) {
        this.dersAcilanID = dersAcilanID;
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

    public String getTamBirimAdi() {
        return tamBirimAdi;
    }

    public void setTamBirimAdi(String tamBirimAdi) {
        this.tamBirimAdi = tamBirimAdi;
    }

    public Integer getDersiAlanOgrenciSayisi() {
        return dersiAlanOgrenciSayisi;
    }

    public void setDersiAlanOgrenciSayisi(Integer dersiAlanOgrenciSayisi) {
        this.dersiAlanOgrenciSayisi = dersiAlanOgrenciSayisi;
    }

    public String getYerelKredi() {
        return yerelKredi;
    }

    public void setYerelKredi(String yerelKredi) {
        this.yerelKredi = yerelKredi;
    }

    public String getEctsKredi() {
        return ectsKredi;
    }

    public void setEctsKredi(String ectsKredi) {
        this.ectsKredi = ectsKredi;
    }

    public String getTeorik() {
        return teorik;
    }

    public void setTeorik(String teorik) {
        this.teorik = teorik;
    }

    public String getUygulama() {
        return uygulama;
    }

    public void setUygulama(String uygulama) {
        this.uygulama = uygulama;
    }

    public String getLaboratuvar() {
        return laboratuvar;
    }

    public void setLaboratuvar(String laboratuvar) {
        this.laboratuvar = laboratuvar;
    }

    public Integer getFakulteID() {
        return fakulteID;
    }

    public void setFakulteID(Integer fakulteID) {
        this.fakulteID = fakulteID;
    }

    public Integer getBolumID() {
        return bolumID;
    }

    public void setBolumID(Integer bolumID) {
        this.bolumID = bolumID;
    }

    public Integer getProgramID() {
        return programID;
    }

    public void setProgramID(Integer programID) {
        this.programID = programID;
    }

    public Integer getOrganizasyonProgramID() {
        return organizasyonProgramID;
    }

    public void setOrganizasyonProgramID(Integer organizasyonProgramID) {
        this.organizasyonProgramID = organizasyonProgramID;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Hashes on dersKodu alone, so dersKodu must be non-null before the object enters a hash-based
     * collection, or this call throws a NullPointerException.
     */
    @Override
    public int hashCode() {
        return getDersKodu().hashCode();
    }

    /**
     * Compares the concatenation of dersKodu and tamBirimAdi on both sides. The argument must be a
     * non-null OgretimUyesiDers, because it is cast and dereferenced directly. Example: code "X1"
     * with units "A" and "B" gives keys "X1A" and "X1B"; they share a hash but are unequal, so a
     * HashSet keeps both, while two entries with "X1" and "A" collapse to one. A null unit name
     * joins as the text "null", so "X1" with a null unit gives the key "X1null".
     */
    @Override
    public boolean equals(Object o) {
        String key = getDersKodu() + getTamBirimAdi();
        OgretimUyesiDers ders = (OgretimUyesiDers) o;
        return key.equals(ders.getDersKodu() + ders.getTamBirimAdi());
    }
}
