/*
 * Keeps the signed-in account in one shared instance and mirrors it as JSON in the ACCOUNT_INFO
 * setting, so it outlives the process. getAccount returns the in-memory copy, or reloads it from
 * that setting when the field is null. Each field setter changes the cached account and then
 * writes the whole object back through setAccount. isLogin caches a true result until logout,
 * which clears the stored account and three print and vibrate settings.
 */
package cn.ke51.manager.modules.account;

import android.content.Context;

import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.utils.GsonHelper;

/**
 * 账户管理
 */

public class AccountUtils {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static AccountUtils accountManager;
    private Account account;
    private boolean isLogin = false;

    private AccountUtils() {
    }

    private Context context;

    public static AccountUtils getInstance() {
        if (accountManager == null) {
            accountManager = new AccountUtils();
        }
        return accountManager;
    }

    {
        // The instance initializer runs before the constructor body, so the single instance always
        // has the application context.
        context = KwyApplication.getAppContext();
    }

    public void setAccount(Account account) {
        this.account = account;
        String json = GsonHelper.get().toJson(account);
        Settings.ACCOUNT_INFO.putValue(json, context);
        isLogin = true;
    }

    public Account getAccount() {
        if (this.account != null) {
            return this.account;
        } else {
            String string = Settings.ACCOUNT_INFO.getValue(context);
            // A stored value equal to the setting's default means no account was saved, so the
            // field stays null and null is returned.
            if (string != null && !string.equals(Settings.ACCOUNT_INFO.getDefaultValue(context))) {
                this.account = GsonHelper.get().fromJson(string, Account.class);
            }
            return this.account;
        }
    }

    public void setAccoutCid(String cid) {
        // These setters check the field rather than calling getAccount, so an account that exists
        // only in storage is not changed until getAccount has loaded it.
        if (this.account != null) {
            account.setCid(cid);
            this.setAccount(account);
        }
    }

    public void setAccountBalance(String balance) {
        if (this.account != null) {
            account.setBalance(balance);
            this.setAccount(account);
        }
    }

    public void setShopIcon(String icon) {
        if (this.account != null) {
            account.setShopIcon(icon);
            this.setAccount(account);
        }
    }

    public void setShopName(String name) {
        if (this.account != null) {
            account.setShopName(name);
            this.setAccount(account);
        }
    }

    public boolean isLogin() {
        // Only a false flag is checked again, so an account saved by an earlier session counts as
        // logged in.
        if (!isLogin) {
            isLogin = getAccount() != null;
        }
        return isLogin;
    }

    public void logout() {
        Settings.ACCOUNT_INFO.remove(context);
        Settings.IS_VIBRATE.remove(context);
        Settings.PRINT_NUMBER.remove(context);
        Settings.AUTO_PRINT.remove(context);
        account = null;
        isLogin = false;
    }
}
