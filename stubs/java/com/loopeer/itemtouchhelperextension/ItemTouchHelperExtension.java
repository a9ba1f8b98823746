package com.loopeer.itemtouchhelperextension;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Stand-in for loopeer's ItemTouchHelperExtension (swipe and drag for RecyclerView rows),
 * written from the app's calls: built on the support library's ItemTouchHelper, whose swipe and
 * drag handling it uses as it is. A Callback says which moves a row allows (getMovementFlags)
 * and hears about them (onMove, onSwiped); attachToRecyclerView() puts it on a list.
 */
public class ItemTouchHelperExtension extends ItemTouchHelper {

    public ItemTouchHelperExtension(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
    }
}
