/*
 * Stand-in for the student information system's REST API (APIProvider: form POSTs under
 * /MobilService/api/Main/). LogIn opens a session; every other call answers for the user of that
 * session, filtered by the year (yil) and term id (donem) asked.
 */
package standin;

import static standin.StandInServer.array;
import static standin.StandInServer.data;
import static standin.StandInServer.find;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandInServer.Reply;

final class SisApi {

    /** oturumNo → the user of the data file. */
    private static final Map<String, JsonObject> sessions = new HashMap<>();

    static void reset() {
        sessions.clear();
    }

    static Reply handle(String call, Map<String, String> f) {
        if (call.equals("LogIn")) return logIn(f);
        JsonObject user = f.get("oturumNo") == null ? null : sessions.get(f.get("oturumNo"));
        if (user == null || !str(user, "kullaniciID").equals(f.get("kullaniciID"))) {
            return Reply.error(400, "User registration has not been found.");
        }
        JsonArray out = new JsonArray();
        switch (call) {
            case "LogOut":
                sessions.remove(f.get("oturumNo"));
                return Reply.json(obj("isLoggedOut", true));
            case "GetYilDonem":
                return Reply.json(data.get("yilDonemler"));
            case "GetDanismanBilgileri":
                JsonObject danisman = find("kullanicilar", "ogretimUyesiID", str(user, "danismanID"));
                return Reply.json(danisman == null ? new JsonObject() : lecturer(danisman));
            case "GetOgrenciDersNotDurum":
                for (JsonObject kayit : enrolments(user, null)) out.add(notDurum(kayit));
                return Reply.json(out);
            case "GetOgrenciDevamDurum":
                for (JsonObject kayit : enrolments(user, f)) {
                    if (f.get("dersKodu") == null || f.get("dersKodu").equals(str(course(kayit), "dersKodu"))) out.add(devamDurum(kayit));
                }
                return Reply.json(out);
            case "GetOgrenciDersProgram":
                for (JsonObject kayit : enrolments(user, f)) addProgram(out, course(kayit));
                return Reply.json(out);
            case "GetOgretimUyesiDersProgram":
                for (JsonObject ders : taught(user, f)) addProgram(out, ders);
                return Reply.json(out);
            case "GetOgrenciSinavProgram":
                for (JsonObject kayit : enrolments(user, f)) addExams(out, course(kayit));
                return Reply.json(out);
            case "GetOgretimUyesiSinavProgram":
                for (JsonObject ders : taught(user, f)) addExams(out, ders);
                return Reply.json(out);
            case "GetOgretimUyesiDersler":
                for (JsonObject ders : taught(user, f)) {
                    out.add(pick(obj("dersiAlanOgrenciSayisi", students(ders).size()), ders, "dersAcilanID", "dersKodu", "dersAdi",
                            "bolumID", "fakulteID", "tamBirimAdi", "programID", "organizasyonProgramID", "yerelKredi", "ectsKredi",
                            "teorik", "uygulama", "laboratuvar"));
                }
                return Reply.json(out);
            case "GetOgretimUyesiDersOgrenciler":
                for (JsonObject kayit : students(taughtCourse(user, f))) {
                    out.add(pick(new JsonObject(), find("kullanicilar", "ogrenciNo", str(kayit, "ogrenciNo")),
                            "ogrenciNo", "ad", "soyad", "telefon", "eMail", "foto"));
                }
                return Reply.json(obj("ogrenciler", out));
            case "GetOgretimUyesiDersOgrenciNotDurum":
            case "GetOgretimUyesiDersOgrenciDevamDurum":
                JsonObject kayit = null;
                for (JsonObject k : students(taughtCourse(user, f))) if (str(k, "ogrenciNo").equals(f.get("ogrenciNo"))) kayit = k;
                if (kayit == null) return Reply.json(null);
                return Reply.json(call.endsWith("NotDurum") ? notDurum(kayit) : devamDurum(kayit));
            default:
                return Reply.error(404, "Not Found");
        }
    }

