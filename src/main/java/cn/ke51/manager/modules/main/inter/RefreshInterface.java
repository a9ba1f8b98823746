package cn.ke51.manager.modules.main.inter;

/**
 * A single callback asking the implementer to start a refresh.
 */
public interface RefreshInterface {
    void startRefresh();
}
