package cn.ke51.manager.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.ke51.manager.R;

/**
 * Asks for a refund amount. The caller sets the hint and the button listeners through the public
 * views; neither button does anything by itself.
 */
public class RefundInputDialog extends Dialog {

    public EditText mEditText;
    public Button mOkButton;
    public Button mCancleButton;

    public RefundInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refund_input);
        mEditText = (EditText) findViewById(R.id.et_refund_amount);
        mOkButton = (Button) findViewById(R.id.btn_refund_ok);
        mCancleButton = (Button) findViewById(R.id.btn_refund_cancel);
    }
}
