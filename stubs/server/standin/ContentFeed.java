/*
 * Stand-in for the content feed (MobileService, and ArelService.getbanner): GET
 * /servis/banner/json and /servis/etkinlik/json/{yil}/{ay} behind HTTP Basic auth with
 * MobileService's user and password, and the banners' pictures under /servis/resim/.
 */
package standin;

import static standin.StandInServer.data;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import standin.StandInServer.Reply;

final class ContentFeed {

    private static final String PICTURES = "/servis/resim/";
    private static final String EVENTS = "/servis/etkinlik/json/";
    private static final Locale TR = new Locale("tr", "TR");

    static Reply handle(String path, String authorization) throws IOException {
        if (path.startsWith(PICTURES)) return picture(path.substring(PICTURES.length(), path.length() - ".png".length()));
        JsonObject account = data.getAsJsonObject("icerikServisi");
        String basic = "Basic " + Base64.getEncoder().encodeToString(
                (str(account, "kullanici") + ":" + str(account, "sifre")).getBytes(StandardCharsets.ISO_8859_1));
        if (!basic.equals(authorization)) return Reply.error(401, "Unauthorized");
        if (path.equals("/servis/banner/json")) return Reply.json(data.get("bannerlar"));
        if (path.startsWith(EVENTS)) {
            String[] yilAy = path.substring(EVENTS.length()).split("/");
            return Reply.json(month(Integer.parseInt(yilAy[0]), Integer.parseInt(yilAy[1])));
        }
        return Reply.error(404, "Not Found");
    }

    /** The month's events grouped by day, days in order. */
    private static JsonObject month(int yil, int ay) {
        String ayAdi = Month.of(ay).getDisplayName(TextStyle.FULL, TR);
        Map<Integer, JsonObject> gunler = new TreeMap<>();
        for (JsonObject etkinlik : list("etkinlikler")) {
            LocalDate tarih = LocalDate.parse(str(etkinlik, "tarih"));
            if (tarih.getYear() != yil || tarih.getMonthValue() != ay) continue;
            String gunAdi = tarih.getDayOfWeek().getDisplayName(TextStyle.FULL, TR);
            JsonObject gun = gunler.get(tarih.getDayOfMonth());
            if (gun == null) {
                gun = obj("gun", tarih.getDayOfMonth(), "gun_adi", gunAdi, "ay", String.valueOf(ay), "ay_adi", ayAdi,
                        "yil", String.valueOf(yil), "etkinlikler", new JsonArray());
                gunler.put(tarih.getDayOfMonth(), gun);
            }
            JsonObject item = etkinlik.deepCopy();
            item.addProperty("gun", tarih.getDayOfMonth());
            item.addProperty("gun_adi", gunAdi);
            item.addProperty("ay_adi", ayAdi);
            gun.getAsJsonArray("etkinlikler").add(item);
        }
        JsonArray days = new JsonArray();
        for (JsonObject gun : gunler.values()) days.add(gun);
        return obj("yil", String.valueOf(yil), "ay", obj("ay", String.valueOf(ay), "ay_adi", ayAdi), "gunler", days);
    }

    /** A plain picture of one colour, given in the name as RRGGBB. */
    private static Reply picture(String rrggbb) throws IOException {
        BufferedImage image = new BufferedImage(720, 360, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[720 * 360];
        Arrays.fill(pixels, Integer.parseInt(rrggbb, 16));
        image.setRGB(0, 0, 720, 360, pixels, 0, 720);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "OK", "image/png", png.toByteArray());
    }
}
