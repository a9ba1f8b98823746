package cn.ke51.manager.modules.main.info;

/**
 * Reply of the start call ("onStart"): the picture the splash screen shows next time.
 */
public class SplashData {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
