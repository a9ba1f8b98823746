/*
 * Collects feedback text and sends it through RequestFragment. submit trims and checks the text,
 * shows a progress dialog and starts the request under REQUEST_CODE_FEEDBACK. The reply comes back
 * to onVolleyResponse with that code; it closes the dialog, then either thanks the user and
 * finishes, or shows the error.
 */
package cn.ke51.manager.modules.settings.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

/**
 * Sends the user's feedback to the server (with the app's version, which the request adds).
 * Empty feedback is refused; once the server has it, a toast thanks the user and the screen
 * closes.
 */
public class FeedBackActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Tags the one request this screen starts, so onVolleyResponse can skip replies carrying any
     * other code.
     */
    private static final int REQUEST_CODE_FEEDBACK = 0;

    private EditText mContentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        mContentEdit = (EditText) findViewById(R.id.et_content);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and is refused
        // before any request is made.
        String content = mContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.core5_feedback_empty, this);
            return;
        }
        // The dialog stays up until onVolleyResponse dismisses it, whether the send succeeds or
        // fails.
        DialogUtil.showProgressDialog(this, getString(R.string.core5_feedback_sending));
        // No tag is passed; this activity is the listener that receives the result.
        RequestFragment.startRequest(REQUEST_CODE_FEEDBACK,
                ApiRequests.newFeedBackRequest(this, content), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object tag) {
        if (requestCode != REQUEST_CODE_FEEDBACK) {
            return;
        }
        // Dismissed before the branch, so neither outcome leaves the dialog showing.
        DialogUtil.dismissProgressDialog();
        if (success) {
            ToastUtils.show(R.string.core5_feedback_sent, this);
            finish();
        } else {
            // On failure the screen stays open and the typed text is kept, so the user can submit
            // again.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
