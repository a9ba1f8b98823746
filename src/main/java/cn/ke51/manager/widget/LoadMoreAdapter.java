package cn.ke51.manager.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ke51.manager.R;

/**
 * Shows an adapter's rows followed by one footer row inflated from the given layout. The footer
 * row is always there; setProgressVisible shows or hides the view with id progress inside it (a
 * layout without that id has its whole footer view hidden instead). A hidden footer keeps its
 * height, so the list's end stays where the scroll estimate puts it and scrolling to the end
 * reaches it (a row of no height there would leave the list "able to scroll" for ever). So a
 * LoadMoreAdapter with one item has no data.
 */
public class LoadMoreAdapter extends MergeAdapter {

    private final ProgressAdapter mProgressAdapter;

    public LoadMoreAdapter(int layoutRes, RecyclerView.Adapter adapter) {
        this(adapter, new ProgressAdapter(layoutRes));
    }

    private LoadMoreAdapter(RecyclerView.Adapter adapter, ProgressAdapter progressAdapter) {
        super(adapter, progressAdapter);
        mProgressAdapter = progressAdapter;
    }

    public boolean isProgressVisible() {
        return mProgressAdapter.mProgressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        mProgressAdapter.setProgressVisible(progressVisible);
    }

    private static class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int mLayoutRes;
        private boolean mProgressVisible;

        ProgressAdapter(int layoutRes) {
            mLayoutRes = layoutRes;
        }

        void setProgressVisible(boolean progressVisible) {
            if (mProgressVisible != progressVisible) {
                mProgressVisible = progressVisible;
                notifyItemChanged(0);
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * The layout resource id, which no list adapter uses as a view type.
         */
        @Override
        public int getItemViewType(int position) {
            return mLayoutRes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View progress = holder.itemView.findViewById(R.id.progress);
            if (progress == null) {
                progress = holder.itemView;
            }
            progress.setVisibility(mProgressVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
