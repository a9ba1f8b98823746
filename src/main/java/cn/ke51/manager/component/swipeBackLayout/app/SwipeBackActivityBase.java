/*
 * Interface with three abstract methods and no behaviour of its own; each implementer decides how
 * enabling, layout access and scroll-to-finish work.
 */
package cn.ke51.manager.component.swipeBackLayout.app;

import cn.ke51.manager.component.swipeBackLayout.SwipeBackLayout;

/**
 * SwipeBackActivity的基类
 */

public interface SwipeBackActivityBase {

    void setSwipeBackEnable(boolean enable);

    SwipeBackLayout getSwipeBackLayout();

    void scrollToFinishActivity();

}
