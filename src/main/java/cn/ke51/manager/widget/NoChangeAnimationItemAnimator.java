/*
 * A default item animator with change animations disabled, so changed items rebind without
 * cross-fading.
 */
package cn.ke51.manager.widget;

import android.support.v7.widget.DefaultItemAnimator;

public class NoChangeAnimationItemAnimator extends DefaultItemAnimator {

    public NoChangeAnimationItemAnimator(){
        super();
        setSupportsChangeAnimations(false);
    }
}
