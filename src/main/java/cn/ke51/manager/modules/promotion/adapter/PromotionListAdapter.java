/*
 * Lists promotions as clickable rows, each with a picture, title, subtitle, deadline and three
 * action buttons. Whole-row clicks and long clicks go to the listeners held by
 * ClickableSimpleAdapter. The share, send and preview buttons instead call the separate Listener
 * with the row's Promotion.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class PromotionListAdapter extends ClickableSimpleAdapter<Promotion, PromotionListAdapter.ViewHolder> {

    /**
     * Receives the three button actions. It may be null, in which case the buttons do nothing.
     */
    private Listener mListener;

    public PromotionListAdapter(List<Promotion> promotions,
                                OnItemClickListener<Promotion, ViewHolder> onItemClickListener, OnItemLongClickListener<Promotion, ViewHolder> listener, Listener eListener) {
        super(promotions, onItemClickListener, listener);
        mListener = eListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_promotion, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Promotion promotion = getItem(position);
        final Context context = RecyclerViewUtils.getContext(holder);

        ImageLoadUtils.loadImage(holder.pic_url, promotion.getPic_url(), context);
        // An empty deadline leaves the text blank rather than showing the prefix alone. Otherwise
        // the prefix goes before the value, so a deadline D shows as "截至 D".
        holder.deadline.setText(StringUtils.isEmpty(promotion.getDeadline()) ? "" : "截至 " + promotion.getDeadline());
        holder.title.setText(promotion.getTitle());
        holder.sub_title.setText(promotion.getSubtitle());
        // The listeners are set again on every bind, and each captures the Promotion at the
        // current position. A recycled row therefore acts on the promotion it now shows.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.share(promotion);
            }
        });
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.send(promotion);
            }
        });
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.preview(promotion);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView sub_title;
        ImageView pic_url;
        TextView deadline;
        TextView share;
        TextView send;
        TextView preview;


        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the per-row buttons; each receives the Promotion bound to the row whose button
     * was tapped.
     */
    public interface Listener {
        void share(Promotion promotion);

        void send(Promotion promotion);

        void preview(Promotion promotion);
    }
}
