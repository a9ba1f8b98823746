/*
 * Holds the chat through a CustomerMessageListResource, attached in onCreate and detached in
 * onDestroy, which loads pages and reports changes through its Listener callbacks; the adapter is
 * updated only from those callbacks and from the customer detail answer. Local changes to a
 * message are posted as MessageAddEvent or MessageUpdateEvent on EventBus, not applied to the
 * adapter directly. Network calls go through RequestFragment with a request code, and their
 * answers meet again in onVolleyResponse. For a text send, the message object itself is the
 * request's state, so the answer updates the same instance that is shown.
 */
package cn.ke51.manager.modules.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.CustomerMessageListRefreshEvent;
import cn.ke51.manager.eventbus.MessageAddEvent;
import cn.ke51.manager.eventbus.MessageUpdateEvent;
import cn.ke51.manager.modules.account.Account;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.customer.bean.CustomerDetailData;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.message.Constants;
import cn.ke51.manager.modules.message.adapter.CustomerMessageListAdapter;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.modules.message.bean.SendCouponResult;
import cn.ke51.manager.modules.message.bean.SendTextResult;
import cn.ke51.manager.modules.message.bean.UnpackRendenvResult;
import cn.ke51.manager.modules.message.data.CustomerMessageListResource;
import cn.ke51.manager.modules.message.view.RedenvDialog;
import cn.ke51.manager.modules.order.ui.DinnerOrderDetailActivity;
import cn.ke51.manager.modules.order.ui.OrderDetailActivity;
import cn.ke51.manager.modules.order.ui.OtherOrderDetailActivity;
import cn.ke51.manager.modules.recharge.ui.RechargeDetailActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.List;

/**
 * The chat with one customer (EXTRA_CUSTOMER_ID, or "id" from the "interactive" route link).
 * The newest messages load first and pulling down fetches older ones. The shop sends a text
 * (shown at once as sending, marked failed when the server refuses it, and a tap on the failed
 * mark sends it again), a red envelope or a coupon. A tap on a bubble opens what it is about:
 * the red envelope, or the detail of the order, payment or recharge.
 */
