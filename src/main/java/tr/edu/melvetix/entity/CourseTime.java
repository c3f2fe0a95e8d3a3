package tr.edu.melvetix.entity;

import java.util.Arrays;
import java.util.List;

/**
 * One row of a weekly schedule or exam calendar, built in code. day is the server's Turkish day
 * name (or an exam date); times are "HH:mm".
 */
public class CourseTime {

    /**
     * The server's day names, Monday first.
     */
    private static final List<String> GUNLER = Arrays.asList("Pazartesi", "Salı", "Çarşamba", "Perşembe", "Cuma", "Cumartesi", "Pazar");

    private String campus;
    private String classroom;
    private String day;
    private String startime;
    private String endtime;
    private String instructor;
    private String lectureCode;
    private String lectureName;

    public CourseTime(String campus, String classroom, String day, String startime, String endtime) {
        this.campus = campus;
        this.classroom = classroom;
        this.day = day;
        this.startime = startime;
        this.endtime = endtime;
    }

    public CourseTime(String campus, String classroom, String day, String startime, String endtime, String instructor, String lectureCode, String lectureName) {
        this(campus, classroom, day, startime, endtime);
        this.instructor = instructor;
        this.lectureCode = lectureCode;
        this.lectureName = lectureName;
    }

    public String getCampus() {
        return campus;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getDay() {
        return day;
    }

    public String getStartime() {
        return startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getInstructor() {
        return instructor;
    }

    public String getLectureCode() {
        return lectureCode;
    }

    public String getLectureName() {
        return lectureName;
    }

    /**
     * The day's place in the week, Monday 0 to Sunday 6; -1 for any other text (e.g. an exam date).
     */
    public int getDayIndex() {
        return GUNLER.indexOf(day);
    }
}
