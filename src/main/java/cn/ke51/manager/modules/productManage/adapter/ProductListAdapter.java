/*
 * Shows products in a RecyclerView, one row per product with image, name, price, optional update
 * time and a status button. The clickable base adapter receives the list and the row click
 * listeners and supplies getItem and getList. Taps on the status button are reported separately
 * through the Listener set by setListener, carrying the product and the position it was bound at.
 * Whether the status button shows at all depends on the current account's type, read from
 * AccountUtils on every bind.
 */
package cn.ke51.manager.modules.productManage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class ProductListAdapter extends ClickableSimpleAdapter<Product, ProductListAdapter.ViewHolder> {

    /**
     * Optional; stays null until setListener is called, and status taps are then ignored.
     */
    private Listener mListener;

    public ProductListAdapter(
            List<Product> products,
            OnItemClickListener<Product, ViewHolder> listener,
            OnItemLongClickListener<Product, ViewHolder> longListener) {

        super(products, listener, longListener);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_product, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The context comes from the holder, for use by the image loader.
        final Context context = RecyclerViewUtils.getContext(holder);
        final Product product = getItem(position);

        // A product with an empty picture URL gets the default drawable instead of a load, so a
        // recycled row does not keep the previous product's image.
        if (!StringUtils.isEmpty(product.getPic_url())) {
            ImageLoadUtils.loadDefaultImage(holder.product_image, product.getPic_url(), context);
        } else {
            holder.product_image.setImageResource(R.drawable.image_default);
        }

        holder.product_name.setText(product.getName());
        // The price is shown with a yuan sign and surrounding spaces; for example 12.5 becomes " ¥
        // 12.5".
        holder.product_price.setText(" ¥ " + product.getPrice());

        // The update time row is hidden (GONE, taking no space) when the product has no update
        // time, and shown again for products that have one.
        if (!StringUtils.isEmpty(product.getUpdate_time())) {
            holder.product_update_time.setVisibility(View.VISIBLE);
            holder.product_update_time.setText(product.getUpdate_time());
        } else {
            holder.product_update_time.setVisibility(View.GONE);
        }
        // Accounts whose type equals the "service" string never show the status button.
        if ("服务".equals(AccountUtils.getInstance().getAccount().getAccountType())) {
            holder.product_status.setVisibility(View.GONE);
        } else {
            holder.product_status.setVisibility(View.VISIBLE);
            // Status "0" shows the put-on-shelf label and status "1" the take-off-shelf label,
            // each with its own background selector. The label is also stored as the view tag. For
            // any other status value, text, tag and background are not set here.
            if ("0".equals(product.getStatus())) {
                holder.product_status.setText("上架");
                holder.product_status.setTag("上架");
                holder.product_status.setBackgroundResource(R.drawable.selector_product_status_on);
            } else if ("1".equals(product.getStatus())) {
                holder.product_status.setText("下架");
                holder.product_status.setTag("下架");
                holder.product_status.setBackgroundResource(R.drawable.selector_product_status_off);
            }
        }
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a tap reports this product and this position.
        holder.product_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one captured at bind time; it is not re-read at click
                    // time.
                    mListener.onStatusClick(v, product, position);
                }
            }
        });
    }

    /**
     * Uses equals on the base list, returning the first match or -1 when the product is not
     * present.
     */
    public int getPositionByItem(Product item) {
        return getList().indexOf(item);
    }

    /**
     * Replaces any earlier listener; passing null turns off status tap reports.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Receives status button taps; view is the tapped button, whose tag holds the label shown.
     */
    public interface Listener {
        void onStatusClick(View view, Product product, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.product_image)
        ImageView product_image;

        @Bind(R.id.product_name)
        TextView product_name;

        @Bind(R.id.product_price)
        TextView product_price;

        @Bind(R.id.product_update_time)
        TextView product_update_time;

        @Bind(R.id.product_status)
        Button product_status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
