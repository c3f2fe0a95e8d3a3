/*
 * MenuRow calls this with itself when it is tapped, so a handler can mark it selected.
 */
package tr.edu.melvetix.widget;

public interface MenuRowSelectedListener {
    void OnMenuRowSelected(MenuRow view);
}
