/*
 * Settings for one image pick, and the call that opens the picker (MultiImageSelectorActivity)
 * for a result: create(), then showCamera / count / maxWidth / maxHeight / single() or multi(),
 * then start(activity, requestCode). The picker answers RESULT_OK with the chosen files' paths as
 * an ArrayList<String> under "select_result" (EXTRA_RESULT).
 */
package cn.ke51.manager.component.multiImageSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private static final int DEFAULT_COUNT = 9;

    private boolean mShowCamera = true;
    private int mMaxCount = DEFAULT_COUNT;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;
    private int mMaxWidth = 0;
    private int mMaxHeight = 0;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * Whether the grid starts with a "take a photo" cell.
     */
    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /**
     * Most images a multi pick may return; 0 or less keeps the default of 9.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count > 0 ? count : DEFAULT_COUNT;
        return this;
    }

    /**
     * Chosen images wider than this (in pixels) come back as a scaled-down copy; 0 means no limit.
     */
    public MultiImageSelector maxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    /**
     * Chosen images higher than this (in pixels) come back as a scaled-down copy; 0 means no
     * limit.
     */
    public MultiImageSelector maxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    /**
     * One image: a tap returns it at once.
     */
    public MultiImageSelector single() {
        mMode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /**
     * Up to count images, returned with the done button.
     */
    public MultiImageSelector multi() {
        mMode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_WIDTH, mMaxWidth);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_HEIGHT, mMaxHeight);
        return intent;
    }
}
