/*
 * Binds a customer chat history to RecyclerView rows, giving each message a layout chosen by its
 * kind and direction. getItemViewType turns a message's type string and its "in"/"out" op into an
 * int view type. onCreateViewHolder turns that int into an inflated holder, and onBindViewHolder
 * fills the holder through an instanceof chain. Rows that extend BaseMessageHolder first pass
 * through setBase, which sets the time header, the avatar and the send-state icon. Every clickable
 * view shares one click listener and carries its adapter position under R.id.tag_click_content, so
 * that the listener can find the message behind a tap.
 */
package cn.ke51.manager.modules.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.Constants;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.modules.message.view.ProductRecyclerView;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.TimeUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.FullyLinearLayoutManager;
import cn.ke51.manager.widget.TextViewFixTouchConsume;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Message adapter built on ClickableSimpleAdapter. The constructor hands null for both of the base
 * class's extra arguments, so clicks reach this class only through the listeners it attaches
 * itself.
 */
public class CustomerMessageListAdapter
        extends ClickableSimpleAdapter<CustomerMessageListData.ListBean, RecyclerView.ViewHolder> {

    /**
     * View-type ids. LEFT variants are used when op is "in" and RIGHT variants for any other op.
     * The values only need to be distinct, because getItemViewType produces them and
     * onCreateViewHolder consumes them.
     */
    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;

    private static final int TYPE_ORDER_LEFT = 2;
    private static final int TYPE_ORDER_RIGHT = 3;

    private static final int TYPE_SCAN_LEFT = 4;
    private static final int TYPE_SCAN_RIGHT = 5;

    private static final int TYPE_SWIPE_LEFT = 6;
    private static final int TYPE_SWIPE_RIGHT = 7;

    private static final int TYPE_RENDENV_LEFT = 8;
    private static final int TYPE_RENDENV_RIGHT = 9;
    private static final int TYPE_COUPON_LEFT = 10;

    private static final int TYPE_COUPON_RIGHT = 11;
    /**
     * Tip rows carry no direction, so this type has only one variant.
     */
    private static final int TYPE_TEXT_TIP = 12;

    private static final int TYPE_RECHARGE_LEFT = 13;
    private static final int TYPE_RECHARGE_RIGHT = 14;

    private static final int TYPE_DINNER_ORDER_LEFT = 15;
    private static final int TYPE_DINNER_ORDER_RIGHT = 16;

    private static final int TYPE_DINNER_ORDER_PAY_LEFT = 17;
    private static final int TYPE_DINNER_ORDER_PAY_RIGHT = 18;

    /**
     * Auth rows also have one variant, whatever the op.
     */
    private static final int TYPE_AUTH = 19;

    /**
     * Avatar URLs for the other party and for this side. An empty value makes setPhoto skip
     * loading for that direction.
     */
    private String myPhotoUrl = "";
    private String oppositePhotoUrl = "";

    /**
     * The one listener shared by the avatar, the failed-send icon and every card body. Each of
     * those views is tagged with its position so the listener can tell rows apart.
     */
    private View.OnClickListener outsideClickListener = null;
    private View.OnLongClickListener outsideLongClickListener = null;
    private TextViewFixTouchConsume.UrlClickListener urlClickListener = null;

    /**
     * Used as the highlight color of HTML text views, so tapping a link shows no colored
     * selection.
     */
    private int colorless = Color.TRANSPARENT;

    /**
     * Caches parsed HTML text, keyed by the raw title string, so rebinding a recycled row reuses
     * the Spannable instead of parsing again. The field is private and only get and put are
     * called, so entries last as long as the adapter.
     */
    private HashMap<String, Spannable> spannableMap = new HashMap<>();
    /**
     * UnderlineSpan whose only effect is to switch underlining off over the range it covers.
     * setHtmlText lays it across the whole parsed text.
     */
    private UnderlineSpan whitoutUnderlineSpan = new UnderlineSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Keeps both avatar URLs and the click listener. Later calls to the URL setters replace the
     * URLs, but rows already on screen change only when they are bound again.
     */
    public CustomerMessageListAdapter(List<CustomerMessageListData.ListBean> datas, String myPhotoUrl,
                                      String oppositePhotoUrl, View.OnClickListener messageClickListener) {
        super(datas, null, null);
        this.myPhotoUrl = myPhotoUrl;
        this.oppositePhotoUrl = oppositePhotoUrl;
        outsideClickListener = messageClickListener;
    }

    /**
     * Maps a message to its view type. getType must not be null, because a switch on a null String
     * throws. Example: type "order" with op "out" fails the "in" test and returns TYPE_ORDER_RIGHT
     * (3).
     */
    @Override
    public int getItemViewType(int position) {
        CustomerMessageListData.ListBean customerMessage = getItem(position);

        switch (customerMessage.getType()) {
            case "text":
                // The constant is the receiver of equals, so a null op does not throw and falls
                // through to the right-hand type.
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_TEXT_LEFT;
                }
                return TYPE_TEXT_RIGHT;
            case "tip":
                return TYPE_TEXT_TIP;
            // "delivery" shares the order layouts and the order binding.
            case "delivery":
            case "order":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_ORDER_LEFT;
                }
                return TYPE_ORDER_RIGHT;
            case "scan":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_SCAN_LEFT;
                }
                return TYPE_SCAN_RIGHT;
            case "swipe":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_SWIPE_LEFT;
                }
                return TYPE_SWIPE_RIGHT;
            // "index" messages reuse the scan view types and are bound by ScanHolder.
            case "index":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_SCAN_LEFT;
                }
                return TYPE_SCAN_RIGHT;
            case "redenv":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_RENDENV_LEFT;
                }
                return TYPE_RENDENV_RIGHT;
            case "coupon":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_COUPON_LEFT;
                }
                return TYPE_COUPON_RIGHT;

            case "recharge":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_RECHARGE_LEFT;
                }
                return TYPE_RECHARGE_RIGHT;

            case "orderDinner":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_DINNER_ORDER_LEFT;
                }
                return TYPE_DINNER_ORDER_RIGHT;
            case "orderDinnerPay":
                if ("in".equals(customerMessage.getOp())) {
                    return TYPE_DINNER_ORDER_PAY_LEFT;
                }
                return TYPE_DINNER_ORDER_PAY_RIGHT;

            case "auth":
                return TYPE_AUTH;
        }
        // Any type string not listed, such as an empty one, is shown as an incoming text bubble.
        return TYPE_TEXT_LEFT;
    }

    /**
     * Inflates the layout for a view type. Every value getItemViewType can return has a case here,
     * and an unlisted type would leave the holder null. For order, scan, swipe, recharge and
     * dinner-pay messages, both directions inflate the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_TEXT_LEFT:
                holder = new TextHolder(ViewUtils.inflate(R.layout.item_chat_text_left, parent));
                break;
            case TYPE_TEXT_RIGHT:
                holder = new TextHolder(ViewUtils.inflate(R.layout.item_chat_text_right, parent));
                break;
            case TYPE_TEXT_TIP:
                holder = new TipHolder(ViewUtils.inflate(R.layout.item_chat_tip, parent));
                break;
            case TYPE_ORDER_LEFT:
                holder = new OrderHolder(ViewUtils.inflate(R.layout.item_chat_order_left, parent));
                break;
            case TYPE_ORDER_RIGHT:
                holder = new OrderHolder(ViewUtils.inflate(R.layout.item_chat_order_left, parent));
                break;
            case TYPE_SCAN_LEFT:
                holder = new ScanHolder(ViewUtils.inflate(R.layout.item_chat_scan_left, parent));
                break;
            case TYPE_SCAN_RIGHT:
                holder = new ScanHolder(ViewUtils.inflate(R.layout.item_chat_scan_left, parent));
                break;
            case TYPE_SWIPE_LEFT:
                holder = new SwipeHolder(ViewUtils.inflate(R.layout.item_chat_swipe_left, parent));
                break;
            case TYPE_SWIPE_RIGHT:
                holder = new SwipeHolder(ViewUtils.inflate(R.layout.item_chat_swipe_left, parent));
                break;
            case TYPE_RENDENV_LEFT:
                holder = new RendenvHolder(ViewUtils.inflate(R.layout.item_chat_rendenv_left, parent));
                break;
            case TYPE_RENDENV_RIGHT:
                holder = new RendenvHolder(ViewUtils.inflate(R.layout.item_chat_rendenv_right, parent));
                break;
            case TYPE_COUPON_LEFT:
                holder = new CouponHolder(ViewUtils.inflate(R.layout.item_chat_coupon_left, parent));
                break;
            case TYPE_COUPON_RIGHT:
                holder = new CouponHolder(ViewUtils.inflate(R.layout.item_chat_coupon_right, parent));
                break;

            case TYPE_RECHARGE_LEFT:
                holder = new RechargeHolder(ViewUtils.inflate(R.layout.item_chat_recharge_left, parent));
                break;
            case TYPE_RECHARGE_RIGHT:
                holder = new RechargeHolder(ViewUtils.inflate(R.layout.item_chat_recharge_left, parent));
                break;

            case TYPE_DINNER_ORDER_LEFT:
                holder = new DinnerOrderHolder(ViewUtils.inflate(R.layout.item_chat_dinner_order_left, parent));
                break;
            case TYPE_DINNER_ORDER_RIGHT:
                holder = new DinnerOrderHolder(ViewUtils.inflate(R.layout.item_chat_dinner_order_right, parent));
                break;

            case TYPE_DINNER_ORDER_PAY_LEFT:
                holder = new DinnerOrderPayHolder(ViewUtils.inflate(R.layout.item_chat_dinner_order_pay, parent));
                break;
            case TYPE_DINNER_ORDER_PAY_RIGHT:
                holder = new DinnerOrderPayHolder(ViewUtils.inflate(R.layout.item_chat_dinner_order_pay, parent));
                break;
            case TYPE_AUTH:
                holder = new AuthHolder(ViewUtils.inflate(R.layout.item_chat_auth, parent));
                break;
        }
        return holder;
    }

    /**
     * Fills a holder from the message at this position. setBase runs first for every
     * BaseMessageHolder, and then exactly one branch of the instanceof chain sets the views for
     * that kind. Tip and auth holders do not extend BaseMessageHolder, so they skip setBase.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerMessageListData.ListBean customerMessage = getItem(position);
        Context context = RecyclerViewUtils.getContext(holder);
        if (holder instanceof BaseMessageHolder) {
            BaseMessageHolder row = (BaseMessageHolder) holder;
            setBase(customerMessage, row, position);
        }

        if (holder instanceof TextHolder) {
            TextHolder row = (TextHolder) holder;
            String title = customerMessage.getData().getTitle();
            // Only titles that contain an href=" attribute go through the cached HTML path; all
            // other text is set as plain text. getData().getTitle() must be non-null here, because
            // contains is called on it.
            if (title.contains("href=\"")) {
                setHtmlText(row.text_content, title);
            } else {
                row.text_content.setText(title);
            }
            row.text_content.setTag(R.id.tag_click_content, position);
            // The long-click listener is reassigned on every bind, so a recycled bubble always
            // takes the adapter's current listener.
            row.text_content.setOnLongClickListener(outsideLongClickListener);
        } else if (holder instanceof TipHolder) {
            TipHolder row = (TipHolder) holder;
            row.text_tip.setText(customerMessage.getData().getTitle());
            // Clears any long-click handler left on the tip view when it was bound earlier.
            row.text_tip.setOnLongClickListener(null);
        } else if (holder instanceof OrderHolder) {
            OrderHolder row = (OrderHolder) holder;
            // A new ProductAdapter and layout manager are set on every bind, so the nested list
            // always shows this order's products and never those of the row that used the holder
            // before.
            ProductAdapter productAdapter = new ProductAdapter(customerMessage.getData().getOrder_prolist());
            row.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            // addItemDecoration stacks one more divider each time it is called on a reused
            // RecyclerView. The per-holder flag makes sure the divider is added only once.
            if (!row.dividerAdded) {
                row.recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
                row.dividerAdded = true;
            }
            row.recyclerView.setAdapter(productAdapter);
            row.payment.setText(customerMessage.getData().getPay_method());
            row.status.setText(customerMessage.getData().getOrder_status());
            // Prefixes the price string with the yuan sign; for example, a price of "12.50" shows
            // as "￥12.50".
            row.price.setText("￥" + customerMessage.getData().getPrice());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);
            // Picks the status background from the exact status text set just above.
            setOrderStatusColor(row.status, customerMessage.getData().getOrder_status());
            setPayImageView(row.iv_payment, customerMessage.getData().getPay_method());

        } else if (holder instanceof CouponHolder) {
            CouponHolder row = (CouponHolder) holder;
            row.title.setText(customerMessage.getData().getTitle());
            row.price.setText("￥" + customerMessage.getData().getPrice());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);
        } else if (holder instanceof RendenvHolder) {
            RendenvHolder row = (RendenvHolder) holder;
            row.title.setText(customerMessage.getData().getTitle());
            // Red-envelope rows put the price string into their status view.
            row.status.setText(customerMessage.getData().getPrice());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);
        } else if (holder instanceof ScanHolder) {
            ScanHolder row = (ScanHolder) holder;
            row.title.setText(customerMessage.getData().getTitle());
            row.price.setText("￥" + customerMessage.getData().getPrice());
            row.payment.setText(customerMessage.getData().getPay_method());
            setPayImageView(row.icon_payment, customerMessage.getData().getPay_method());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);

        } else if (holder instanceof SwipeHolder) {
            SwipeHolder row = (SwipeHolder) holder;
            row.title.setText(customerMessage.getData().getTitle());
            row.price.setText("￥" + customerMessage.getData().getPrice());
            row.payment.setText(customerMessage.getData().getPay_method());
            setPayImageView(row.icon_payment, customerMessage.getData().getPay_method());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);
        } else if (holder instanceof RechargeHolder) {
            RechargeHolder row = (RechargeHolder) holder;
            row.title.setText(customerMessage.getData().getTitle());
            row.price.setText("￥" + customerMessage.getData().getPrice());
            row.payment.setText(customerMessage.getData().getPay_method());
            setPayImageView(row.icon_payment, customerMessage.getData().getPay_method());
            // Each card body is tagged with its position before the shared listener is attached,
            // so a tap can find the message.
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);

        } else if (holder instanceof DinnerOrderPayHolder) {
            DinnerOrderPayHolder row = (DinnerOrderPayHolder) holder;
            row.title.setText(customerMessage.getData().getTitle());
            row.price.setText("￥" + customerMessage.getData().getPrice());
            row.payment.setText(customerMessage.getData().getPay_method());
            setPayImageView(row.icon_payment, customerMessage.getData().getPay_method());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);

        } else if (holder instanceof DinnerOrderHolder) {
            DinnerOrderHolder row = (DinnerOrderHolder) holder;
            ProductAdapter productAdapter = new ProductAdapter(customerMessage.getData().getOrder_prolist());
            row.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            if (!row.dividerAdded) {
                row.recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
                row.dividerAdded = true;
            }
            row.recyclerView.setAdapter(productAdapter);
            row.status.setText(customerMessage.getData().getOrder_status());
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);
            setDinnerOrderStatusColor(row.status, customerMessage.getData().getOrder_status());

        } else if (holder instanceof AuthHolder) {
            AuthHolder row = (AuthHolder) holder;
            // Auth rows do not go through setBase, so the time header is set here directly.
            setTime(customerMessage, row.text_time, position);
            // Joins the title and the content and parses them as one HTML string, without the span
            // cache used by text bubbles.
            row.web.setText(Html.fromHtml(customerMessage.getData().getTitle() + customerMessage.getData().getContent()));
            row.rl_content.setTag(R.id.tag_click_content, position);
            row.rl_content.setOnClickListener(outsideClickListener);
        }
    }

    /**
     * Picks the payment icon by matching the payment label exactly. A null label returns at once.
     * A label that matches no case leaves the ImageView as it was, which for a recycled holder is
     * the previous row's icon.
     */
    private void setPayImageView(ImageView icon_payment, String pay_method) {
        if (pay_method == null) return;
        switch (pay_method) {
            case "微信支付":
                icon_payment.setImageResource(R.drawable.chat_icon_wx);
                break;
            case "支付宝支付":
                icon_payment.setImageResource(R.drawable.chat_icon_zfb);
                break;

            case "货到付款":
                icon_payment.setImageResource(R.drawable.chat_icon_product);
                break;
        }
    }

    /**
     * Sets the status background from the exact status label. Two labels share order_unserve and
     * two share order_unpay. A null label or one that matches no case leaves the background
     * unchanged.
     */
    private void setOrderStatusColor(TextView tv_status, String orderStatus) {
        if (orderStatus == null) return;
        switch (orderStatus) {
            case "待确认":
                tv_status.setBackgroundResource(R.color.order_unconfirm);
                break;
            case "已取消":
                tv_status.setBackgroundResource(R.color.order_cancel);
                break;
            case "已退款":
                tv_status.setBackgroundResource(R.color.order_refund);
                break;
            case "待支付":
                tv_status.setBackgroundResource(R.color.order_unpay);
                break;
            case "已完成":
                tv_status.setBackgroundResource(R.color.order_finish);
                break;
            case "待服务":
                tv_status.setBackgroundResource(R.color.order_unserve);
                break;

            case "待配送":
                tv_status.setBackgroundResource(R.color.order_unserve);
                break;

            case "待处理":
                tv_status.setBackgroundResource(R.color.order_treat);
                break;
            case "未支付":
                tv_status.setBackgroundResource(R.color.order_unpay);
                break;
        }
    }


    /**
     * Colors dinner-order rows by their status text: one label maps to dinner_order, two to blue
     * and two to order_refund. The constants are the receivers of equals, so a null value does not
     * throw and just leaves the background unchanged.
     */
    private void setDinnerOrderStatusColor(TextView status, String type) {
        if ("加菜".equals(type)) {
            status.setBackgroundResource(R.color.dinner_order);
        } else if ("点菜".equals(type) || "点单".equals(type)) {
            status.setBackgroundResource(R.color.blue);

        } else if ("退菜".equals(type) || "退单".equals(type)) {
            status.setBackgroundResource(R.color.order_refund);

        }
    }

    /**
     * Shows an HTML title, reusing a cached Spannable when the same title was parsed before.
     */
    private void setHtmlText(TextViewFixTouchConsume textView, String htmlText) {
        // Turns auto-linking off before setting the text, so that links come only from the parsed
        // HTML.
        textView.setAutoLinkMask(0);
        Spannable spannable = spannableMap.get(htmlText);
        if (spannable != null) {
            textView.setText(spannable);
        } else {
            // On a cache miss the custom view parses the HTML itself. The result is cached only
            // when getText returns a Spannable; otherwise the next bind parses again.
            textView.setTextViewHTML(htmlText);
            if (textView.getText() instanceof Spannable) {
                spannable = (Spannable) textView.getText();
                // Lays the no-underline span across the full length. The cached object is the one
                // stored, so later hits reuse the text with this span already on it.
                spannable.setSpan(whitoutUnderlineSpan, 0, spannable.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableMap.put(htmlText, spannable);
            }
        }
        textView.setHighlightColor(colorless);
    }

    /**
     * Order of the steps shared by all BaseMessageHolder rows: time header, then avatar, then send
     * state. Each step sets or resets its own view, which a recycled holder needs.
     */
    private void setBase(CustomerMessageListData.ListBean customerMessage, BaseMessageHolder baseMessage, int position) {
        setTime(customerMessage, baseMessage.text_time, position);
        setPhoto(customerMessage, baseMessage, position);
        setSendState(customerMessage, baseMessage, position);
    }

    /**
     * Shows the time header only where the create time changes. Position 0 always shows it. For a
     * later row the header is hidden when the previous item has an equal getCreate_time; for
     * example, if rows 4 and 5 share a create_time, row 5 hides its header. The comparison uses
     * getCreate_time, but the displayed value comes from getAbs_createtime.
     */
    private void setTime(CustomerMessageListData.ListBean customerMessage, TextView timeTv, int position) {
        if (position == 0) {
            timeTv.setVisibility(View.VISIBLE);
            TimeUtils.displayTime(customerMessage.getAbs_createtime(), timeTv, 0);
            return;
        }

        // A missing previous item, or one with no create time, leaves nothing to compare against,
        // so the header is shown.
        CustomerMessageListData.ListBean beforeMessage = getItem(position - 1);
        if (beforeMessage == null || beforeMessage.getCreate_time() == null) {
            timeTv.setVisibility(View.VISIBLE);
            TimeUtils.displayTime(customerMessage.getAbs_createtime(), timeTv, 0);
            return;
        }

        if (beforeMessage.getCreate_time().equals(customerMessage.getCreate_time())) {
            // Uses GONE rather than INVISIBLE so that the hidden header takes no space in the row.
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            TimeUtils.displayTime(customerMessage.getAbs_createtime(), timeTv, 0);
        }
    }

    /**
     * Loads the other party's avatar for "in" messages and this side's avatar for "out" messages,
     * through Picasso. Any other op, or an empty URL, loads nothing and leaves whatever image the
     * view already had.
     */
    private void setPhoto(CustomerMessageListData.ListBean customerMessage, BaseMessageHolder baseMessage, int position) {
        Context context = RecyclerViewUtils.getContext(baseMessage);
        if ("in".equals(customerMessage.getOp()) && !StringUtils.isEmpty(oppositePhotoUrl)) {
            Picasso.with(context).load(oppositePhotoUrl).into(baseMessage.image_photo);
        } else if ("out".equals(customerMessage.getOp()) && !StringUtils.isEmpty(myPhotoUrl)) {
            Picasso.with(context).load(myPhotoUrl).into(baseMessage.image_photo);
        }
        // The listener and the tag are set whether or not an image was loaded, so tapping an
        // avatar always reports this row's position.
        baseMessage.image_photo.setOnClickListener(outsideClickListener);
        baseMessage.image_photo.setTag(R.id.tag_click_content, position);
    }

    /**
     * Updates the status icon from the message's send state. The listener is cleared first, so a
     * recycled row that was failed before does not stay clickable once its message is sent or
     * sending.
     */
    public void setSendState(CustomerMessageListData.ListBean customerMessage, BaseMessageHolder baseMessage, int position) {
        baseMessage.icon_progress_failed.setOnClickListener(null);
        // 0: sent, 1: sending, 2: failed
        switch (customerMessage.getSend_state()) {
            case Constants.SendState.SUCCESS:
                baseMessage.icon_progress_failed.setVisibility(View.GONE);
                break;
            case Constants.SendState.FAILED:
                baseMessage.icon_progress_failed.setImageResource(R.drawable.chat_icon_send_failed);
                baseMessage.icon_progress_failed.setVisibility(View.VISIBLE);
                // Only a failed message makes the icon clickable, tagged with its position, so the
                // shared listener can act on that message.
                baseMessage.icon_progress_failed.setOnClickListener(outsideClickListener);
                baseMessage.icon_progress_failed.setTag(R.id.tag_click_content, position);
                break;
            case Constants.SendState.SENDING:
                Context context = RecyclerViewUtils.getContext(baseMessage);
                // The progress drawable is replaced and started on each bind. The cast on the next
                // line holds only if anim_progress is an animation-list drawable. A send state
                // that matches none of the three cases leaves the icon's visibility as it was.
                baseMessage.icon_progress_failed.setImageDrawable(context.getResources().getDrawable(R.drawable.anim_progress));
                ((AnimationDrawable) baseMessage.icon_progress_failed.getDrawable()).start();
                baseMessage.icon_progress_failed.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Accessor pair for a URL click listener that the adapter stores for its callers.
     */
    public TextViewFixTouchConsume.UrlClickListener getUrlClickListener() {
        return urlClickListener;
    }

    public void setUrlClickListener(TextViewFixTouchConsume.UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    public String getMyPhotoUrl() {
        return myPhotoUrl;
    }

    /**
     * Only replaces the field; the new URL is used by setPhoto the next time each row is bound.
     */
    public void setMyPhotoUrl(String myPhotoUrl) {
        this.myPhotoUrl = myPhotoUrl;
    }

    public String getOppositePhotoUrl() {
        return oppositePhotoUrl;
    }

    public void setOppositePhotoUrl(String oppositePhotoUrl) {
        this.oppositePhotoUrl = oppositePhotoUrl;
    }

    /**
     * Returns the fixed layout-type count declared below, for callers that need it without an
     * instance.
     */
    public static int getItemLayoutTypeCount() {
        return ITEM_LAYOUT_TYPE_COUNT;
    }


    private static final int ITEM_LAYOUT_TYPE_COUNT = 15;//item布局类型个数

    /**
     * Views shared by the message rows that have a time header, an avatar and a send-state icon.
     * Every layout inflated for a subclass must contain these three ids, because the binding code
     * uses all three without null checks.
     */
    public abstract static class BaseMessageHolder extends RecyclerView.ViewHolder {

        TextView text_time;
        ImageView image_photo;
        ImageView icon_progress_failed;

        public BaseMessageHolder(View itemView) {
            super(itemView);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            image_photo = (ImageView) itemView.findViewById(R.id.image_photo);
            icon_progress_failed = (ImageView) itemView.findViewById(R.id.icon_progress_failed);
        }
    }

    /**
     * Text bubble. The content view must be a TextViewFixTouchConsume, because setHtmlText calls
     * setTextViewHTML on it.
     */
    static class TextHolder extends BaseMessageHolder {

        TextViewFixTouchConsume text_content;

        public TextHolder(View itemView) {
            super(itemView);
            text_content = (TextViewFixTouchConsume) itemView.findViewById(R.id.text_content);
        }
    }

    /**
     * Order card with a nested product list. dividerAdded belongs to the holder, so the divider is
     * added once for the life of the holder, however many times it is rebound.
     */
    static class OrderHolder extends BaseMessageHolder {

        ProductRecyclerView recyclerView;
        TextView status;
        TextView price;
        TextView payment;
        ImageView iv_payment;
        RelativeLayout rl_content;
        boolean dividerAdded;

        public OrderHolder(View itemView) {
            super(itemView);
            recyclerView = (ProductRecyclerView) itemView.findViewById(R.id.recyclerView);
            status = (TextView) itemView.findViewById(R.id.status);
            price = (TextView) itemView.findViewById(R.id.price);
            payment = (TextView) itemView.findViewById(R.id.payment);
            iv_payment = (ImageView) itemView.findViewById(R.id.iv_payment);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Scan card, also used for "index" messages; it shows a title, a price and a payment label
     * with its icon.
     */
    static class ScanHolder extends BaseMessageHolder {

        TextView title;
        TextView price;
        TextView payment;
        ImageView icon_payment;
        RelativeLayout rl_content;

        public ScanHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            payment = (TextView) itemView.findViewById(R.id.payment);
            icon_payment = (ImageView) itemView.findViewById(R.id.icon_payment);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Swipe card, holding the same set of views as the scan card.
     */
    static class SwipeHolder extends BaseMessageHolder {

        TextView title;
        TextView price;
        TextView payment;
        ImageView icon_payment;
        RelativeLayout rl_content;

        public SwipeHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            payment = (TextView) itemView.findViewById(R.id.payment);
            icon_payment = (ImageView) itemView.findViewById(R.id.icon_payment);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Red-envelope card. Its status view shows the message's price string.
     */
    static class RendenvHolder extends BaseMessageHolder {

        TextView title, status;
        RelativeLayout rl_content;

        public RendenvHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            status = (TextView) itemView.findViewById(R.id.status);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Coupon card, showing a title and a yuan-prefixed price.
     */
    static class CouponHolder extends BaseMessageHolder {

        TextView title;
        TextView price;
        RelativeLayout rl_content;

        public CouponHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Recharge card, holding the same set of views as the scan card.
     */
    static class RechargeHolder extends BaseMessageHolder {

        TextView title;
        TextView price;
        TextView payment;
        ImageView icon_payment;
        RelativeLayout rl_content;

        public RechargeHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            payment = (TextView) itemView.findViewById(R.id.payment);
            icon_payment = (ImageView) itemView.findViewById(R.id.icon_payment);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Tip row. It is a plain ViewHolder, so it has no time header, no avatar and no send-state
     * icon.
     */
    static class TipHolder extends RecyclerView.ViewHolder {

        TextViewFixTouchConsume text_tip;

        public TipHolder(View itemView) {
            super(itemView);
            text_tip = (TextViewFixTouchConsume) itemView.findViewById(R.id.text_tip);
        }
    }


    /**
     * Dinner payment card. Both directions inflate the same item_chat_dinner_order_pay layout.
     */
    static class DinnerOrderPayHolder extends BaseMessageHolder {

        TextView title;
        TextView price;
        TextView payment;
        ImageView icon_payment;
        RelativeLayout rl_content;

        public DinnerOrderPayHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            payment = (TextView) itemView.findViewById(R.id.payment);
            icon_payment = (ImageView) itemView.findViewById(R.id.icon_payment);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Dinner order card with a nested product list. The dividerAdded flag works as in OrderHolder.
     */
    static class DinnerOrderHolder extends BaseMessageHolder {

        ProductRecyclerView recyclerView;
        TextView status;
        RelativeLayout rl_content;
        boolean dividerAdded;

        public DinnerOrderHolder(View itemView) {
            super(itemView);
            recyclerView = (ProductRecyclerView) itemView.findViewById(R.id.recyclerView);
            status = (TextView) itemView.findViewById(R.id.status);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }
    /**
     * Auth row. It is a plain ViewHolder with its own time view, and its clickable container must
     * be a LinearLayout for the cast to succeed.
     */
    static class AuthHolder extends RecyclerView.ViewHolder {

        TextView text_time;
        TextView web;
        LinearLayout rl_content;

        public AuthHolder(View itemView) {
            super(itemView);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            web = (TextView) itemView.findViewById(R.id.web);
            rl_content = (LinearLayout) itemView.findViewById(R.id.rl_content);
        }
    }
}
