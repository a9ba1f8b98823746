package cn.ke51.manager.modules.shopQr;

/**
 * One cell of the share grid: the platform's icon (a drawable resource) and its name.
 */
public class ShareItem {
    private int iconRes;
    private String name;

    public ShareItem(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
