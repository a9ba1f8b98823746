/*
 * Shows a row of three sort headers and turns taps on them into integer sort codes for a listener.
 * init inflates the layout into this view, binds the widget fields, fills three SortEntity states
 * in header order and then attaches click handling, in that order. Each tap toggles the tapped
 * header's state, clears the other two, updates the arrow images and label colors, and reports a
 * code. The entity list is shared state that every click case indexes by position 0 to 2.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序
 */
public class SortView extends LinearLayout implements View.OnClickListener{

    LinearLayout ll_consume_time;
    ImageView iv_consume_time_arrow;
    LinearLayout ll_shop_times;
    ImageView iv_shop_times_arrow;
    LinearLayout ll_amount;
    ImageView iv_amount_arrow;

    TextView tv_consume_time;
    TextView tv_shop_times;
    TextView tv_amount;

    /**
     * One state per header, in the order consume time, shop times, amount; onClick relies on these
     * positions.
     */
    private List<SortEntity> sortEntities = new ArrayList<>();

    private OnSortClickListener onSortClickListener;

    public SortView(Context context) {
        super(context);
        init(context);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Binding must follow inflation and come before setListener, since the header fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_sort_layout, this));
        setData();
        setListener();
    }

    private void setData() {
        // Only the first entry starts selected, so the first tap on the consume time header
        // deselects it, shows the up arrow and reports 1 rather than 0.
        sortEntities.add(new SortEntity("消费时间", true));
        sortEntities.add(new SortEntity("到店次数", false));
        sortEntities.add(new SortEntity("余额", false));
    }

    private void setListener(){
        ll_consume_time.setOnClickListener(this);
        ll_shop_times.setOnClickListener(this);
        ll_amount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows one pattern: header index n gives code 2n when the toggled state is
        // selected (down arrow) and 2n + 1 when it is not (up arrow). For example, a first tap on
        // the shop times header, whose state was cleared, selects it and sends 2, and a second tap
        // sends 3.
        switch (v.getId()) {
            case R.id.ll_consume_time:
                SortEntity consumeTime = sortEntities.get(0);
                consumeTime.setIsSelected(!consumeTime.isSelected());
                // The other states are cleared, so a later tap on another header always starts
                // from unselected and reports its even code first.
                sortEntities.get(1).setIsSelected(false);
                sortEntities.get(2).setIsSelected(false);

                if (consumeTime.isSelected()) {
                    iv_consume_time_arrow.setImageResource(R.drawable.customer_sort_down);
                } else {
                    iv_consume_time_arrow.setImageResource(R.drawable.customer_sort_up);
                }
                // The inactive headers get the neutral arrow and a fixed text color, while the
                // tapped one takes the accent color whichever direction it shows.
                iv_shop_times_arrow.setImageResource(R.drawable.customer_sort_normal);
                iv_amount_arrow.setImageResource(R.drawable.customer_sort_normal);

                tv_consume_time.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_shop_times.setTextColor(Color.parseColor("#616161"));
                tv_amount.setTextColor(Color.parseColor("#616161"));

                // With no listener set, the view still changes its look but no code is reported.
                if (onSortClickListener != null) {
                    int order = 1;
                    if (consumeTime.isSelected()) {
                        order = 0;
                    }
                    onSortClickListener.onSortClickListener(order);
                }
                break;
            case R.id.ll_shop_times:
                SortEntity shopTimes = sortEntities.get(1);
                shopTimes.setIsSelected(!shopTimes.isSelected());
                sortEntities.get(0).setIsSelected(false);
                sortEntities.get(2).setIsSelected(false);

                if (shopTimes.isSelected()) {
                    iv_shop_times_arrow.setImageResource(R.drawable.customer_sort_down);
                } else {
                    iv_shop_times_arrow.setImageResource(R.drawable.customer_sort_up);
                }
                iv_consume_time_arrow.setImageResource(R.drawable.customer_sort_normal);
                iv_amount_arrow.setImageResource(R.drawable.customer_sort_normal);

                tv_shop_times.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_consume_time.setTextColor(Color.parseColor("#616161"));
                tv_amount.setTextColor(Color.parseColor("#616161"));

                if (onSortClickListener != null) {
                    int order = 3;
                    if (shopTimes.isSelected()) {
                        order = 2;
                    }
                    onSortClickListener.onSortClickListener(order);
                }
                break;
            case R.id.ll_amount:
                SortEntity amount = sortEntities.get(2);
                amount.setIsSelected(!amount.isSelected());
                sortEntities.get(0).setIsSelected(false);
                sortEntities.get(1).setIsSelected(false);

                if (amount.isSelected()) {
                    iv_amount_arrow.setImageResource(R.drawable.customer_sort_down);
                } else {
                    iv_amount_arrow.setImageResource(R.drawable.customer_sort_up);
                }
                iv_consume_time_arrow.setImageResource(R.drawable.customer_sort_normal);
                iv_shop_times_arrow.setImageResource(R.drawable.customer_sort_normal);

                tv_amount.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_consume_time.setTextColor(Color.parseColor("#616161"));
                tv_shop_times.setTextColor(Color.parseColor("#616161"));

                if (onSortClickListener != null) {
                    int orderAnount = 5;
                    if (amount.isSelected()) {
                        orderAnount = 4;
                    }
                    onSortClickListener.onSortClickListener(orderAnount);
                }
                break;
        }
    }

    public OnSortClickListener getOnSortClickListener() {
        return onSortClickListener;
    }

    /**
     * Only one listener is held; setting a new one replaces the old one, and null stops the
     * reporting.
     */
    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    /**
     * Receives the codes 0 to 5 that onClick computes.
     */
    public interface OnSortClickListener {
        void onSortClickListener(int order);
    }
}
