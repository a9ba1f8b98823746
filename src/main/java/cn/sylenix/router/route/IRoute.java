package cn.sylenix.router.route;

/**
 * A url resolved to what opens it.
 */
public interface IRoute {

    String getUrl();

    /**
     * @return false when nothing could be started for the url
     */
    boolean open();
}
