/*
 * Dialog that shows the shop's QR picture, loaded from the URL the shop info carries
 * (qr_pic_url), under the title "店铺二维码" with a hint for customers. A tap on the dialog or
 * outside it closes it.
 */
package cn.ke51.manager.modules.shopManage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ImageLoadUtils;

public class MyQrodeDialog extends Dialog {

    private String mQrUrl;

    public MyQrodeDialog(Context context, String qrUrl) {
        super(context);
        this.mQrUrl = qrUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_qrcode);
        setCanceledOnTouchOutside(true);

        ImageView qrImage = (ImageView) findViewById(R.id.iv_qrcode);
        // An empty or failing URL leaves the grey placeholder.
        ImageLoadUtils.loadDefaultImage(qrImage, mQrUrl, getContext());

        findViewById(R.id.ll_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
