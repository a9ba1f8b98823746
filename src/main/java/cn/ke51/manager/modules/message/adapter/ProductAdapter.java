/*
 * Lists the product lines of an order message: SimpleAdapter holds the list given to the
 * constructor, and each bind writes one product's three strings into the row's text views.
 */
package cn.ke51.manager.modules.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import java.util.List;

/**
 * The products of an order bubble in the chat: name, quantity and unit price of each line.
 */
public class ProductAdapter extends SimpleAdapter<CustomerMessageListData.ListBean.DataBean.OrderProlistBean,
        ProductAdapter.ViewHolder> {

    public ProductAdapter(List<CustomerMessageListData.ListBean.DataBean.OrderProlistBean> list) {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_chat_product, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CustomerMessageListData.ListBean.DataBean.OrderProlistBean product = getItem(position);
        holder.name.setText(product.getName());
        // Quantity and price are strings from the reply, shown with a prefix: num "2" becomes "x2"
        // and price "12.50" becomes "￥12.50".
        holder.num.setText("x" + product.getNum());
        holder.price.setText("￥" + product.getPrice());
    }

    /**
     * Finds the three text views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView num;
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            num = (TextView) itemView.findViewById(R.id.num);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
