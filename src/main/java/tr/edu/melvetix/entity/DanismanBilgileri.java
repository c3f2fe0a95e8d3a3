package tr.edu.melvetix.entity;

/**
 * The advisor returned by GetDanismanBilgileri: a lecturer, with the same JSON fields.
 */
public class DanismanBilgileri extends OgretimUyesiBilgileri {
}
