/*
 * Lists the product lines of an order detail, showing image, name, quantity, unit price and a
 * subtotal of quantity times price. Items come from the SimpleAdapter list via getItem. Each bind
 * sets every view, including a blank subtotal, so recycled rows carry nothing over.
 */
package cn.ke51.manager.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

public class ProductAdapter extends SimpleAdapter<OrderDetailData.OrderBean.ProlistBean,ProductAdapter.ViewHolder> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(ViewUtils.inflate(R.layout.item_order_detail_product, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Context context = RecyclerViewUtils.getContext(holder);

        final OrderDetailData.OrderBean.ProlistBean prolistBean = getItem(position);

        // No picture URL clears the drawable instead of leaving a recycled row's image.
        if (!StringUtils.isEmpty(prolistBean.getPic_url()))
            ImageLoadUtils.loadImage(holder.image, prolistBean.getPic_url(), context);
        else
            holder.image.setImageDrawable(null);

        holder.title.setText(prolistBean.getName());
        holder.num.setText(prolistBean.getNum());
        holder.price.setText("￥" + prolistBean.getPrice());

        // num and price are decimal strings; a missing or unparsable value leaves the subtotal blank.
        String num = prolistBean.getNum();
        String price = prolistBean.getPrice();
        String total = null;
        if (num != null && price != null) {
            try {
                // Trimming lets padded strings such as " 2 " parse. Example: num 3 and price
                // 12.345 give 37.035, rounded HALF_UP to 37.04. toPlainString keeps very large or
                // small results out of exponent notation.
                total = new BigDecimal(num.trim()).multiply(new BigDecimal(price.trim()))
                        .setScale(2, RoundingMode.HALF_UP).toPlainString();  //计算小计
            } catch (NumberFormatException e) {
                // BigDecimal also rejects an empty string, so "" ends up here as well.
                total = null;
            }
        }
        // Decimal arithmetic rounded to cents.
        holder.total_price.setText(total == null ? "" : "￥" + total);

    }

    /**
     * Holds the five row views bound by ButterKnife from the ids in item_order_detail_product.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.order_title)
        TextView title;
        @Bind(R.id.order_image)
        ImageView image;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.num)
        TextView num;
        @Bind(R.id.total_price)
        TextView total_price;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
