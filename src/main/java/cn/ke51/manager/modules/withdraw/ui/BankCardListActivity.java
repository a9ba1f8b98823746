/*
 * Shows the user's bound bank cards, with an empty view offering to add one, and lets a long press
 * unbind a card. A BankCardListResource attached in onCreate feeds the list through its listener
 * callbacks, which replace, add or remove adapter items and refresh the options menu. The "add"
 * menu action appears only once loading has completed and while the list is non-empty. Deletion
 * runs through RequestFragment under request code 0, carrying the card in a DeleteBankCardState,
 * and onVolleyResponse routes the result back. onDestroy cancels the pending delayed load, unbinds
 * views and detaches the resource.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.BankCardDeleteEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.BankCardListAdapter;
import cn.ke51.manager.modules.withdraw.bean.BankCard;
import cn.ke51.manager.modules.withdraw.bean.BankCardListData;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.modules.withdraw.cache.BankCardListResource;
import cn.ke51.manager.modules.withdraw.cache.MyWithdrawWayCache;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.TopBottomSpaceItemDecoration;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

public class BankCardListActivity extends BaseActivity implements
        BankCardListResource.Listener, RequestFragment.Listener {
    private BankCardListResource mBankCardListResource;
    private BankCardListAdapter mBankCardListAdapter;
    @Bind(R.id.recyclerView)
    EmptyViewRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.tv_empty)
    TextView mEmptyText;
    @Bind(R.id.btn_empty)
    Button mEmptyButton;
    /**
     * Gates the add menu item; it is set once in onLoadBankCardListComplete and never reset.
     */
    private boolean isLoadBankCardListComplete = false;

    /**
     * Request code for the delete call; onVolleyResponse switches on it to pick the handler and to
     * know how to cast the state object.
     */
    private static final int REQUEST_CODE_DELETE_BANK_CARD = 0;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);

        // The adapter is seeded with whatever get() returns, before the delayed load has run.
        mBankCardListResource = BankCardListResource.attachTo(this);
        mBankCardListAdapter = new BankCardListAdapter(
                mBankCardListResource.get(), new ClickableSimpleAdapter.OnItemClickListener<BankCard, BankCardListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(final RecyclerView listView, BankCard item, BankCardListAdapter.ViewHolder holder) {
            }
        }, new ClickableSimpleAdapter.OnItemLongClickListener<BankCard, BankCardListAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, final BankCard item, BankCardListAdapter.ViewHolder holder) {
                // The dialog has a single entry, "unbind this bank card", so onSelection ignores
                // which and always deletes.
                String[] operate_items = new String[]{"解绑该银行卡"};

                DialogUtil.showOperateDialog(BankCardListActivity.this, operate_items,
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                deleteBandCard(item);
                            }
                        });

                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new TopBottomSpaceItemDecoration(16));

        mEmptyText.setText("暂无银行卡");
        mEmptyButton.setText("添加银行卡");
        mEmptyButton.setVisibility(View.VISIBLE);

        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mBankCardListAdapter);

        // The load runs 500 ms after creation instead of at once. The Runnable is cancelled in
        // onDestroy, so it cannot fire after detach().
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBankCardListResource.load();
            }
        }, 500);
    }

    private void deleteBandCard(BankCard bankCard) {
        // The DeleteBankCardState carries the card through the request, so the response handler
        // knows which card was removed.
        RequestFragment.startRequest(REQUEST_CODE_DELETE_BANK_CARD, ApiRequests.newDeleteBankCardRequest(this, bankCard.getId()), new DeleteBankCardState(bankCard), BankCardListActivity.this);
    }

    @OnClick(R.id.btn_empty)
    public void addBankCard() {
        startActivity(new Intent(this, AddBankCardActivity.class));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated supportInvalidateOptionsMenu calls from stacking duplicate
        // add items.
        menu.clear();

        // Example: before the load completes, or with 0 cards, there is no menu item and the empty
        // view's button is the only way to add; after completion with 2 cards, the add item is
        // shown.
        if (isLoadBankCardListComplete && mBankCardListAdapter != null && mBankCardListAdapter.getItemCount() != 0) {
            getMenuInflater().inflate(R.menu.add, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            startActivity(new Intent(this, AddBankCardActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending Runnable and message on this handler, including the
        // delayed load.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mBankCardListResource.detach();
    }

    @Override
    public void onLoadBankCardListComplete(int requestCode) {
        isLoadBankCardListComplete = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoadBankCardListData(int requestCode) {
    }

    @Override
    public void onLoadBankCardListChanged(int requestCode, BankCardListData data) {
        if (data != null) {
            mBankCardListAdapter.replace(data.getList());
        }
    }

    @Override
    public void onBankCardListRemoved(int requestCode, int position) {
        mBankCardListAdapter.remove(position);
        if (mBankCardListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onBankCardListAdded(int requestCode, BankCard bankCard) {
        // Checking for 0 before adding catches the empty-to-non-empty transition, which flips
        // visibility back to the list.
        if (mBankCardListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mBankCardListAdapter.add(bankCard);
        // A count of 1 right after adding means the list just became non-empty, so only that
        // change refreshes the menu; going from 3 cards to 4 does not.
        if (mBankCardListAdapter.getItemCount() == 1) {
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onLoadBankCardListError(int requestCode, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response,
                                 VolleyError error, Object state) {
        switch (requestCode) {
            case REQUEST_CODE_DELETE_BANK_CARD:
                // The cast relies on request code 0 being started only by deleteBandCard; any
                // other code is ignored.
                onDeleteBankCardResponse(success, response, error, (DeleteBankCardState) state);
                break;
        }
    }

    private void onDeleteBankCardResponse(boolean success, Object response, VolleyError error, final DeleteBankCardState state) {
        if (success) {
            EventBus.getDefault().post(new BankCardDeleteEvent(state.bankCard));

            // After a successful delete, the cached withdraw way is read through a callback.
            // Example: if the cached entry's id equals the deleted card's id, the cache is
            // cleared; a null value or a different id leaves it as is.
            MyWithdrawWayCache.get(new Handler(), new Callback<WithdrawData.ListBean>() {
                @Override
                public void onValue(WithdrawData.ListBean value) {
                    if (value != null && value.getId().equals(state.bankCard.getId())) {
                        MyWithdrawWayCache.clear(KwyApplication.getAppContext());
                    }
                }
            }, BankCardListActivity.this);

        } else {
            // On failure only a toast is shown, and the list is left unchanged.
            ToastUtils.show(ApiError.getErrorString(BankCardListActivity.this, error), BankCardListActivity.this);
        }
    }

    /**
     * Holds the card being deleted from the moment the request starts until its response arrives.
     */
    private static class DeleteBankCardState {
        public BankCard bankCard;

        public DeleteBankCardState(BankCard bankCard) {
            this.bankCard = bankCard;
        }
    }
}
