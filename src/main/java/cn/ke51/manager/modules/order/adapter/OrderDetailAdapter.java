/*
 * Feeds a ListView with a mixed list of order detail entries: product lines and labelled info
 * rows. getItemViewType picks the row kind from each item's class. getView then inflates and
 * caches the matching layout, or reuses a cached one, and fills it. Info rows also carry layout
 * hints: size letters, bold flags, a value colour, a bottom divider flag and a blank-row marker.
 * Recycling relies on getViewTypeCount returning 2, so a converted view always carries the holder
 * type its position expects.
 */
package cn.ke51.manager.modules.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.bean.NewOrderDetailData;
import cn.ke51.manager.utils.DpToPxUtils;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {

    /**
     * Must hold only ProductListBean and InfoBean objects in display order, since every item that
     * is not a ProductListBean is cast to InfoBean in getView.
     */
    private ArrayList<Object> mData;

    private Context mContext;

    /**
     * Reassigned from mContext each time getView has to inflate a new row.
     */
    LayoutInflater inflater;

    /**
     * These values must stay within 0 to getViewTypeCount() minus 1, because ListView uses them to
     * index its recycled-view pools.
     */
    final int TYPE_PRODUCT = 0;
    final int TYPE_INFO = 1;



    public OrderDetailAdapter(ArrayList<Object> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The list is read directly, so changes to it appear only after notifyDataSetChanged.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a ProductListBean, null included, counts as an info row.
        if (mData.get(position) instanceof NewOrderDetailData.DataBean.ProductListBean){
            return TYPE_PRODUCT;
        }else{
            return TYPE_INFO;

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder matching the type is set; the other stays null and is not touched on
        // that pass.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        int type = getItemViewType(position);

        // A null convertView means a new row: inflate the layout for this type, look up its child
        // views once and store them in a holder via setTag. Otherwise the tag from the earlier
        // inflation is reused, which is valid because ListView hands back only views of the same
        // type.
        if (convertView == null) {

            inflater = LayoutInflater.from(mContext);

            if (type == TYPE_PRODUCT){
                // Inflating with parent and false takes layout params from the list without
                // attaching the row yet.
                convertView = inflater.inflate(R.layout.item_order_detail_product_new, parent, false);
                holder1 = new ViewHolder1();
                holder1.image = (ImageView) convertView.findViewById(R.id.order_image);
                holder1.title = (TextView) convertView.findViewById(R.id.order_title);
                holder1.price = (TextView) convertView.findViewById(R.id.price);
                holder1.num = (TextView) convertView.findViewById(R.id.num);
                holder1.total_price = (TextView) convertView.findViewById(R.id.total_price);
                holder1.status = (TextView) convertView.findViewById(R.id.order_status);
                convertView.setTag(holder1);
            }else if(type == TYPE_INFO){
                convertView = inflater.inflate(R.layout.item_order_detail, parent, false);
                holder2 = new ViewHolder2();
                holder2.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder2.value = (TextView) convertView.findViewById(R.id.tv_value);
                holder2.line = convertView.findViewById(R.id.view_line);
                holder2.wideLine = convertView.findViewById(R.id.view_wide_line);
                holder2.content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder2.margin_top = convertView.findViewById(R.id.margin_top_layout);
                holder2.margin_bottom = convertView.findViewById(R.id.margin_bottom_layout);
                convertView.setTag(holder2);
            }

        }else{
            if (type == TYPE_PRODUCT){
                holder1 = (ViewHolder1) convertView.getTag();
            }else if(type == TYPE_INFO){
                holder2 = (ViewHolder2) convertView.getTag();
            }
        }

        Object item = mData.get(position);

        switch (type){
            case TYPE_PRODUCT:
                NewOrderDetailData.DataBean.ProductListBean productListBean = (NewOrderDetailData.DataBean.ProductListBean) item;

                // An empty URL clears the image, so a recycled row drops the previous product's
                // picture.
                if (!StringUtils.isEmpty(productListBean.pic_url))
                    ImageLoadUtils.loadImage(holder1.image, productListBean.pic_url, mContext);
                else
                    holder1.image.setImageDrawable(null);

                holder1.title.setText(productListBean.name);
                holder1.num.setText(productListBean.num);
                holder1.price.setText("￥" + productListBean.price);
                // The subtotal is the item's sum_price as supplied, not computed here.
                holder1.total_price.setText("￥" + productListBean.sum_price);

                holder1.status.setText(productListBean.status);

                // Status is hidden when null, empty or only whitespace; e.g. "  " passes the
                // isEmpty check but trims to length 0, so it is hidden too.
                if (TextUtils.isEmpty(productListBean.status)){
                    holder1.status.setVisibility(View.GONE);
                }else{
                    if (productListBean.status.trim().length() > 0){
                        holder1.status.setVisibility(View.VISIBLE);
                    }else{
                        holder1.status.setVisibility(View.GONE);
                    }
                }


                break;
            case TYPE_INFO:

                NewOrderDetailData.DataBean.InfoBean infoBean = (NewOrderDetailData.DataBean.InfoBean) item;
                // Example: an InfoBean with both name and value null becomes a full-width
                // separator line; if only one of them is null, the normal row is shown with the
                // other text.
                if (infoBean.name == null && infoBean.value == null){ // 空字段显示为布局宽的线条((隐藏中间内容部分))
                    holder2.content.setVisibility(View.GONE);
                    holder2.wideLine.setVisibility(View.VISIBLE);
                }else{
                    holder2.content.setVisibility(View.VISIBLE);
                    holder2.wideLine.setVisibility(View.GONE);

                    holder2.name.setText(infoBean.name);
                    holder2.value.setText(infoBean.value);
                    if (infoBean.bottom_line){
                        holder2.line.setVisibility(View.VISIBLE);
                    }else{
                        holder2.line.setVisibility(View.GONE);
                    }

                    // The row whose name equals this label gets 7dp above and below; other rows
                    // get 5dp with a divider and 0dp without. The params are set on every bind
                    // because a recycled row may still carry another row's spacing.
                    if ("交易金额（元）".equals(infoBean.name)){
                        holder2.margin_top.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpToPxUtils.dpToPx(7)));
                        holder2.margin_bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpToPxUtils.dpToPx(7)));
                    }else{
                        if (infoBean.bottom_line){
                            holder2.margin_top.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpToPxUtils.dpToPx(5)));
                            holder2.margin_bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpToPxUtils.dpToPx(5)));
                        }else{
                            holder2.margin_top.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpToPxUtils.dpToPx(0)));
                            holder2.margin_bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpToPxUtils.dpToPx(0)));
                        }
                    }


                    // Size letters map to sp sizes: L gives 18, M gives 15, and anything else or
                    // empty keeps 13. setTextSize reads its argument as sp.
                    float textSize = 13;
                    if (!TextUtils.isEmpty(infoBean.left_size)){
                        if (infoBean.left_size.equals("L")){
                            textSize = 18;
                        }
                        if (infoBean.left_size.equals("M")){
                            textSize = 15;
                        }
                    }

                    holder2.name.setTextSize(textSize);


                    // Fake bold is set in both directions because the paint belongs to a possibly
                    // recycled TextView and would otherwise keep the last row's setting.
                    TextPaint left_Paint = holder2.name.getPaint();
                    if (infoBean.left_weight){
                        left_Paint.setFakeBoldText(true);
                    }else{
                        left_Paint.setFakeBoldText(false);
                    }

                    // With a colour, the value text is replaced by HTML that wraps the value in a
                    // font element whose color attribute is infoBean.color; without one, the plain
                    // value set above stays.
                    if (!TextUtils.isEmpty(infoBean.color) && infoBean.color.length() > 0 ){
                        // 颜色
                        String color_html = "<font color='" + infoBean.color + "'>" + infoBean.value + "</font>";

                        holder2.value.setText(Html.fromHtml(color_html));
                    }

                    // Same L, M and 13 rule as for the name, read from infoBean.size and applied
                    // to the value.
                    float value_text = 13;
                    if (!TextUtils.isEmpty(infoBean.size)){
                        if (infoBean.size.equals("L")){
                            value_text = 18;
                        }
                        if (infoBean.size.equals("M")){
                            value_text = 15;
                        }
                    }

                    holder2.value.setTextSize(value_text);


                    TextPaint textPaint = holder2.value.getPaint();
                    if (infoBean.right_weight){
                        textPaint.setFakeBoldText(true);
                    }else{
                        textPaint.setFakeBoldText(false);
                    }

                }



                break;
        }

        return convertView;
    }

    /**
     * Caches the product row's views so getView can skip findViewById on recycled rows.
     */
    static class ViewHolder1 {
        TextView title;
        ImageView image;
        TextView price;
        TextView total_price;
        TextView num;
        TextView status;
    }

    /**
     * Caches the info row's views. content is hidden and wideLine shown for blank rows, and the
     * two margin views are resized on each bind.
     */
    static class ViewHolder2 {
        TextView name;
        TextView value;
        View line;
        View wideLine;
        View margin_top;
        View margin_bottom;
        LinearLayout content;
    }
}
