package cn.ke51.manager.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/**
 * 这个类是用来处理支付宝分享回调的。
 **/
public class ShareEntryActivity extends AlipayHandlerActivity {
}