    private static Reply logIn(Map<String, String> f) {
        JsonObject user = find("kullanicilar", "kullaniciAdi", f.get("kullaniciAdi"));
        if (user == null || !str(user, "sifre").equals(f.get("sifre"))) {
            return Reply.json(obj("authenticated", false)).note("authenticated=false");
        }
        String oturumNo = UUID.randomUUID().toString();
        sessions.put(oturumNo, user);
        return Reply.json(pick(obj("authenticated", true, "oturumNo", oturumNo), user, "kullaniciID", "ad", "soyad", "foto",
                "ogrenciNo", "bolum", "fakulte", "rol", "ogretimUyesiID", "bolumID", "fakulteID")).note("oturumNo=" + oturumNo);
    }

    /** The student's course registrations, of the term asked when f is given. */
    private static List<JsonObject> enrolments(JsonObject user, Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject kayit : list("kayitlar")) {
            if (kayit.get("ogrenciNo").getAsString().equals(str(user, "ogrenciNo")) && (f == null || inTerm(course(kayit), f))) out.add(kayit);
        }
        return out;
    }

    /** The lecturer's courses of the term asked. */
    private static List<JsonObject> taught(JsonObject user, Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ders : list("dersler")) {
            if (str(ders, "ogretimUyesiID").equals(str(user, "ogretimUyesiID")) && inTerm(ders, f)) out.add(ders);
        }
        return out;
    }

    private static JsonObject taughtCourse(JsonObject user, Map<String, String> f) {
        JsonObject ders = find("dersler", "dersAcilanID", f.get("dersAcilanID"));
        return ders != null && str(ders, "ogretimUyesiID").equals(str(user, "ogretimUyesiID")) ? ders : null;
    }

    /** The registrations of a course (none for null). */
    private static List<JsonObject> students(JsonObject ders) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject kayit : list("kayitlar")) {
            if (ders != null && str(kayit, "dersAcilanID").equals(str(ders, "dersAcilanID"))) out.add(kayit);
        }
        return out;
    }

    private static boolean inTerm(JsonObject ders, Map<String, String> f) {
        return str(ders, "yil").equals(f.get("yil")) && str(ders, "donemID").equals(f.get("donem"));
    }

    private static JsonObject course(JsonObject kayit) {
        return find("dersler", "dersAcilanID", str(kayit, "dersAcilanID"));
    }

    private static JsonObject lecturer(JsonObject ogretimUyesi) {
        return pick(new JsonObject(), ogretimUyesi, "ogretimUyesiID", "ad", "soyad", "akademikUnvan", "telefon", "gsm", "eMail");
    }

    private static JsonArray lecturerOf(JsonObject ders) {
        return array(lecturer(find("kullanicilar", "ogretimUyesiID", str(ders, "ogretimUyesiID"))));
    }

    /** Grades, with the term's name (donem) as GetYilDonem gives it. */
    private static JsonObject notDurum(JsonObject kayit) {
        JsonObject ders = course(kayit);
        JsonObject o = pick(new JsonObject(), ders, "dersAcilanID", "yil", "dersKodu", "dersAdi");
        for (JsonObject term : list("yilDonemler")) {
            if (str(term, "yil").equals(str(ders, "yil")) && str(term, "donemID").equals(str(ders, "donemID"))) o.add("donem", term.get("donem"));
        }
        pick(o, kayit, "araSinavlar", "yilIciOrt", "final", "gecmeNotu", "HBN");
        o.add("ogretimUyesiBilgileri", lecturerOf(ders));
        return o;
    }

    private static JsonObject devamDurum(JsonObject kayit) {
        return pick(pick(new JsonObject(), course(kayit), "dersKodu", "dersAdi", "toplamDersSaati"), kayit, "devamsizlikSaati");
    }

    private static void addProgram(JsonArray out, JsonObject ders) {
        for (JsonElement saat : ders.getAsJsonArray("program")) {
            JsonObject row = pick(new JsonObject(), ders, "organizasyonProgramID", "grupNo", "dersKodu", "dersAdi");
            for (Map.Entry<String, JsonElement> field : saat.getAsJsonObject().entrySet()) row.add(field.getKey(), field.getValue());
            row.add("ogretimUyesiBilgileri", lecturerOf(ders));
            out.add(row);
        }
    }

    private static void addExams(JsonArray out, JsonObject ders) {
        for (JsonElement sinav : ders.getAsJsonArray("sinavlar")) {
            JsonObject row = pick(new JsonObject(), ders, "dersKodu", "dersAdi");
            for (Map.Entry<String, JsonElement> field : sinav.getAsJsonObject().entrySet()) row.add(field.getKey(), field.getValue());
            out.add(row);
        }
    }
}
