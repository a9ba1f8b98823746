/*
 * Fills the about screen's two text views once, on creation: the app name from resources, and a
 * version line built from the installed version name.
 */
package cn.ke51.manager.modules.settings.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.utils.AppUtils;

/**
 * About the app: its logo, its name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView appName = (TextView) findViewById(R.id.tv_app_name);
        TextView version = (TextView) findViewById(R.id.tv_version);
        appName.setText(R.string.app_name);
        // The version name is passed as the format argument of core5_about_version, so it fills
        // that string's placeholder.
        version.setText(getString(R.string.core5_about_version, AppUtils.getVersionName(this)));
    }
}
