package cn.ke51.manager.widget.sectionRecyclerViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of sections, each a header row followed by its items. Sections are added and
 * removed here; the caller then calls notifyDataSetChanged.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * View types are section index * VIEW_TYPES_PER_SECTION + VIEW_TYPE_HEADER or VIEW_TYPE_ITEM.
     */
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final List<StatelessSection> mSections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        mSections.add(section);
    }

    public void removeAllSections() {
        mSections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : mSections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * VIEW_TYPE_ITEM for a section's item, VIEW_TYPE_HEADER for a section's header. A position
     * outside every section (such as -1, a row a wrapping adapter puts before this one) is no
     * item either, and also gets VIEW_TYPE_HEADER, the full-row type.
     */
    public int getSectionItemViewType(int position) {
        if (position < 0) {
            return VIEW_TYPE_HEADER;
        }
        for (StatelessSection section : mSections) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
            }
            position -= total;
        }
        return VIEW_TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = 0;
        for (StatelessSection section : mSections) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                return sectionIndex * VIEW_TYPES_PER_SECTION
                        + (position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            position -= total;
            sectionIndex++;
        }
        throw new IndexOutOfBoundsException("No section row at position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = mSections.get(viewType / VIEW_TYPES_PER_SECTION);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPES_PER_SECTION == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : mSections) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("No section row at position " + position);
    }
}
