package cn.ke51.manager.widget.sectionRecyclerViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One section of a SectionedRecyclerViewAdapter: a header row inflated from headerResourceId,
 * then getContentItemsTotal() item rows inflated from itemResourceId. The section keeps no state
 * of its own besides its layouts; subclasses hold the data and bind the rows.
 */
public abstract class StatelessSection {

    private final int mHeaderResourceId;
    private final int mItemResourceId;

    public StatelessSection(int headerResourceId, int itemResourceId) {
        mHeaderResourceId = headerResourceId;
        mItemResourceId = itemResourceId;
    }

    final int getHeaderResourceId() {
        return mHeaderResourceId;
    }

    final int getItemResourceId() {
        return mItemResourceId;
    }

    /**
     * Rows this section shows, the header included.
     */
    final int getSectionItemsTotal() {
        return 1 + getContentItemsTotal();
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * @param position the item's position within this section, 0 for the first item
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
