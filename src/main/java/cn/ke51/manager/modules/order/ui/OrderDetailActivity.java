/*
 * Shows one order's detail and sends the operations the server lists for it. onCreate attaches an
 * OrderDetailResource for the intent's order id and authority and loads it after 500 ms; the
 * resource's callbacks toggle the loading indicator, toast errors, or pass data to setOrderDetail,
 * which fills the views and adds one bottom button per operation. onClick picks a yes/no, reason
 * or staff dialog from substrings of the button's link URL, and the dialogs rewrite that URL
 * before execOrderDetailOperate sends it. The reply updates any passed-in order or message, posts
 * it on EventBus and offers a reload.
 */
package cn.ke51.manager.modules.order.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.component.print.PrintManager;
import cn.ke51.manager.component.print.event.PrintMsgEvent;
import cn.ke51.manager.eventbus.MessageUpdateEvent;
import cn.ke51.manager.eventbus.OrderUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.modules.order.adapter.ProductAdapter;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.modules.order.bean.OrderOperateResult;
import cn.ke51.manager.modules.order.cache.OrderDetailResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.FullyLinearLayoutManager;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * Acts as its own listener for three sources: operation requests through RequestFragment, taps on
 * the generated bottom buttons, and load events from OrderDetailResource.
 */
public class OrderDetailActivity extends BaseActivity implements RequestFragment.Listener,
        View.OnClickListener, OrderDetailResource.Listener {
    /**
     * Tags each operation request so onVolleyResponse can route its reply; replies with any other
     * code are only logged.
     */
    private static final int REQUEST_CODE_ORDER_OPERATE = 0x01;


    /* 自定义的Key */
    private static final String KEY_PREFIX = OrderDetailActivity.class.getName() + '.';
    /**
     * The order id; onCreate reads it under this plain key, as the chat's order bubbles put it.
     */
    public static final String EXTRA_ORDER_ID = "id";
    /**
     * Optional list row for this order, keyed under the class-name prefix; after a successful
     * operation its status is updated and reposted as an OrderUpdateEvent.
     */
    public static final String EXTRA_ORDER = KEY_PREFIX + "order";
    /**
     * Optional chat message carrying this order; its embedded order status is refreshed and
     * reposted the same way.
     */
    public static final String EXTRA_MESSAGE= KEY_PREFIX + "extra_message";

    /**
     * These view fields stay package-visible because the generated binder in this package assigns
     * them directly; they are null after onDestroy.
     */
    RecyclerView mProductRecyclerView;

    LinearLayout mDeliveryPriceLinearLayout;
    TextView mDeliveryPriceTextView;
    LinearLayout mScoreDiscountPriceLinearLayout;
    TextView mScoreDiscountPriceTextView;
    LinearLayout mCouponPriceLinearLayout;
    TextView mCouponPriceTextView;
    TextView mMoneyTextView;
    TextView mPayMethodTextView;
    TextView mPayStatusTextView;
    TextView mOrderStatusTextView;
    TextView mOrderTypeTextView;
    LinearLayout mPreOrderTimeLinearLayout;
    TextView mPreOrderTimeTextView;
    TextView mOrderNoTextView;
    TextView mOrderShopNameTextView;
    TextView mOrderShopTelTextView;
    TextView mOrderCreateTimeTextView;
    TextView mCustomeNameTextView;
    TextView mCustomerTelTextView;
    TextView mCustomerAddress;
    TextView mCustomerRemark;
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;
    LinearLayout mBottomOperateLayout;
    LinearLayout mContent;

    private ProductAdapter mProductAdapter;
    private OrderDetailResource mOrderDetailResource;
    private String mOrderId;
    /**
     * Set to true after the first detail is shown and never reset here; onPrepareOptionsMenu uses
     * it to enable printing.
     */
    private boolean mLoadOrderDetailSuccess = false;
    private CustomerMessageListData.ListBean mMessage;
    private OrderListData.OrderlistBean mOrder;

    /**
     * Created on the main thread, so the delayed load runs there; onDestroy clears its queue.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must follow setContentView so the layout views exist; the RecyclerView setup
        // below relies on the bound field.
        ButterKnife.bind(this);

        mMessage=getIntent().getParcelableExtra(EXTRA_MESSAGE);
        mOrder = getIntent().getParcelableExtra(EXTRA_ORDER);
        // The same id is later written into every operation URL by buildNewLinkUrl and
        // buildServerNewLinkUrl.
        mOrderId = getIntent().getStringExtra("id");
        String authority=getIntent().getStringExtra("authority");

        // The resource reports back through the OrderDetailResource.Listener methods below and is
        // detached in onDestroy.
        mOrderDetailResource = OrderDetailResource.attachTo(this, mOrderId, authority);

        mProductAdapter = new ProductAdapter();

        mProductRecyclerView.setHasFixedSize(true);
        mProductRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mProductRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mProductRecyclerView.setAdapter(mProductAdapter);


        //延时加载

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after onCreate; if the activity is destroyed first, onDestroy
                // removes this runnable so load never reaches a detached resource.
                mOrderDetailResource.load();
            }
        },500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending callbacks before detaching stops the delayed load from firing
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mOrderDetailResource.detach();
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result,
                                 VolleyError error, Object extraData) {
        if (requestCode == REQUEST_CODE_ORDER_OPERATE) {
            onOperateOrderResponse(success, (OrderOperateResult) result, error);
            return;
        }
        LogUtils.w("Unknown request code " + requestCode + ", with successful=" + success
                + ", result=" + result + ", error=" + error);
    }



    private void onOperateOrderResponse(boolean success, OrderOperateResult result,
                                        VolleyError error) {
        // The progress dialog opened by execOrderDetailOperate is closed on both outcomes.
        DialogUtil.dismissProgressDialog();
        if (success) {
            // The server's message is shown on success too; only pressing its button reloads the
            // detail, which rebuilds the bottom buttons for the new status.
            DialogUtil.showMessageDialog(this, result.getErrmsg(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    mOrderDetailResource.load();
                }
            });

            // Copies the new status into the chat message this screen was opened from, if any, so
            // MessageUpdateEvent subscribers can refresh it; the reply must carry an order here.
            if(mMessage!=null&&mMessage.getData()!=null){
                mMessage.getData().setOrder_status(result.getOrder().getStatus());
                EventBus.getDefault().post(new MessageUpdateEvent(mMessage));
            }

            // Same for the list row passed as EXTRA_ORDER, posted as an OrderUpdateEvent.
            if(mOrder!=null){
                mOrder.setStatus(result.getOrder().getStatus());
                EventBus.getDefault().post(new OrderUpdateEvent(mOrder));
            }

        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }

    }

    @Override
    public void onLoadOrderDetailDetail(int requestCode) {
        // Shows the loading indicator; onLoadOrderDetailComplete hides it again.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    }

    @Override
    public void onLoadOrderDetailComplete(int requestCode) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadOrderDetailChanged(int requestCode, OrderDetailData data) {
        // Each successful load, including reloads after an operation, rebuilds the whole screen
        // through setOrderDetail.
        setOrderDetail(data);
    }

    @Override
    public void onLoadOrderDetailError(int requestCode, VolleyError error) {
        // Load failures only show a toast; the print item stays disabled until some load succeeds.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    public void setOrderDetail(final OrderDetailData orderDetail) {
        mContent.setVisibility(View.VISIBLE);
        // Optional price rows are made visible only when the value is non-empty and not the string
        // "0": a coupon price of "0" leaves the row as laid out, "5" shows it as ￥5, and "0.00" is
        // not equal to "0" so it also shows.
        if (!StringUtils.isEmpty(orderDetail.getOrder().getCoupon_price()) && !orderDetail.getOrder().getCoupon_price().equals("0")) {
            mCouponPriceLinearLayout.setVisibility(View.VISIBLE);
            mCouponPriceTextView.setText("￥" + orderDetail.getOrder().getCoupon_price());
        }
        if (!StringUtils.isEmpty(orderDetail.getOrder().getDelivery_price()) && !orderDetail.getOrder().getDelivery_price().equals("0")) {
            mDeliveryPriceLinearLayout.setVisibility(View.VISIBLE);
            mDeliveryPriceTextView.setText("￥" + orderDetail.getOrder().getDelivery_price());
        }
        // The score discount is numeric, so it is compared as a float and 0 or 0.0 both leave the
        // row as laid out; its text has a space after the currency sign, unlike the other prices.
        if (orderDetail.getOrder().getScore_discount_price().floatValue() != 0.0F) {
            mScoreDiscountPriceLinearLayout.setVisibility(View.VISIBLE);
            mScoreDiscountPriceTextView.setText("￥ " + orderDetail.getOrder().getScore_discount_price());
        }

        // Replaces the adapter's product list with this order's items.
        mProductAdapter.replace(orderDetail.getOrder().getProlist());
        mPayMethodTextView.setText(orderDetail.getOrder().getPay_method());
        mPayStatusTextView.setText(orderDetail.getOrder().getPay_status());
        mMoneyTextView.setText("￥" + orderDetail.getOrder().getPrice());
        mOrderStatusTextView.setText(orderDetail.getOrder().getStatus());
        mOrderTypeTextView.setText(orderDetail.getOrder().getType());
        if (!StringUtils.isEmpty(orderDetail.getOrder().getPreorder_time())) {
            mPreOrderTimeLinearLayout.setVisibility(View.VISIBLE);
            mPreOrderTimeTextView.setText(orderDetail.getOrder().getPreorder_time());
        }
        mOrderNoTextView.setText(orderDetail.getOrder().getNo());
        mCustomeNameTextView.setText(orderDetail.getOrder().getCustomer_name());
        // Only a non-empty phone is written and underlined; the binder wires this view to
        // customerTelClick, which dials whatever text the view holds.
        if (!StringUtils.isEmpty(orderDetail.getOrder().getCustomer_tel())) {
            mCustomerTelTextView.setText(orderDetail.getOrder().getCustomer_tel());
            mCustomerTelTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mCustomerTelTextView.getPaint().setAntiAlias(true);
        }
        if (!StringUtils.isEmpty(orderDetail.getOrder().getCustomer_address())) {
            mCustomerAddress.setText(orderDetail.getOrder().getCustomer_address());
            mCustomerAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mCustomerAddress.getPaint().setAntiAlias(true);
            // A tap opens a geo URI from the order's coordinates, e.g. lat 31.2 and lng 121.4 give
            // geo:31.2,121.4; when either is empty the tap does nothing.
            mCustomerAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lat = orderDetail.getOrder().getLat();
                    String lng = orderDetail.getOrder().getLng();
                    if(!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lng)){
                        Uri uri = Uri.parse("geo:"+lat+","+lng);
                        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                }
            });
        }
        mOrderCreateTimeTextView.setText(orderDetail.getOrder().getCreate_time());
        mOrderShopNameTextView.setText(orderDetail.getShop().getName());
        mOrderShopTelTextView.setText(orderDetail.getShop().getTel());
        mCustomerRemark.setText(orderDetail.getOrder().getCustomer_remark());


        // Buttons are rebuilt from the operation list on every load, so they follow the order's
        // current state.
        initBottomOperateBar(orderDetail.getOperation_list());

        mOrderDetailData = orderDetail;

        // The stored detail feeds printing; setting the flag and then invalidating the menu makes
        // onPrepareOptionsMenu run again and enable the print item.
        mLoadOrderDetailSuccess = true;

        supportInvalidateOptionsMenu();
    }

    /**
     * 动态生成操作按钮
     */
    private void initBottomOperateBar(List<OrderDetailData.OperationListBean> operationList) {


        // Clearing first keeps a reload from appending a second set of buttons.
        if (mBottomOperateLayout.getChildCount() > 0) {
            mBottomOperateLayout.removeAllViews();
        }

        // With no operations the bar is left empty and its visibility is not changed.
        if (operationList == null || operationList.size() == 0) {
            return;
        }

        for (int i = 0; i < operationList.size(); i++) {

            final OrderDetailData.OperationListBean op = operationList.get(i);

            Button button = new Button(this);
            // Each button gets weight 1, so buttons share the bar's space; margins and padding are
            // raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(15, 5, 15, 5);
            button.setLayoutParams(params);
            button.setBackgroundResource(R.drawable.selector_btn_long_primary);
            button.setPadding(5, 15, 5, 15);
            button.setText(op.getName());
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setTextSize(18);
            button.setGravity(Gravity.CENTER);
            // The operation's link URL travels on the tag; onClick reads it back and every dialog
            // builds its request from it.
            button.setTag(op.getLink_url());
            button.setOnClickListener(this);
            mBottomOperateLayout.addView(button);
        }
        mBottomOperateLayout.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View view) {

        // The generated bottom buttons are given this listener; the tag is cast to String,
        // matching what initBottomOperateBar stored.
        if (view instanceof Button) {
            Button button = (Button) view;
            final String linkUrl = (String) button.getTag();
            final String name = button.getText().toString();
            // Substring checks run in order: a URL containing cancel opens the reason picker even
            // if it also contains confirm. Among confirm, finish and delivery URLs, one that also
            // contains server opens the staff picker and the rest a yes/no dialog; a URL matching
            // none is ignored.
            if (linkUrl.contains("cancel")) {
                showSingleChoiceDialog(linkUrl);
            } else if (linkUrl.contains("confirm") || linkUrl.contains("finishdelivery") || linkUrl.contains("finish") || linkUrl.contains("delivery")) {
                if(linkUrl.contains("server")){//使用server来区分指派服务员这个按钮
                    showServerChoiceDialog(linkUrl);
                }else {
                    showConfirmDialog(linkUrl, name);
                }
            }


        }
    }
    /**
     * Shared between a dialog and the URL builder: set from the picked item or typed text just
     * before buildNewLinkUrl reads it.
     */
    private String selected_reason;
    /**
     * Same role for the staff picker and buildServerNewLinkUrl.
     */
    private String selected_server;
    /**
     * 单选列表框
     */
    private void showSingleChoiceDialog(final String linkUrl) {
        // Choices are the comma-separated last path segment of the URL, e.g.
        // a/b/c/d/e/f/late,busy,其他 yields late, busy and 其他; the first one is the default.
        final String[] reasons = getReasonsFromLinkUrl(linkUrl);
        selected_reason = reasons[0];

        DialogUtil.showSingleChoiceDialog(OrderDetailActivity.this, "选择理由", reasons,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {


                        // No request is sent here; the user is asked to pick an item.
                        if (position == -1) {//什么都没选择时
                            ToastUtils.show("请至少选择一个选项", OrderDetailActivity.this);
                            return true;
                        }

                        // Picking 其他 swaps this dialog for a free-text one whose input becomes the
                        // reason; any other item is sent at once.
                        if("其他".equals(reasons[position])){//选择了 其他 时 添加自定义理由
                            dialog.dismiss();
                            showEditDialog(linkUrl);
                        }else {
                            selected_reason = reasons[position];
                            String newLinkUrl=buildNewLinkUrl(linkUrl,true);
                            execOrderDetailOperate(newLinkUrl);
                        }
                        return true;
                    }
                });
    }
    /**
     * 单选列表框
     */
    private void showServerChoiceDialog(final String linkUrl) {
        // Staff names come from the URL's last segment exactly as reasons do, and the first is the
        // default.
        final String[] servers = getReasonsFromLinkUrl(linkUrl);
        selected_server = servers[0];

        DialogUtil.showSingleChoiceDialog(OrderDetailActivity.this, "选择服务人员", servers,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {

                        // As in the reason dialog, returning true keeps the dialog open when
                        // nothing is picked.
                        if (position == -1) {//什么都没选择时
                            ToastUtils.show("请至少选择一个选项", OrderDetailActivity.this);
                            return true;
                        }
                        // The chosen name goes into index 6 of the rewritten URL.
                        selected_server = servers[position];
                        String newlink=buildServerNewLinkUrl(linkUrl,true);
                        execOrderDetailOperate(newlink);
                        return true;
                    }
                });
    }

    public String[] getReasonsFromLinkUrl(String linkUrl) {
        // Takes everything after the last slash; with no slash lastIndexOf gives -1 and the whole
        // URL is split, and a URL ending in a slash yields a single empty string.
        return linkUrl.substring(linkUrl.lastIndexOf("/") + 1, linkUrl.length()).split(",");
    }

    /**
     * Splits on slashes and puts the current order id at index 2. With flag true the choice goes
     * at index 6 and segments 0 to 6 are kept; with false only 0 to 4. E.g.
     * /order/9/cancel/x/y/a,b splits to "", order, 9, cancel, x, y, a,b; with id 42 and reason a
     * the result is /order/42/cancel/x/y/a. The URL needs at least 7 segments for true and 5 for
     * false, or indexing throws.
     */
    public String buildNewLinkUrl(String linkUrl,boolean flag){
        String[] link = linkUrl.split("/");
        link[2] = mOrderId;
        if (flag) {
            link[6] = selected_reason;
            linkUrl = link[0] + "/" + link[1] + "/" + link[2] + "/" + link[3] + "/" + link[4] + "/" + link[5] + "/" + link[6];
        }else {
            linkUrl = link[0] + "/" + link[1] + "/" + link[2] + "/" + link[3] + "/" + link[4] ;
        }
        return linkUrl;
    }
    /**
     * Same rewrite as buildNewLinkUrl, but index 6 takes selected_server.
     */
    public String buildServerNewLinkUrl(String linkUrl,boolean flag){
        String[] link = linkUrl.split("/");
        link[2] = mOrderId;
        if (flag) {
            link[6] = selected_server;
            linkUrl = link[0] + "/" + link[1] + "/" + link[2] + "/" + link[3] + "/" + link[4] + "/" + link[5] + "/" + link[6];
        }else {
            linkUrl = link[0] + "/" + link[1] + "/" + link[2] + "/" + link[3] + "/" + link[4] ;
        }
        return linkUrl;
    }

    private void showConfirmDialog(final String linkUrl,final String name){
        // The question is the button's own label plus a question mark; confirming sends the URL
        // cut to its first five segments with the current id.
        DialogUtil.showConfirmDialog(OrderDetailActivity.this, name + "?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                execOrderDetailOperate(buildNewLinkUrl(linkUrl, false));
            }
        });
    }

    private void showEditDialog(final String linkUrl ){
        final EditText editText=new EditText(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editText.setHint("请填写理由");
        editText.setTextSize(16);
        editText.setPadding(32,16,32,16);

        DialogUtil.showCustomDialog(OrderDetailActivity.this, "拒绝理由",
                editText, new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Blank or whitespace-only input sends nothing; the trimmed text becomes
                        // the reason.
                        if(TextUtils.isEmpty(editText.getText().toString().trim())){
                            return;
                        }
                        selected_reason=editText.getText().toString().trim();
                        String newLinkUrl=buildNewLinkUrl(linkUrl,true);
                        execOrderDetailOperate(newLinkUrl);
                    }

                });
    }

    private void execOrderDetailOperate(String linkUrl){
        // The progress dialog shown here is dismissed in onOperateOrderResponse, which the reply
        // reaches through onVolleyResponse under REQUEST_CODE_ORDER_OPERATE.
        DialogUtil.showProgressDialog(OrderDetailActivity.this, "正在处理...");
        RequestFragment.startRequest(REQUEST_CODE_ORDER_OPERATE, ApiRequests.newOrderOperateRequest(OrderDetailActivity.this, linkUrl), null, this);
    }


    void shopTelClick() {
        // Dials whatever the shop phone view displays, which setOrderDetail filled from the shop
        // data.
        CommonUtils.call(this, mOrderShopTelTextView.getText().toString());
    }
    void customerTelClick() {
        CommonUtils.call(this, mCustomerTelTextView.getText().toString());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated invalidations from adding duplicate print
        // items.
        menu.clear();
        getMenuInflater().inflate(R.menu.print, menu);

        //如果没有加载成功，则禁用打印菜单
        menu.findItem(R.id.print).setEnabled(mLoadOrderDetailSuccess);
        return super.onPrepareOptionsMenu(menu);
    }

    private OrderDetailData mOrderDetailData;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.print){
            try {

                // Prints the detail kept by the last successful load; until then the menu item is
                // disabled, so this path runs only after a load.
                PrintManager.getInstance(KwyApplication.getAppContext()).print(true, PrintManager.TYPE_ORDER, mOrderDetailData);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so print messages posted while the screen is
        // stopped are not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by naming convention on the main thread, so the toast can be shown
     * directly.
     */
    public void onEventMainThread(PrintMsgEvent event) {
        Toast.makeText(this,event.msg,Toast.LENGTH_SHORT).show();
    }
}