public class CustomerMessageListActivity extends BaseActivity implements CustomerMessageListResource.Listener,
        RequestFragment.Listener, View.OnClickListener {

    /**
     * The class name as a prefix keeps these extra keys from clashing with other screens' extras.
     */
    private static final String KEY_PREFIX = CustomerMessageListActivity.class.getName();
    public static final String EXTRA_CUSTOMER_ID = KEY_PREFIX + "extra_customer_id";
    /**
     * Name and avatar of the customer, optional: without them they are fetched with the detail.
     */
    public static final String EXTRA_CUSTOMER_NAME = KEY_PREFIX + "extra_customer_name";
    public static final String EXTRA_CUSTOMER_AVATAR = KEY_PREFIX + "extra_customer_avatar";

    // Send and resend answers are told apart by these codes.
    private static final int REQUEST_CODE_SEND_TEXT = Constants.WHAT_MESSAGE_SEND_COMPLETED;
    private static final int REQUEST_CODE_RESEND_TEXT = Constants.WHAT_MESSAGE_RESEND_COMPLETED;
    /**
     * Codes 1 to 3 go to RequestFragment and come back in onVolleyResponse; codes 10 and 11 go to
     * startActivityForResult and come back in onActivityResult.
     */
    private static final int REQUEST_CODE_UNPACK_RENDENV = 1;
    private static final int REQUEST_CODE_SEND_COUPON = 2;
    private static final int REQUEST_CODE_CUSTOMER = 3;

    private static final int REQUEST_CODE_SEND_RENDENV = 10;
    private static final int REQUEST_CODE_SELECT_COUPON = 11;
    /**
     * CouponListNewActivity in this mode hands back the picked coupon.
     */
    private static final int COUPON_MODE_SELECT = 1;

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private EditText mContentEdit;
    private Button mSendButton;
    private View mMoreLayout;

    /**
     * get() returns null until the first load has come back, so the code that appends or scans
     * messages checks for that first.
     */
    private CustomerMessageListResource mCustomerMessageListResource;
    private CustomerMessageListAdapter mAdapter;

    private String mCustomerId;
    private String mCustomerName;
    private String mCustomerAvatar;
    /**
     * SEND while there is text to send, SPREAD while the button opens the red envelope and
     * coupon panel instead.
     */
    private int mSendSpread = Constants.SendSpread.SPREAD;
    /**
     * A detail screen may change a message (an order's status) while this screen is stopped and
     * its resource hears no events, so the messages are fetched again on return.
     */
    private boolean mReloadOnRestart;

    /**
     * Runs only the delayed first load; onDestroy clears it so that load cannot run after the
     * screen is gone.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_message_list);

        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        if (StringUtils.isEmpty(mCustomerId)) {
            // Falls back to the "id" extra used by the route link.
            mCustomerId = getIntent().getStringExtra("id");
        }
        mCustomerName = getIntent().getStringExtra(EXTRA_CUSTOMER_NAME);
        mCustomerAvatar = getIntent().getStringExtra(EXTRA_CUSTOMER_AVATAR);
        // Uses a generic title until the customer's name is known; onCustomerResponse sets the
        // real one later.
        setTitle(StringUtils.isEmpty(mCustomerName) ? "顾客消息" : mCustomerName);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mContentEdit = (EditText) findViewById(R.id.et_content);
        mSendButton = (Button) findViewById(R.id.btn_send);
        mMoreLayout = findViewById(R.id.layout_more);

        mCustomerMessageListResource = CustomerMessageListResource.attachTo(this, mCustomerId);

        Account account = AccountUtils.getInstance().getAccount();
        // The shop's icon is used for the shop's own bubbles, and an empty string when there is no
        // account.
        String myPhotoUrl = account != null ? account.getShopIcon() : "";
        // The resource's list may still be null here; the first load replaces it through
        // onLoadMessageListChanged.
        mAdapter = new CustomerMessageListAdapter(mCustomerMessageListResource.get(), myPhotoUrl,
                mCustomerAvatar, this);
        mLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom of the screen, next to the input
        // box.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The header layout's root view must implement PtrUIHandler, or the cast below throws.
        View header = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) header);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Older messages can be asked for only once some are held.
                List<CustomerMessageListData.ListBean> list = mCustomerMessageListResource.get();
                // load(true) asks for older messages; load(false) fetches the newest page again.
                mCustomerMessageListResource.load(list != null && !list.isEmpty());
            }
        });

        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces leaves the button as the panel toggle.
                setSendSpread(s.toString().trim().length() > 0 ? Constants.SendSpread.SEND
                        : Constants.SendSpread.SPREAD);
            }
        });
        mSendButton.setOnClickListener(this);
        findViewById(R.id.tv_send_redenv).setOnClickListener(this);
        findViewById(R.id.tv_send_coupon).setOnClickListener(this);
        // Sets the button text for the empty field, since the watcher fires only on edits.
        setSendSpread(Constants.SendSpread.SPREAD);

        // Registration lets onEventMainThread receive refresh events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The detail request is made only when the intent lacks the name or the avatar.
        if (StringUtils.isEmpty(mCustomerAvatar) || StringUtils.isEmpty(mCustomerName)) {
            RequestFragment.startRequest(REQUEST_CODE_CUSTOMER,
                    ApiRequests.newGetCustomerDetailRequest(this, mCustomerId), null, this);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCustomerMessageListResource.load(false);
            }
        }, 500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mReloadOnRestart) {
            // The flag is cleared before loading, so one return from a detail screen causes one
            // reload.
            mReloadOnRestart = false;
            mCustomerMessageListResource.load(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including the delayed first load.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mCustomerMessageListResource.detach();
    }

    /**
     * Keeps mSendSpread and the button's label in step, since onClick decides what the button does
     * from mSendSpread.
     */
    private void setSendSpread(int sendSpread) {
        mSendSpread = sendSpread;
        if (sendSpread == Constants.SendSpread.SEND) {
            mSendButton.setText(R.string.chat_send);
        } else {
            mSendButton.setText(R.string.chat_more);
        }
    }

    private void scrollToBottom() {
        // The guard avoids scrolling to position -1 when the list is empty.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (mSendSpread == Constants.SendSpread.SEND) {
                    sendText();
                } else {
                    // Without text, the button shows or hides the red envelope and coupon panel.
                    mMoreLayout.setVisibility(mMoreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.tv_send_redenv: {
                // The panel is closed before the other screen starts, so it is gone when the user
                // comes back.
                mMoreLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, SendRendevActivity.class);
                intent.putExtra(SendRendevActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivityForResult(intent, REQUEST_CODE_SEND_RENDENV);
                break;
            }
            case R.id.tv_send_coupon: {
                mMoreLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, CouponListNewActivity.class);
                // Select mode makes the coupon list return the picked coupon as a result instead
                // of acting as a normal list.
                intent.putExtra(CouponListNewActivity.EXTRA_MODE, COUPON_MODE_SELECT);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
                break;
            }
            // The views of the rows carry their position in tag_click_content.
            case R.id.icon_progress_failed:
                // messageOf may return null; resend ignores a null message.
                resend(messageOf(v));
                break;
            case R.id.image_photo: {
                CustomerMessageListData.ListBean message = messageOf(v);
                // Only the customer's own bubbles open the customer detail; a tap on the shop's
                // photo does nothing.
                if (message != null && "in".equals(message.getOp())) {
                    Intent intent = new Intent(this, CustomerDetailActivity.class);
                    intent.putExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                    startActivity(intent);
                }
                break;
            }
            case R.id.rl_content:
                openMessage(messageOf(v));
                break;
        }
    }

    /**
     * Maps a row view back to its message through the Integer tag; a missing or non-Integer tag,
     * or a position at or past the item count, gives null.
     */
    private CustomerMessageListData.ListBean messageOf(View v) {
        Object position = v.getTag(R.id.tag_click_content);
        if (position instanceof Integer && (Integer) position < mAdapter.getItemCount()) {
            return mAdapter.getItem((Integer) position);
        }
        return null;
    }

    // send a text

    private void sendText() {
        String content = mContentEdit.getText().toString().trim();
        // An empty or spaces-only field sends nothing.
        if (content.length() == 0) {
            return;
        }
        // The resource appends a new message to its list, which exists once a load has come back.
        if (mCustomerMessageListResource.get() == null) {
            ToastUtils.show("消息加载中，请稍候", this);
            return;
        }
        // Read before the new message joins the list; it is sent with the text as the request's
        // pageFrom.
        String pageFrom = newestMessageId();
        CustomerMessageListData.ListBean message = CustomerMessageListData.ListBean.newOutgoingText(content);
        // Clearing the field also switches the button back to the panel toggle through the text
        // watcher.
        mContentEdit.setText("");
        EventBus.getDefault().post(new MessageAddEvent(message));
        // The message is passed as the request's state, and onSendTextResponse updates that same
        // instance.
        startSendText(REQUEST_CODE_SEND_TEXT, message, pageFrom);
    }

    /**
     * Id of the newest message the server has sent, null while there is none.
     */
    private String newestMessageId() {
        List<CustomerMessageListData.ListBean> list = mCustomerMessageListResource.get();
        // Scans from the newest end and skips local messages still sending or failed: for [A sent,
        // B sent, C failed] it returns B's id.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getSend_state() == Constants.SendState.SUCCESS) {
                return list.get(i).getId();
            }
        }
        return null;
    }

    /**
     * The text to send is read from data.title, where newOutgoingText stored it.
     */
    private void startSendText(int requestCode, CustomerMessageListData.ListBean message, String pageFrom) {
        RequestFragment.startRequest(requestCode,
                ApiRequests.newSendTextMessageRequest(this, mCustomerId, message.getData().getTitle(), pageFrom),
                message, this);
    }

    private void resend(final CustomerMessageListData.ListBean message) {
        // Only a message in the failed state can be resent; taps on any other message are ignored.
        if (message == null || message.getSend_state() != Constants.SendState.FAILED) {
            return;
        }
        DialogUtil.showConfirmDialog(this, "重新发送该消息?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Marked as sending and posted before the request, so the row leaves the failed
                // state at once.
                message.setSend_state(Constants.SendState.SENDING);
                EventBus.getDefault().post(new MessageUpdateEvent(message));
                // The newest confirmed id is read again at resend time, since new messages may
                // have come in since the first try.
                startSendText(REQUEST_CODE_RESEND_TEXT, message, newestMessageId());
            }
        });
    }

    private void onSendTextResponse(boolean successful, SendTextResult result, VolleyError error,
                                    CustomerMessageListData.ListBean message) {
        if (successful) {
            CustomerMessageListData.ListBean stored = result.getDetail();
            // When the reply has no detail, the message keeps its local id and time and only
            // becomes sent.
            if (stored != null) {
                message.setId(stored.getId());
                message.setCreate_time(stored.getCreate_time());
                message.setAbs_createtime(stored.getAbs_createtime());
            }
            message.setSend_state(Constants.SendState.SUCCESS);
        } else {
            // The failed state shows the mark whose tap leads to resend.
            message.setSend_state(Constants.SendState.FAILED);
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        // Posted in both outcomes so the row redraws with the new state.
        EventBus.getDefault().post(new MessageUpdateEvent(message));
    }

    // open a bubble

    private void openMessage(CustomerMessageListData.ListBean message) {
        // Guards against replies that lack a type or data, since the switch below cannot take a
        // null type.
        if (message == null || message.getData() == null || message.getType() == null) {
            return;
        }
        CustomerMessageListData.ListBean.DataBean data = message.getData();
        Intent intent = null;
        // Types not listed here (text, tip, coupon, auth) open nothing.
        switch (message.getType()) {
            case "order":
            case "delivery":
                intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("authority", data.getAuthority());
                // The message goes along so the detail screen can send it back updated.
                intent.putExtra(OrderDetailActivity.EXTRA_MESSAGE, message);
                break;
            case "scan":
            case "swipe":
            case "index":
                intent = new Intent(this, OtherOrderDetailActivity.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("authority", data.getAuthority());
                break;
            case "recharge":
                intent = new Intent(this, RechargeDetailActivity.class);
                intent.putExtra(RechargeDetailActivity.EXTRA_ID, data.getId());
                intent.putExtra(RechargeDetailActivity.EXTRA_MESSAGE, message);
                break;
            case "orderDinner":
            case "orderDinnerPay":
                intent = new Intent(this, DinnerOrderDetailActivity.class);
                intent.putExtra("id", data.getId());
                break;
            case "redenv":
                showRedenv(message);
                // A red envelope opens a dialog, not a screen, so it does not set the reload flag.
                break;
        }
        if (intent != null) {
            // A detail screen may change this message, so the list is fetched again when the
            // screen restarts.
            mReloadOnRestart = true;
            startActivity(intent);
        }
    }

    /**
     * The envelope shows who sent it: the customer for one that came in, the shop otherwise.
     * Opening it asks the server to unpack it, then shows its detail.
     */
    private void showRedenv(final CustomerMessageListData.ListBean message) {
        String picUrl;
        String name;
        if ("in".equals(message.getOp())) {
            // May still be null if the customer detail has not come back yet.
            picUrl = mCustomerAvatar;
            name = mCustomerName;
        } else {
            picUrl = mAdapter.getMyPhotoUrl();
            Account account = AccountUtils.getInstance().getAccount();
            name = account != null ? account.getShopName() : "";
        }
        RedenvDialog dialog = new RedenvDialog(this, picUrl, message.getData().getTitle(), name);
        dialog.setRedenvListener(new RedenvDialog.RedenvListener() {
            @Override
            public void open() {
                DialogUtil.showProgressDialog(CustomerMessageListActivity.this, "加载中...");
                // The envelope's id and the message's op are sent; no state is needed, since the
                // answer carries the envelope.
                RequestFragment.startRequest(REQUEST_CODE_UNPACK_RENDENV,
                        ApiRequests.newUnpackRendenvRequest(CustomerMessageListActivity.this,
                                message.getData().getId(), message.getOp()),
                        null, CustomerMessageListActivity.this);
            }
        });
        dialog.show();
    }

    private void onUnpackResponse(boolean successful, UnpackRendenvResult result, VolleyError error) {
        // The progress dialog opened in open() is closed before either outcome.
        DialogUtil.dismissProgressDialog();
        if (!successful) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        // A successful reply without an envelope opens nothing.
        if (result.getRedenvelop() != null) {
            Intent intent = new Intent(this, RendenvDetailActivity.class);
            intent.putExtra(RendenvDetailActivity.EXTRA_RENDENV, result.getRedenvelop());
            startActivity(intent);
        }
    }

    // red envelope and coupon sent from their screens

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves the chat as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SEND_RENDENV) {
            CustomerMessageListData.ListBean message = data.getParcelableExtra(SendRendevActivity.RESULT_SEND_RENDEV);
            // The returned message is added directly only when the list exists; otherwise, or when
            // no message came back, the newest page is fetched.
            if (message != null && mCustomerMessageListResource.get() != null) {
                EventBus.getDefault().post(new MessageAddEvent(message));
            } else {
                mCustomerMessageListResource.load(false);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_COUPON) {
            // The picked coupon comes back as a Serializable under "extra_select_result".
            CouponInfo coupon = (CouponInfo) data.getSerializableExtra("extra_select_result");
            if (coupon != null) {
                DialogUtil.showProgressDialog(this, "发送中...");
                RequestFragment.startRequest(REQUEST_CODE_SEND_COUPON,
                        ApiRequests.newSendCouponRequest(this, mCustomerId, coupon.id), null, this);
            }
        }
    }

    private void onSendCouponResponse(boolean successful, SendCouponResult result, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (!successful) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        // The server's message is shown only when alert is exactly "Y".
        if ("Y".equals(result.getAlert())) {
            ToastUtils.show(result.getErrmsg(), this);
        }
        // The coupon's message is made by the server, so the newest messages are fetched.
        if ("0".equals(result.getErrcode())) {
            // Only an errcode of "0" triggers the reload; other codes just end the request.
            mCustomerMessageListResource.load(false);
        }
    }

    private void onCustomerResponse(boolean successful, CustomerDetailData result) {
        // On failure, the name and avatar keep the values they already have.
        if (!successful || result.getInfo() == null) {
            return;
        }
        // Only missing values are filled, so ones passed in the intent are kept.
        if (StringUtils.isEmpty(mCustomerName)) {
            mCustomerName = result.getInfo().getName();
            setTitle(mCustomerName);
        }
        if (StringUtils.isEmpty(mCustomerAvatar)) {
            mCustomerAvatar = result.getInfo().getHead_pic_url();
            mAdapter.setOppositePhotoUrl(mCustomerAvatar);
            // Redraws every row, so bubbles already shown get the customer's avatar.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result, VolleyError error, Object state) {
        // Only the two text codes carry a state, the message being sent; the other answers arrive
        // with a null state.
        switch (requestCode) {
            case REQUEST_CODE_SEND_TEXT:
            case REQUEST_CODE_RESEND_TEXT:
                onSendTextResponse(successful, (SendTextResult) result, error, (CustomerMessageListData.ListBean) state);
                break;
            case REQUEST_CODE_UNPACK_RENDENV:
                onUnpackResponse(successful, (UnpackRendenvResult) result, error);
                break;
            case REQUEST_CODE_SEND_COUPON:
                onSendCouponResponse(successful, (SendCouponResult) result, error);
                break;
            case REQUEST_CODE_CUSTOMER:
                onCustomerResponse(successful, (CustomerDetailData) result);
                break;
        }
    }

    /**
     * A new message for this customer arrived elsewhere (a push): the newest ones are fetched.
     */
    public void onEventMainThread(CustomerMessageListRefreshEvent event) {
        // Fetches the newest page, which also brings in messages that arrived while this screen
        // was open.
        mCustomerMessageListResource.load(false);
    }

    // CustomerMessageListResource.Listener

    @Override
    public void onLoadMessageList(int requestCode, boolean loadMore) {
    }

    @Override
    public void onLoadMessageListChanged(int requestCode, List<CustomerMessageListData.ListBean> data) {
        // The whole list is replaced, then the view moves to the newest message.
        mAdapter.replace(data);
        scrollToBottom();
    }

    @Override
    public void onLoadMessageListComplete(int requestCode, boolean loadMore) {
        // Ends the pull-down indicator started by onRefreshBegin.
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onLoadMessageListError(int requestCode, boolean loadMore, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onLoadMessageListAppended(int requestCode, List<CustomerMessageListData.ListBean> appendedData) {
        // The older messages went in front of the resource's list; the row that was on top stays
        // in view.
        mAdapter.replace(mCustomerMessageListResource.get());
        // For example, with 20 older messages added at the front, the former first row is now at
        // position 20 and is placed at the top.
        mLayoutManager.scrollToPositionWithOffset(appendedData.size(), 0);
    }

    @Override
    public void onMessageChanged(int requestCode, int position, CustomerMessageListData.ListBean message) {
        // Only the changed row is replaced, so the scroll position stays where it is.
        mAdapter.set(position, message);
    }

    @Override
    public void onMessageAdded(int requestCode, CustomerMessageListData.ListBean message) {
        // A new message goes at the end, and the view follows it to the bottom.
        mAdapter.add(message);
        scrollToBottom();
    }
}
