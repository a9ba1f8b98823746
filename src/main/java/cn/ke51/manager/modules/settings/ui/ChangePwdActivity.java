/*
 * Lets the user change their password using two text fields. ButterKnife.bind fills the view
 * fields, wires the save button to saveClick and wires the two clear icons to onViewClicked. Text
 * watchers keep the save button enabled only while both fields are non-empty, and they show each
 * field's clear icon while it has text. saveClick shows a progress dialog and starts the request
 * through RequestFragment. onVolleyResponse, called with the result, dismisses that dialog and
 * then either confirms and closes the screen or shows the error as a toast.
 */
package cn.ke51.manager.modules.settings.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ChangePwdActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Request id passed to RequestFragment; onVolleyResponse does not check it because this screen
     * starts only this one request.
     */
    private static final int REQUEST_CODE_CHANGE_PWD = 0;

    /**
     * Filled by ButterKnife.bind in onCreate and set to null by unbind in onDestroy.
     */
    EditText mOriginPwd;
    EditText mNewPwd;

    Button mSaveButton;

    ImageView imvOriginPwdDelete;
    ImageView imvNewPwdDelete;

    /**
     * True while the matching field is empty. Both start true, so typing into one field cannot
     * enable saving on its own.
     */
    private boolean mIsOriginPwdNull = true;
    private boolean mIsNewPwdNull = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mOriginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon follows the text length; setText(null) from onViewClicked also
                // passes through here and hides the icon.
                if (mOriginPwd.getText().length() > 0) {
                    imvOriginPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    imvOriginPwdDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the button from both flags, so emptying either field disables saving
                // again.
                mIsOriginPwdNull = s.length() == 0;
                mSaveButton.setEnabled(!mIsNewPwdNull && !mIsOriginPwdNull);
            }
        });


        // On focus loss the icon is hidden even if text remains; on focus gain it comes back only
        // when there is text.
        mOriginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mOriginPwd.getText().length() > 0) {
                        imvOriginPwdDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvOriginPwdDelete.setVisibility(View.GONE);
                }
            }
        });

        // Same handling as the origin field, with the roles of the two flags swapped.
        mNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mNewPwd.getText().length() > 0) {
                    imvNewPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    imvNewPwdDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mIsNewPwdNull = s.length() == 0;
                mSaveButton.setEnabled(!mIsNewPwdNull && !mIsOriginPwdNull);
            }
        });
        mNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mNewPwd.getText().length() > 0) {
                        imvNewPwdDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvNewPwdDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onVolleyResponse(int id, boolean success, Object result, VolleyError error, Object extra) {
        // Dismissed first so the progress dialog closes whichever way the request ends.
        DialogUtil.dismissProgressDialog();
        if (success) {
            // finish runs only when the dialog button is pressed, so the screen stays open until
            // the success message is confirmed.
            DialogUtil.showMessageDialog(this, "修改成功", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
        } else {
            // ApiError turns the VolleyError into the toast text, and both fields keep their text
            // so the user can press save again.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }


    /**
     * Sends both fields exactly as typed, with no trimming and no check beyond the non-empty rule
     * that enables the button.
     */
    void saveClick() {
        DialogUtil.showProgressDialog(this, "正在保存...");
        RequestFragment.startRequest(REQUEST_CODE_CHANGE_PWD,
                ApiRequests.newChangePwdRequest(this, mOriginPwd.getText().toString(), mNewPwd.getText().toString()),
                null, this);
    }

    /**
     * Clearing with setText(null) empties the field, which fires its watcher, hides the icon and
     * disables saving.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_origin_pwd_delete:
                mOriginPwd.setText(null);
                break;
            case R.id.imv_new_pwd_delete:
                mNewPwd.setText(null);
                break;
        }
    }
}
