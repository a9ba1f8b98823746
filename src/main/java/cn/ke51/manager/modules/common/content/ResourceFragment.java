/*
 * Empty subclass giving resource fragments a shared TargetedRetainedFragment base type.
 */
package cn.ke51.manager.modules.common.content;

import cn.ke51.manager.component.retainedFragment.TargetedRetainedFragment;

public class ResourceFragment extends TargetedRetainedFragment {
}
