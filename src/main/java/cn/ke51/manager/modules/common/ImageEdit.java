/*
 * Builds the intent that opens ImageEditActivity with a list of image URLs and a title, and starts
 * it for a result. A caller typically runs of(...).start(activity), then reads the edited list
 * from EXTRA_RESULT in onActivityResult under REQUEST_IMAGE_EDIT, or under its own code if it
 * passed one.
 */
package cn.ke51.manager.modules.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ImageEdit {
    public static final int REQUEST_IMAGE_EDIT = 23;
    /**
     * The keys take ImageEditActivity's class name plus a dot as their prefix, so the activity
     * reads them under the same names.
     */
    private static final String KEY_PREFIX = ImageEditActivity.class.getName() + ".";
    public static final String EXTRA_IMAGE_URLS = KEY_PREFIX + "imageUrls";
    public static final String EXTRA_TITLE = KEY_PREFIX + "title";
    public static final String EXTRA_RESULT = KEY_PREFIX + "extra_result";

    private ArrayList<String> mImageUrls;
    private String mTitle;
    /**
     * A single intent is kept and reused. Repeated getIntent calls return the same object with its
     * class and extras overwritten.
     */
    private Intent mImageEditIntent = new Intent();

    public ImageEdit(ArrayList<String> imageUrls, String title) {
        this.mImageUrls = imageUrls;
        this.mTitle = title;
    }

    public static ImageEdit of(ArrayList<String> imageUrls, String title) {
        return new ImageEdit(imageUrls, title);
    }

    public void start(Activity activity) {
        start(activity, REQUEST_IMAGE_EDIT);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public Intent getIntent(Context context) {
        mImageEditIntent.setClass(context, ImageEditActivity.class);
        mImageEditIntent.putStringArrayListExtra(EXTRA_IMAGE_URLS, mImageUrls);
        mImageEditIntent.putExtra(EXTRA_TITLE, mTitle);
        return mImageEditIntent;
    }

}
