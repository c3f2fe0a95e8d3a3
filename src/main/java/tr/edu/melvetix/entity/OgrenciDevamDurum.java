/*
 * A plain data holder with no setters or constructor, so its fields are filled only by reflection,
 * such as a JSON parser.
 */
package tr.edu.melvetix.entity;

/**
 * Attendance of one course: total hours and hours missed.
 */
public class OgrenciDevamDurum {

    private String dersKodu;
    private String dersAdi;
    /**
     * Boxed, so a missing hour count stays null; callers must check before unboxing.
     */
    private Integer toplamDersSaati;
    private Integer devamsizlikSaati;

    public String getDersKodu() {
        return dersKodu;
    }

    public String getDersAdi() {
        return dersAdi;
    }

    public Integer getToplamDersSaati() {
        return toplamDersSaati;
    }

    public Integer getDevamsizlikSaati() {
        return devamsizlikSaati;
    }
}
