package cn.ke51.manager.modules.bonus;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.ke51.manager.modules.bonus.adapter.SimpleBonusRulesAdapter;

import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

/**
 * Lets a bonus rule row be swiped to the left; the swipe is handed to the adapter and then to the
 * listener, which asks before deleting the rule. Rows cannot be dragged.
 */
public class ItemTouchCallback extends ItemTouchHelperExtension.Callback {

    private final SimpleBonusRulesAdapter mAdapter;
    private final onSwipeListener mListener;

    public ItemTouchCallback(SimpleBonusRulesAdapter adapter, onSwipeListener listener) {
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mAdapter.onItemDissmiss(position);
        if (mListener != null) {
            mListener.onSwiped(mAdapter, position);
        }
    }

    public interface onSwipeListener {
        void onSwiped(SimpleBonusRulesAdapter adapter, int position);
    }
}
