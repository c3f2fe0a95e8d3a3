/*
 * Requires implementers to supply three string getters and nothing more.
 */
package tr.edu.melvetix.entity;

public interface Ders {

    public String getDersKodu();

    public String getDersAdi();

    public String getTamBirimAdi();
}
