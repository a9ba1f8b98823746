/*
 * Shows one row per home message through ClickableSimpleAdapter, which holds the list and passes
 * row taps to the item click listener given at construction. Head-picture taps take a separate
 * path: a listener set later through setOnItemIconClickListener and wired once per created holder.
 * onBindViewHolder only fills the holder's four views from the bean at that position.
 */
package cn.ke51.manager.modules.main.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.info.MessageListData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

/**
 * Rows of the home message list: the customer's head picture, the message's title, text and
 * time. A tap on a row goes to the item click listener; a tap on the head picture goes to the
 * icon click listener with the row's position.
 */
public class MessageListAdapter extends ClickableSimpleAdapter<MessageListData.ListBean, MessageListAdapter.ViewHolder> {

    /**
     * Receives the tapped picture view and the row's adapter position as it stands at the moment
     * of the tap.
     */
    public interface OnItemIconClickListener {
        void onItemIconClick(View view, int position);
    }

    /**
     * Stays null until setOnItemIconClickListener is called; while it is null, taps on a head
     * picture do nothing.
     */
    private OnItemIconClickListener mOnItemIconClickListener;

    public MessageListAdapter(List<MessageListData.ListBean> list,
                              OnItemClickListener<MessageListData.ListBean, ViewHolder> onItemClickListener) {
        super(list, onItemClickListener, null);
    }

    public void setOnItemIconClickListener(OnItemIconClickListener listener) {
        mOnItemIconClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(ViewUtils.inflate(R.layout.item_message, parent));
        // The click listener is set once per holder rather than on each bind, so it reads the
        // row's position when the tap happens instead of keeping a stale one.
        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition follows inserts and removals; it gives NO_POSITION while the
                // row is being removed or a data change is not yet laid out, and such taps are
                // dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemIconClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemIconClickListener.onItemIconClick(view, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageListData.ListBean bean = getItem(position);
        // The default drawable is set explicitly because holders are recycled; without it, a row
        // with no URL could keep the picture of the row the holder showed before.
        if (StringUtils.isEmpty(bean.getHead_pic_url())) {
            holder.avatarImageView.setImageResource(R.drawable.image_default);
        } else {
            ImageLoadUtils.loadDefaultImage(holder.avatarImageView, bean.getHead_pic_url(),
                    RecyclerViewUtils.getContext(holder));
        }
        // Title, content and create_time are shown as they arrive, with no formatting.
        holder.titleTextView.setText(bean.getTitle());
        holder.contentTextView.setText(bean.getContent());
        holder.timeTextView.setText(bean.getCreate_time());
    }

    /**
     * Looks up the four views once per inflated row, so binding does no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImageView;
        TextView titleTextView;
        TextView contentTextView;
        TextView timeTextView;

        public ViewHolder(View view) {
            super(view);
            avatarImageView = (ImageView) view.findViewById(R.id.avatar);
            titleTextView = (TextView) view.findViewById(R.id.title);
            contentTextView = (TextView) view.findViewById(R.id.content);
            timeTextView = (TextView) view.findViewById(R.id.time);
        }
    }
}
