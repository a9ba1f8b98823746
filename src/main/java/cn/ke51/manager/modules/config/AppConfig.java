/*
 * Configuration holding a list of unit names, stored as JSON in the APP_CONFIG_INFO setting.
 * getConfig parses it once with Gson and keeps the instance in a static field, and save writes the
 * current object back.
 */
package cn.ke51.manager.modules.config;

import android.content.Context;

import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.utils.GsonHelper;

import java.util.List;

public class AppConfig {
    private static Context mContext = KwyApplication.getAppContext();
    private List<String> unit_name;
    private static AppConfig sAppConfig;

    public static AppConfig getConfig() {
        // Returns the cached instance; while no setting exists it stays null, and every call reads
        // the setting again.
        if (sAppConfig != null)
            return sAppConfig;
        String value = Settings.APP_CONFIG_INFO.getValue(mContext);
        if (value != null) {
            sAppConfig = GsonHelper.get().fromJson(value, AppConfig.class);
        }
        return sAppConfig;
    }

    public List<String> getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(List<String> unit_name) {
        this.unit_name = unit_name;
    }

    public void save() {
        String json = GsonHelper.get().toJson(this);
        Settings.APP_CONFIG_INFO.putValue(json, mContext);
    }

    @Override
    public String toString() {
        return "AppConfig{" +
                ", unit_name=" + unit_name +
                '}';
    }
}
