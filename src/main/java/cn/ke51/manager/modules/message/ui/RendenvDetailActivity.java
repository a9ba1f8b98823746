/*
 * Shows the details of one red envelope that the launching Intent passes in as a parcelable under
 * EXTRA_RENDENV. onCreate binds the view fields, reads the envelope, then fills the toolbar and
 * the views from it. The activity registers itself with ActivityManager on create and calls
 * finishActivity on it in onDestroy.
 */
package cn.ke51.manager.modules.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.message.bean.UnpackRendenvResult;
import cn.ke51.manager.modules.withdraw.ui.MyAccountActivity;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.ImageLoadUtils;

public class RendenvDetailActivity extends BaseActivity {
    private static final String KEY_PREFIX = RendenvDetailActivity.class.getName();
    /**
     * Prefixed with the class name so the key cannot collide with extras from other screens.
     */
    public static final String EXTRA_RENDENV = KEY_PREFIX + "extra_rendenv";

    Toolbar toolbar;

    ImageView avatar;

    TextView title;

    TextView content;

    TextView price;

    TextView info;

    private UnpackRendenvResult.RedenvelopBean mRedenvelop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rendenv_detail);
        // Must run before initToolbar and initView, because the view fields stay null until the
        // binder assigns them.
        ButterKnife.bind(this);
        // initView dereferences this without a null check, so every caller must put a
        // RedenvelopBean under EXTRA_RENDENV.
        mRedenvelop = getIntent().getParcelableExtra(EXTRA_RENDENV);
        initToolbar();
        initView();
        ActivityManager.getAppManager().addActivity(this);
    }

    private void initView() {
        title.setText(mRedenvelop.getTitle());
        content.setText(mRedenvelop.getContent());
        price.setText(mRedenvelop.getPrice());
        ImageLoadUtils.loadImage(avatar, mRedenvelop.getPic_url(), this);
        // A null op falls into the else branch because the constant is on the left. For any op
        // other than "tocustomer", tapping info opens MyAccountActivity.
        if ("tocustomer".equals(mRedenvelop.getOp())) {
            info.setVisibility(View.GONE);
        } else {
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(RendenvDetailActivity.this, MyAccountActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    private void initToolbar() {
        toolbar.setTitle("红包详情");
        toolbar.setTitleTextAppearance(this, R.style.MyActionBarTitleText);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, so nothing may touch them after this point.
        ButterKnife.unbind(this);
        ActivityManager.getAppManager().finishActivity(this);
    }
}
