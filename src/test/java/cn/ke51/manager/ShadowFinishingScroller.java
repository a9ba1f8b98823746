package cn.ke51.manager;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric's clock stands still while the main looper runs, so a Scroller never ends and a
 * view that re-posts itself until its scroll ends (the pull-to-refresh frame) would run forever.
 * Here a scroll reaches its end on the first step, as it does on a phone once its time is up.
 */
@Implements(Scroller.class)
public class ShadowFinishingScroller {

    @RealObject
    private Scroller realScroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (realScroller.isFinished()) {
            return false;
        }
        realScroller.abortAnimation();
        return true;
    }
}
