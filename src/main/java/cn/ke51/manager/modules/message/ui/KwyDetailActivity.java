/*
 * Shows the activity_kwy_detail layout only; it binds no views and loads no data.
 */
package cn.ke51.manager.modules.message.ui;

import android.os.Bundle;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;

public class KwyDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kwy_detail);
    }
}
