/*
 * Binds bank card records to card-style rows of a clickable list. Each row shows the bank name and
 * card number and loads the bank logo from its address. Once the logo arrives, it is framed with a
 * white border. The card is tinted with the record's "r,g,b" colour. convertColor checks the
 * colour text before onBindViewHolder parses it, and ButterKnife fills the holder's fields when
 * the holder is built.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.BankCard;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BankCardListAdapter extends ClickableSimpleAdapter<BankCard, BankCardListAdapter.ViewHolder> {

    public BankCardListAdapter(List<BankCard> banks, OnItemClickListener<BankCard, ViewHolder> onItemClickListener, OnItemLongClickListener<BankCard, ViewHolder> onItemLongClickListener) {
        super(banks, onItemClickListener, onItemLongClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_bank_card, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BankCard bankCard = getItem(position);
        // The context is final because the image listener below reads the white colour from it
        // when the logo arrives.
        final Context context = RecyclerViewUtils.getContext(holder);

        ImageLoadUtils.loadImage(holder.bankLogoImageView, bankCard.getLogo(), new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.bankLogoImageView.setImageDrawable(resource);
                holder.bankLogoImageView.setBackgroundResource(R.drawable.shape_bank_logo);
                holder.bankLogoImageView.setBorderOverlay(true);
                holder.bankLogoImageView.setBorderWidth(2);
                holder.bankLogoImageView.setBorderColor(context.getResources().getColor(R.color.white));
                return true;
            }
        }, context);

        holder.bankNameTextView.setText(bankCard.getBank_name());
        holder.bankNoTextView.setText(bankCard.getCard_no());

        // bg_color is an "r,g,b" string
        String[] bg_color;
        // A tint is applied only when bg_color splits into exactly three parts; otherwise the card
        // is reset to a white background so a recycled row does not keep an earlier tint.
        if ((bg_color = convertColor(bankCard.getBg_color())) != null) {
            int R = Integer.parseInt(bg_color[0]);
            int G = Integer.parseInt(bg_color[1]);
            int B = Integer.parseInt(bg_color[2]);

            holder.cardView.setCardBackgroundColor(Color.rgb(R,G,B));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Returns the three parts of an "r,g,b" string, or null. "255,0,0" gives ["255","0","0"],
     * which the caller turns into red. "255,0" gives two parts and so null. "1,2,3," also gives
     * three parts, because split drops trailing empty strings. Null, empty or comma-free text
     * gives null before any split.
     */
    private String[] convertColor(String bg_color) {
        if(StringUtils.isEmpty(bg_color) || !bg_color.contains(",")) {
            return null;
        } else {
            String[] bg_colors = bg_color.split(",");

            if(bg_colors.length != 3) {
                return null;
            }

            return bg_colors;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameTextView;
        TextView bankNoTextView;
        CircleImageView bankLogoImageView;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields through the matching ViewBinder, which assigns them directly,
            // so they must stay non-private.
            ButterKnife.bind(this, itemView);
        }
    }
}
