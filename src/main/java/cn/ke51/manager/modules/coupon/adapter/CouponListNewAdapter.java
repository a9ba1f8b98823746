/*
 * ListView adapter that draws each CouponInfo as a coupon card. getView reuses rows through a
 * ViewHolder kept in the view tag, then sets or hides each varying view, so recycled rows show the
 * current coupon. The background follows card_type and wx_card_type. A minimum-spend line appears
 * only for a positive use_limit, and the validity text depends on use_time_type. Synced coupons
 * get a tappable WeChat icon that opens a bubble.
 */
package cn.ke51.manager.modules.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.utils.DateUtils;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;

import java.util.ArrayList;

public class CouponListNewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CouponInfo> mData;

    /**
     * Keeps the caller's list itself; changes to it appear after notifyDataSetChanged.
     */
    public CouponListNewAdapter(ArrayList<CouponInfo> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay fixed when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // Inflates and looks up child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
            mHolder = new ViewHolder();
            mHolder.mCouponBg = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_bg);
            mHolder.llCouponPrice = (LinearLayout) convertView.findViewById(R.id.ll_coupon_price);
            mHolder.couponPriceTxt = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            mHolder.couponNameTxt = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            mHolder.deadlineTxt = (TextView) convertView.findViewById(R.id.tv_deadline);
            mHolder.useLimitTxt = (TextView) convertView.findViewById(R.id.tv_use_limit);
            mHolder.mWeixinIv = (ImageView) convertView.findViewById(R.id.iv_weixin);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        mHolder.couponNameTxt.setText(mData.get(position).name);
        // A "coupon" card shows the price block; any other card_type uses the gift backgrounds and
        // hides it.
        if (mData.get(position).card_type.equals("coupon")) {
            mHolder.couponPriceTxt.setText(mData.get(position).price);
            mHolder.llCouponPrice.setVisibility(View.VISIBLE);
            // Background follows wx_card_type: blue for 电子券, green for 微信卡券, and yellow for
            // anything else.
            if(mData.get(position).wx_card_type.equals("电子券")){
                mHolder.mCouponBg.setBackgroundResource(R.drawable.ic_coupon_bg_blue);
            }else if(mData.get(position).wx_card_type.equals("微信卡券")){
                mHolder.mCouponBg.setBackgroundResource(R.drawable.ic_coupon_bg_green);
            }else{
                mHolder.mCouponBg.setBackgroundResource(R.drawable.ic_coupon_bg_yellow);
            }
        } else{
            // Hiding the price block here keeps a recycled coupon row's old price from showing.
            mHolder.llCouponPrice.setVisibility(View.GONE);
            if(mData.get(position).wx_card_type.equals("电子券")){
                mHolder.mCouponBg.setBackgroundResource(R.drawable.ic_coupon_gift_bg_blue);
            }else if(mData.get(position).wx_card_type.equals("微信卡券")){
                mHolder.mCouponBg.setBackgroundResource(R.drawable.ic_coupon_gift_bg_green);
            }else{
                mHolder.mCouponBg.setBackgroundResource(R.drawable.ic_coupon_gift_bg_yellow);
            }
        }
        // use_limit is parsed only after the empty check: "50" shows 满50使用, while "0" or empty
        // hides the line; a non-numeric value makes Float.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(mData.get(position).use_limit) && Float.valueOf(mData.get(position).use_limit)>0){
            mHolder.useLimitTxt.setVisibility(View.VISIBLE);
            mHolder.useLimitTxt.setText("满" + mData.get(position).use_limit  +"使用");
        } else {
            mHolder.useLimitTxt.setVisibility(View.GONE);
        }
        // With the literal on the left, a null use_time_type falls through to the date range;
        // day-count coupons show validtime days instead.
        if("有效天数".equals(mData.get(position).use_time_type)){
            mHolder.deadlineTxt.setText("有效期：" + mData.get(position).validtime + "天");
        }else{
            mHolder.deadlineTxt.setText(DateUtils.getSimpleDate(mData.get(position).start_time) + "至" + DateUtils.getSimpleDate(mData.get(position).deadline_time));
        }

        // Only synced coupons get the visible icon and its click handler; for the rest the icon is
        // GONE, so a handler left from an earlier row cannot be tapped.
        if("已同步".equals(mData.get(position).wx_card_status)){
            mHolder.mWeixinIv.setVisibility(View.VISIBLE);
            mHolder.mWeixinIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View anchorView = v;
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.simple_text_bubble, null);
                    BubbleTextView popupBubble = (BubbleTextView) contentView.findViewById(R.id.popup_bubble);
                    popupBubble.setText("已同步到微信");
                    // The bubble closes on a touch, a touch outside, or after 3000 ms, with its
                    // arrow set to ArrowDirection.Right toward the tapped icon.
                    final BubblePopupWindow popup = new BubblePopupWindow(contentView, popupBubble);
                    popup.setCancelOnTouch(true);
                    popup.setCancelOnTouchOutside(true);
                    popup.setCancelOnLater(3000);
                    popup.showArrowTo(anchorView, BubbleStyle.ArrowDirection.Right);
                }
            });
        }else{
            mHolder.mWeixinIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views, so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        RelativeLayout mCouponBg;
        LinearLayout llCouponPrice;
        TextView couponPriceTxt;
        TextView couponNameTxt;
        TextView deadlineTxt;
        TextView useLimitTxt;
        ImageView mWeixinIv;
    }
}
