package cn.ke51.manager.modules.Authentication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AuthListRefreshEvent;
import cn.ke51.manager.modules.Authentication.adapter.AuthListAdapter;
import cn.ke51.manager.modules.Authentication.bean.AuthListBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The merchant's applications ("进件") for one payment channel, the "type" extra (微信, 支付宝 or
 * 拉卡拉, from the "KwyAuthList" route). A record the server lets be edited (has_edit "Y") opens
 * the form at step one, AuthFirstActivity, with its id; any other record opens the read-only
 * AuthFourthActivity. When the server allows a new application (has_add "Y") the list ends with
 * an add row that opens an empty AuthFirstActivity. A rejected record (check_fail) is shown above
 * the list and opens its form for correction. The list is loaded again when an application is
 * submitted (AuthListRefreshEvent).
 */
public class AuthenticationActivity extends BaseActivity implements RequestFragment.Listener {

    public static final String EXTRA_TYPE = "type";

    private static final int REQUEST_CODE_LOAD_AUTH_LIST = 1;

    /**
     * The add row: any item that is not a record is drawn by AuthListAdapter as the add row.
     */
    private static final Object ADD_ROW = new Object();

    private TextView mCheckFailText;
    private ListView mListView;
    private TextView mEmptyText;
    private RelativeLayout mLoadStateLayout;
    private BallRectangleView mBallRectangleView;

    private final ArrayList<Object> mItems = new ArrayList<>();
    private AuthListAdapter mAdapter;
    private String mType;
    private AuthListBean.CheckFailBean mCheckFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        mCheckFailText = (TextView) findViewById(R.id.tv_check_fail);
        mListView = (ListView) findViewById(R.id.lv_auth);
        mEmptyText = (TextView) findViewById(R.id.tv_empty);
        mLoadStateLayout = (RelativeLayout) findViewById(R.id.load_state_layout);
        mBallRectangleView = (BallRectangleView) findViewById(R.id.ballRectangleView);

        mType = getIntent().getStringExtra(EXTRA_TYPE);
        if (mType != null) {
            setTitle(getString(R.string.auth_list_title_of, mType));
        }

        mAdapter = new AuthListAdapter(mItems, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AuthListBean.ListBean) {
                    openRecord((AuthListBean.ListBean) item);
                } else {
                    openForm(null);
                }
            }
        });
        mCheckFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckFail != null) {
                    openForm(mCheckFail.id);
                }
            }
        });

        EventBus.getDefault().register(this);
        loadAuthList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AuthListRefreshEvent event) {
        loadAuthList();
    }

    private void loadAuthList() {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        RequestFragment.startRequest(REQUEST_CODE_LOAD_AUTH_LIST, ApiRequests.getAuthListRequest(this, mType), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object state) {
        if (requestCode != REQUEST_CODE_LOAD_AUTH_LIST) {
            return;
        }
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        // The empty text is attached only now, so it does not show while the first load runs.
        mListView.setEmptyView(mEmptyText);
        if (!success) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        AuthListBean bean = (AuthListBean) response;
        mItems.clear();
        if (bean.list != null) {
            mItems.addAll(bean.list);
        }
        if ("Y".equals(bean.has_add)) {
            mItems.add(ADD_ROW);
        }
        mAdapter.notifyDataSetChanged();

        mCheckFail = bean.check_fail;
        if (mCheckFail != null && mCheckFail.title != null && mCheckFail.title.length() > 0) {
            mCheckFailText.setText(mCheckFail.title);
            mCheckFailText.setVisibility(View.VISIBLE);
        } else {
            mCheckFail = null;
            mCheckFailText.setVisibility(View.GONE);
        }
    }

    private void openRecord(AuthListBean.ListBean record) {
        if ("Y".equals(record.has_edit)) {
            openForm(record.id);
        } else {
            Intent intent = new Intent(this, AuthFourthActivity.class);
            intent.putExtra("type", mType);
            intent.putExtra("id", record.id);
            intent.putExtra("isDetail", true);
            startActivity(intent);
        }
    }

    /**
     * Opens step one of the form: a new application when id is null, else the record with that id.
     */
    private void openForm(String id) {
        Intent intent = new Intent(this, AuthFirstActivity.class);
        intent.putExtra("type", mType);
        if (id != null) {
            intent.putExtra("id", id);
        }
        startActivity(intent);
    }
}
