/*
 * Lets the user pick rows from a paged list and send them all in one request. A
 * GroupSendListResource loads the pages. Every page it returns goes into two adapters at once: the
 * main list, and a filterable search list that takes its place while the search box holds text.
 * Checking rows in the search list also checks the same rows in the main list, and the main list's
 * checked count drives the confirm menu item. Confirming joins the checked rows' ids and sends
 * them with the id and type from the starting intent, then closes the screen after a success
 * dialog.
 */
package cn.ke51.manager.modules.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.adapter.GroupSeachAdapter;
import cn.ke51.manager.modules.common.adapter.GroupSendAdapter;
import cn.ke51.manager.modules.common.bean.GroupSendListData;
import cn.ke51.manager.modules.common.cache.GroupSendListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceAdapterHelperBase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;
import java.util.Set;

public class GroupSendActivity extends BaseActivity implements GroupSendListResource.Listener, TextWatcher, RequestFragment.Listener {
    /**
     * Request code for the send call. onVolleyResponse uses it to route the response; it is the
     * only request this screen starts.
     */
    private static final int REQUEST_CODE_GROUP_SEND = 0;
    private static final String KEY_PREFIX = GroupSendActivity.class.getName();
    public static final String EXTRA_TITLE = KEY_PREFIX + "extra_title";
    public static final String EXTRA_TYPE = KEY_PREFIX + "extra_type";
    public static final String EXTRA_ID = KEY_PREFIX + "extra_id";
    RecyclerView mRecyclerView;
    EditText mSearchEditText;
    RecyclerView mSearchRecyclerView;
    private LoadMoreAdapter mAdapter;
    private GroupSendAdapter mGroupSendAdapter;
    private GroupSeachAdapter mGroupSeachAdapter;
    private GroupSendListResource mGroupSendListResource;
    /**
     * Both are read once from the starting intent and passed unchanged to the send request. They
     * are null if the caller left the extra out.
     */
    private String id;
    private String type;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_send);
        // This must run before any view field is used. It fills mRecyclerView, mSearchEditText and
        // mSearchRecyclerView, which stay null until then.
        ButterKnife.bind(this);

        // Attached here and detached in onDestroy. Its callbacks arrive in the GroupList methods
        // below.
        mGroupSendListResource = GroupSendListResource.attachTo(this);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }

        id = getIntent().getStringExtra(EXTRA_ID);
        type = getIntent().getStringExtra(EXTRA_TYPE);

        mSearchEditText.addTextChangedListener(this);

        mGroupSendAdapter = new GroupSendAdapter(savedInstanceState);
        mGroupSendAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_MULTIPLE);
        // Every check or uncheck rebuilds the options menu, so the confirm title always shows the
        // current count.
        mGroupSendAdapter.setCheckChangeListener(new MultiChoiceAdapterHelperBase.OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                supportInvalidateOptionsMenu();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The list adapter is wrapped so a progress footer can sit below its rows. setRefreshing
        // turns that footer on and off.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mGroupSendAdapter);
        mRecyclerView.setAdapter(mAdapter);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mGroupSendAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // The decoration caches sticky headers, so they are recomputed whenever the adapter
        // reports a full data change.
        mGroupSendAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Reaching the bottom asks for the next page. Paging uses load(true), and the first fetch
        // below uses load(false).
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                mGroupSendListResource.load(true);
            }
        });

        initSearchRecyclerView(savedInstanceState);

        // The first fetch is posted to run 500 ms later, not at once. The Handler is created on
        // the main thread, so load also runs there.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroupSendListResource.load(false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mGroupSendListResource.detach();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every prepare. The title set below therefore
        // starts from the menu file each time, and an old count never lingers.
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem menuConfirm = menu.findItem(R.id.confirm);
        // With 3 rows checked, the title becomes 确定(3). With none checked, the item keeps the
        // title and enabled state from the menu file.
        if (mGroupSendAdapter.getCheckedItemCount() > 0) {
            menuConfirm.setTitle("确定(" + mGroupSendAdapter.getCheckedItemCount() + ")");
            menuConfirm.setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            // Sends what is checked in the main list. Rows picked in the search list count only
            // after its check listener copies them over.
            groupSend();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setRefreshing(boolean refreshing, boolean moreToLoad) {
        // The footer shows only while a load is running, the list already has rows, and the
        // resource reports more pages. For example, the first load into an empty list shows no
        // footer.
        mAdapter.setProgressVisible(refreshing && mGroupSendAdapter.getItemCount() > 0 && moreToLoad);
    }

    @Override
    public void onLoadGroupList(int requestCode, boolean moreToLoad) {
        setRefreshing(true, moreToLoad);
    }

    @Override
    public void onLoadGroupListComplete(int requestCode, boolean moreToLoad) {
        setRefreshing(false, moreToLoad);
    }

    @Override
    public void onGroupListAppended(int requestCode, List<GroupSendListData.ListBean> list) {
        // Both adapters get the same rows, so the search list always filters the full set loaded
        // so far.
        mGroupSendAdapter.addAll(list);
        mGroupSeachAdapter.addAll(list);
    }

    @Override
    public void onGroupListChanged(int requestCode, List<GroupSendListData.ListBean> list) {
        // A full replace also goes to both adapters, which keeps them in step.
        mGroupSendAdapter.replace(list);
        mGroupSeachAdapter.replace(list);
    }

    @Override
    public void onGroupListError(int requestCode, boolean moreToLoad, VolleyError error) {
        // This callback only shows a toast; it does not touch either adapter.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       //进行过滤
        // Checked positions refer to the rows of the previous filter, so they are dropped before
        // filtering again. Rows already copied to the main list stay checked there.
        mGroupSeachAdapter.uncheckAllItems();
        mGroupSeachAdapter.getFilter().filter(s);
        // Because of trim, whitespace-only input counts as empty, so typing spaces keeps the main
        // list visible.
        if (TextUtils.isEmpty(s.toString().trim())){
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(s.toString().trim())){
            // Clearing the search drops the search list's checks. Rows already copied to the main
            // list stay checked there.
            mGroupSeachAdapter.uncheckAllItems();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    private void initSearchRecyclerView(Bundle savedInstanceState){
        mGroupSeachAdapter = new GroupSeachAdapter(savedInstanceState);
        mGroupSeachAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_MULTIPLE);
        mGroupSeachAdapter.setCheckChangeListener(new MultiChoiceAdapterHelperBase.OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                if (mGroupSeachAdapter.getCheckedItemCount() > 0){
                    // Checked positions belong to the search adapter, whose contents may be
                    // filtered. Each position is turned into its bean, and the bean is then found
                    // again in the main list with indexOf.
                    for (Integer i : mGroupSeachAdapter.getCheckedItems()){  //选了几项就从这数组里取几项层。
                        GroupSendListData.ListBean item = mGroupSeachAdapter.getItem(i.intValue());//item即为选中的一个
                        // This listener only ever adds checks to the main list. Unchecking a row
                        // in search does not uncheck it there.
                        mGroupSendAdapter.setItemChecked(mGroupSendAdapter.getList().indexOf(item),true);
                    }
                }
            }
        });
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mSearchRecyclerView.setAdapter(mGroupSeachAdapter);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mGroupSeachAdapter);
        mSearchRecyclerView.addItemDecoration(headersDecor);
        mGroupSeachAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mSearchRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Paging from the search list still fills both adapters through
                // onGroupListAppended.
                mGroupSendListResource.load(true);
            }
        });
    }

    private void groupSend() {
        // The progress dialog stays up until onGroupSendResponse dismisses it, on success or
        // failure.
        DialogUtil.showProgressDialog(this,"请稍候...");
        RequestFragment.startRequest(REQUEST_CODE_GROUP_SEND,
                ApiRequests.newGroupSendRequest(this,id,generateGroupIds(),type),null,this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object tag) {
        if (requestCode == REQUEST_CODE_GROUP_SEND) {
            onGroupSendResponse(success, data, error);
        }
    }

    private void onGroupSendResponse(boolean success, Object data, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (success) {
            // The screen closes only when the user taps the dialog's button. On failure it stays
            // open and keeps the checks.
            DialogUtil.showMessageDialog(this,
                    "发放成功", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    });
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error),this);
        }
    }

    private String generateGroupIds() {
        // Joins the ids of the checked main-list rows with commas; for example, ids 12 and 7 give
        // "12,7". The order follows the set's iteration. With nothing checked, the method returns
        // an empty string.
        Set<Integer> checkedItems = mGroupSendAdapter.getCheckedItems();
        String idStr = "";
        if (checkedItems.size() > 0) {
            for (Integer i : checkedItems) {
                int index = i.intValue();
                GroupSendListData.ListBean item = mGroupSendAdapter.getItem(index);
                idStr = idStr + item.getId() + ",";
            }
            // Each pass appends a comma, so the last character is always a trailing comma here,
            // and it is cut off.
            if (',' == idStr.charAt(idStr.length() - 1)) {
                idStr = idStr.substring(0, idStr.length() - 1);
            }
        }
        return idStr;
    }
}
