/*
 * Maps five tab positions to fragment instances and tag strings for a fragment navigator. The
 * count comes from the tag array.
 */
package cn.ke51.manager.modules.main.ui.navigator;

import android.support.v4.app.Fragment;

import cn.ke51.manager.modules.main.ui.CustomerListFragment;
import cn.ke51.manager.modules.main.ui.IndexFragment;
import cn.ke51.manager.modules.main.ui.MessageListFragment;
import cn.ke51.manager.modules.main.ui.MoreFragment;
import cn.ke51.manager.modules.main.ui.OrderListFragment;

public class MainFragmentNavigatorAdapter implements FragmentNavigatorAdapter {

	/**
	 * This order must match the branches in onCreateFragment. For example, position 2 is both the
	 * "Order" tag and an OrderListFragment.
	 */
	private static final String[] TABS = {  "Index", "Message", "Order", "Customer", "More"};

	@Override
	public Fragment onCreateFragment(int position) {
		Fragment f = null;
		if (position == 0) {
			f = IndexFragment.newInstance();
		} else if (position == 1) {
			f = MessageListFragment.newInstance();
		} else if (position == 2) {
			f = OrderListFragment.newInstance();
		} else if (position == 3) {
			f = CustomerListFragment.newInstance();
		} else if (position == 4) {
			f = MoreFragment.newInstance();
		}
		// Positions outside 0–4 fall through every branch and return null.
		return f;
	}

	@Override
	public String getTag(int position) {
		// A position outside 0–4 throws ArrayIndexOutOfBoundsException here instead of returning
		// null.
		return TABS[position];
	}

	@Override
	public int getCount() {
		return TABS.length;
	}

}
