package cn.ke51.manager.component.appUpdate;

/**
 * The server's answer to the update check (ApiRequests.newUpdateRequest): the newest version's
 * code (a number as a string, empty when there is none), its name, what is new in it, and where
 * its APK is downloaded from.
 */
public class Update {

    private String last_version_code;
    private String last_version_name;
    private String info;
    private String down_url;

    public String getLast_version_code() {
        return last_version_code;
    }

    public String getLast_version_name() {
        return last_version_name;
    }

    public String getInfo() {
        return info;
    }

    public String getDown_url() {
        return down_url;
    }
}
