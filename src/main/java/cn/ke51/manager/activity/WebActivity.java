package cn.ke51.manager.activity;

import cn.ke51.manager.modules.common.WebViewActivity;

/**
 * Shows one web page, such as a service agreement, whose address comes under
 * WebViewActivity.EXTRA_URL: the same screen as WebViewActivity, under its own manifest entry.
 */
public class WebActivity extends WebViewActivity {
}
