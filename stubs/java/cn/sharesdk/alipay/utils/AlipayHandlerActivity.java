package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

import cn.sharesdk.alipay.friends.Alipay;

/**
 * Stand-in for ShareSDK's AlipayHandlerActivity, written from the app's calls: the screen the
 * Alipay app opens to answer a share (the app's apshare.ShareEntryActivity extends it). It passes
 * the answer (extras "errCode", int, and "errStr") to the waiting Alipay share and closes; an
 * answer without a code counts as a failure.
 */
public class AlipayHandlerActivity extends Activity {

    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_ERR_STR = "errStr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra(EXTRA_ERR_CODE, Integer.MIN_VALUE);
        Alipay.onClientReply(code, getIntent().getStringExtra(EXTRA_ERR_STR));
        finish();
    }
}
