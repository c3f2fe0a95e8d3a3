package tr.edu.melvetix.entity;

/**
 * One touch of the user: the action, its position and the screen size in pixels, the time and the
 * page it happened on. Built in code and sent over the socket, not parsed.
 */
public class UserAction {

    private int id;
    private String action;
    private float x;
    private float y;
    private int w;
    private int h;
    private String date;
    private String page_name;

    public UserAction(int id, String action, float x, float y, int w, int h, String date, String page_name) {
        this.id = id;
        this.action = action;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.date = date;
        this.page_name = page_name;
    }

    public String getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getDate() {
        return date;
    }

    public String getPage_name() {
        return page_name;
    }
}
