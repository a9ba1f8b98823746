/*
 * Shows each product line of a dinner order detail with image, name, quantity, unit price, a
 * computed subtotal and the line's status text. Rows come from the SimpleAdapter list through
 * getItem. Each bind recomputes the subtotal from the item's num and price strings.
 */
package cn.ke51.manager.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import java.text.DecimalFormat;

public class DinnerProductAdapter extends SimpleAdapter<DinnerOrderDetail.OrderBean.ProlistBean,DinnerProductAdapter.ViewHolder> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(ViewUtils.inflate(R.layout.item_dinner_order_detail_product, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Context context = RecyclerViewUtils.getContext(holder);

        final DinnerOrderDetail.OrderBean.ProlistBean prolistBean = getItem(position);

        // Clearing the drawable when there is no URL keeps a recycled row from showing another
        // item's picture.
        if (!StringUtils.isEmpty(prolistBean.getPic_url()))
            ImageLoadUtils.loadImage(holder.image, prolistBean.getPic_url(), context);
        else
            holder.image.setImageDrawable(null);

        holder.title.setText(prolistBean.getName());
        holder.num.setText(prolistBean.getNum());
        holder.price.setText("￥" + prolistBean.getPrice());

        // Both strings are parsed as floats and multiplied, e.g. num "3" and price "12.5" give
        // 37.5.
        float total = Float.valueOf(prolistBean.getNum()) * Float.parseFloat(prolistBean.getPrice());
        //计算小计，保留小数点后两位
        DecimalFormat df = new DecimalFormat("##0.00");
        // The pattern ##0.00 always prints two decimals and at least one integer digit, so 37.5
        // becomes 37.50 and 0.5 becomes 0.50. DecimalFormat rounds half-even by default, so a
        // float such as 2.675 may not come out as 2.68.
        String n = df.format(total);
        holder.total_price.setText("￥" + n);

        // The status string is shown exactly as supplied, with no hiding when it is empty.
        holder.status.setText(prolistBean.getStatus());


    }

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
        @Bind(R.id.status)
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
