package cn.ke51.manager.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.ke51.manager.R;

/**
 * Asks for a new table's name. "扫码绑定" reports 0 (bind a scanned QR code first), "直接添加"
 * reports 1 (add at once); both need a name, and the dialog closes after reporting.
 */
public class TableInputDialog extends Dialog {

    public static final int RESULT_SCAN = 0;
    public static final int RESULT_ADD = 1;

    private final Listener mListener;
    private final EditText mNameEditText;

    public TableInputDialog(Context context, Listener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_table_input);
        mNameEditText = (EditText) findViewById(R.id.et_table_name);
        Button scanButton = (Button) findViewById(R.id.btn_table_scan);
        Button addButton = (Button) findViewById(R.id.btn_table_add);
        findViewById(R.id.btn_table_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(RESULT_SCAN);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(RESULT_ADD);
            }
        });
    }

    private void report(int result) {
        String name = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mNameEditText.setError(getContext().getString(R.string.widgets_table_name_empty));
            return;
        }
        dismiss();
        if (mListener != null) {
            mListener.callback(result, name);
        }
    }

    public interface Listener {
        /**
         * @param result  1 to add the table now, 0 to scan a QR code for it first
         * @param content the table name typed
         */
        void callback(int result, String content);
    }
}
