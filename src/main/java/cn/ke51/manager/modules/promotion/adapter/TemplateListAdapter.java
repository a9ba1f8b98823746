/*
 * Lists templates as rows with a picture, a title and a subtitle, plus two buttons. A tap on the
 * row goes to the item click listener kept by ClickableSimpleAdapter. The preview and use buttons
 * call the Listener with the template bound to that row.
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
import cn.ke51.manager.modules.promotion.bean.Template;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class TemplateListAdapter extends ClickableSimpleAdapter<Template, TemplateListAdapter.ViewHolder> {

    /**
     * Receives the preview and use button actions; when it is null, the buttons have no effect.
     */
    private Listener mListener;

    public TemplateListAdapter(List<Template> templates,
                                OnItemClickListener<Template, ViewHolder> onItemClickListener, Listener eListener) {
        super(templates, onItemClickListener, null);
        mListener = eListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_template, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Template template = getItem(position);
        final Context context = RecyclerViewUtils.getContext(holder);

       ImageLoadUtils.loadImage(holder.imageView, template.getPic_url(), context);
        holder.title.setText(template.getTitle());
        holder.subtitle.setText(template.getSubtitle());
        // Listeners are reset on every bind and capture the Template at the current position. A
        // recycled row's buttons therefore act on the template it now shows.
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.preview(template);
            }
        });
        holder.use_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.use(template);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;
        TextView subtitle;
        TextView use_template;
        TextView preview;


        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the per-row buttons: use answers the use_template button and preview answers
     * the preview button. Each is given the row's Template.
     */
    public interface Listener {
        void use(Template result);

        void preview(Template result);
    }
}
