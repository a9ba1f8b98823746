/*
 * Shows a grid of image URLs, lets the user add more through the picker inherited from
 * ImageUploadActivity, and returns the final list. The parent compresses picked images through its
 * helper. The helper's success callback delivers URLs to onImageUploadSuccess, which appends them
 * to the adapter. Save copies every adapter item, in order, into EXTRA_RESULT and finishes with
 * RESULT_OK.
 */
package cn.ke51.manager.modules.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.adapter.ImageAdapter;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageEditActivity extends ImageUploadActivity{

    /**
     * Upper limit on the adapter's total item count, including the images passed in through the
     * intent.
     */
    public static final int IMAGE_MAX_COUNT = 5;

    RecyclerView mImageRecyclerView;
    ImageView mImageAdd;

    private ImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        ButterKnife.bind(this);

        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(ImageEdit.EXTRA_IMAGE_URLS);
        String title = getIntent().getStringExtra(ImageEdit.EXTRA_TITLE);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
        mImageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);

        mImageRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        mImageAdapter = new ImageAdapter(this, imageUrls);
        mImageRecyclerView.setAdapter(mImageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Does nothing while a picked batch is still being processed. The parent clears isCanClick
     * when a pick result arrives, and onImageUploadSuccess sets it back.
     */
    void addImage(){
        if (!isCanClick){
            return;
        }

        if (mImageAdapter.getItemCount() >= IMAGE_MAX_COUNT){
            ToastUtils.show("图片不能超过" + IMAGE_MAX_COUNT + "个",this);
            return;
        }
        // Asks only for the room that is left; for example, with 2 images the picker allows 3
        // more. REQUEST_IMAGE is the only code the parent's onActivityResult handles.
        pickImage(true,MODE_MULTI,(IMAGE_MAX_COUNT - mImageAdapter.getItemCount()),REQUEST_IMAGE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save){
            ArrayList<String> imageList = new ArrayList<>();
            // Copies every current item in adapter order, covering both the images passed in and
            // the ones added here.
            for (int i = 0; i < mImageAdapter.getItemCount(); i++) {
                imageList.add(mImageAdapter.getItem(i));
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(ImageEdit.EXTRA_RESULT, imageList);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImageUploadSuccess(List<String> imagesUrls, int requestCode) {
        mImageAdapter.addAll(imagesUrls);
        // Re-enables the add button once the new batch is in the adapter.
        isCanClick = true;
    }
}
