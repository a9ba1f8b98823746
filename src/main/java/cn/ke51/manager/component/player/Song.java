package cn.ke51.manager.component.player;

/**
 * One sound the Player can play: a raw resource of the app and the name the log shows for it.
 */
public class Song {

    private final String mName;
    private final int mResId;

    public Song(String name, int resId) {
        mName = name;
        mResId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }
}
