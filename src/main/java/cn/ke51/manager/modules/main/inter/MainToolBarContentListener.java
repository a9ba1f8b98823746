/*
 * Delivers the index figures as strings and the online customer count as an int.
 */
package cn.ke51.manager.modules.main.inter;

/**
 * 首页Toolbar内容监听器
 */
public interface MainToolBarContentListener {

    void onIndexReceived(String realDate, String customerTotal, String memberTotal);

    void onCustomerCountReceived(int onlineCustomerCount);
}
