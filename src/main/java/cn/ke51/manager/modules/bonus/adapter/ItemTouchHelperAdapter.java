/*
 * Callbacks for moving an item and dismissing one by position.
 */
package cn.ke51.manager.modules.bonus.adapter;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDissmiss(int position);
}
