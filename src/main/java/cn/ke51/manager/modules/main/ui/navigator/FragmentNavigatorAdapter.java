/*
 * Defines how a navigator gets a fragment, a tag and the tab count by position.
 */
package cn.ke51.manager.modules.main.ui.navigator;

import android.support.v4.app.Fragment;

public interface FragmentNavigatorAdapter {
	Fragment onCreateFragment(int position);

	String getTag(int position);

	int getCount();
}
