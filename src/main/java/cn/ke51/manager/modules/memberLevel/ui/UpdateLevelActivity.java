/*
 * Edits one member level's name and discount and saves each change to the server right away. The
 * level comes in as a Parcelable extra and fills the two text rows. Tapping a row opens a
 * FieldEdit screen. Its result updates mCopyLevel, then editLevel sends the edit request. On
 * success the screen refreshes and posts MemberLevelUpdateEvent. On failure it shows the error and
 * makes mCopyLevel a fresh copy of mLevel again.
 */
package cn.ke51.manager.modules.memberLevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MemberLevelUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.FieldEdit;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class UpdateLevelActivity extends BaseActivity implements RequestFragment.Listener {

    private static final String KEY_PREFIX = UpdateLevelActivity.class.getName();

    private static final int REQUEST_CODE_EDIT_LEVEL = 1;
    public final static String EXTRA_LEVEL = KEY_PREFIX + "extra_level";

    private Level mLevel;
    private Level mCopyLevel;

    @Bind(R.id.name)
    TextView nameTextView;
    @Bind(R.id.discount)
    TextView discountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_level);
        ButterKnife.bind(this);

        mLevel = getIntent().getParcelableExtra(EXTRA_LEVEL);
        // The edits go to a copy, so a failed save can go back to mLevel.
        mCopyLevel = new Level(mLevel);

        setLevel(mCopyLevel);
    }

    private void setLevel(Level level) {
        nameTextView.setText(level.getVip_name());
        discountTextView.setText(level.getVip_discount());
    }

    @OnClick(R.id.rl_name)
    void name() {
        // The label given here is also the result key that onActivityResult switches on, so the
        // two strings must be changed together.
        FieldEdit.of("等级名称", nameTextView.getText().toString()).start(this);
    }

    @OnClick(R.id.rl_discount)
    void discount() {
        FieldEdit.Options options = new FieldEdit.Options();
        // Limits the keyboard to digits plus a decimal point, so values such as 9.5 can be typed.
        options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        FieldEdit.of("折扣", discountTextView.getText().toString())
                .withOptions(options)
                .start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 66 is the request code used by FieldEdit
        if (resultCode == RESULT_OK && requestCode == FieldEdit.REQUEST_FIELD_EDIT) {
            String value = data.getStringExtra(FieldEdit.EXTRA_RESULT_VALUE);
            String key = data.getStringExtra(FieldEdit.EXTRA_RESULT_KEY);
            // The key tells which row was edited, so only the matching field of mCopyLevel is set.
            switch (key) {
                case "等级名称":
                    mCopyLevel.setVip_name(value);
                    break;
                case "折扣":
                    mCopyLevel.setVip_discount(value);
                    break;
            }
            // Every accepted result sends a save at once, even when the key matched neither label.
            editLevel();
        }
    }

    private void editLevel() {
        DialogUtil.showProgressDialog(this, "处理中...");
        // The request carries the id with both current fields, so the name and the discount are
        // always sent together.
        RequestFragment.startRequest(
                REQUEST_CODE_EDIT_LEVEL,
                ApiRequests.newEditLevelRequest(this, mCopyLevel.getId(), mCopyLevel.getVip_name(), mCopyLevel.getVip_discount()),
                null,
                this
        );
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean ok, Object resp, VolleyError error, Object state) {
        if (requestCode == REQUEST_CODE_EDIT_LEVEL) {
            onEditLevelResponse(ok, resp, error);
        }
    }

    private void onEditLevelResponse(boolean ok, Object resp, VolleyError error) {
        if (ok) {
            // mLevel only takes the edited values once the server accepts them, and the event is
            // posted only on success.
            mLevel = new Level(mCopyLevel);
            setLevel(mLevel);

            EventBus.getDefault().post(new MemberLevelUpdateEvent(mLevel));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            mCopyLevel = new Level(mLevel);
        }
        // Closes the dialog opened in editLevel, whatever the outcome.
        DialogUtil.dismissProgressDialog();
    }
}
