/*
 * Activity that only runs BaseActivity's creation and adds no layout or behaviour of its own.
 */
package cn.ke51.manager.modules.shopManage.ui;

import android.os.Bundle;

import cn.ke51.manager.modules.common.BaseActivity;

public class DeliveryActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
