package cn.ke51.manager.widget.topRightMenu;

/**
 * One row of a TopRightMenu: an icon (drawable resource, 0 for none) and its text.
 */
public class TopRightMenuItem {

    private int icon;
    private String text;

    public TopRightMenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
