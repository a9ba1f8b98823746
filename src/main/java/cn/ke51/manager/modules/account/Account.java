package cn.ke51.manager.modules.account;

/**
 * The signed-in account: who logged in and the shop in use. AccountUtils keeps it as JSON in
 * the settings, so the field names are the stored keys.
 */
public class Account {

    /**
     * The phone number the user logged in with.
     */
    private String loginName;
    /**
     * The push device id of this installation.
     */
    private String cid;
    private String shopName;
    private String shopId;
    private String shopIcon;
    /**
     * Balance of the shop's account, as text.
     */
    private String balance;
    /**
     * The user's role in the shop, "店主" or "员工".
     */
    private String authorityType;
    /**
     * The kind of shop account, e.g. "服务" for a service business.
     */
    private String accountType;

    public Account(String loginName, String cid, String shopName, String shopId, String shopIcon,
                   String balance) {
        this.loginName = loginName;
        this.cid = cid;
        this.shopName = shopName;
        this.shopId = shopId;
        this.shopIcon = shopIcon;
        this.balance = balance;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
    }

    public String getAccountType() {
        return accountType;
    }
}
