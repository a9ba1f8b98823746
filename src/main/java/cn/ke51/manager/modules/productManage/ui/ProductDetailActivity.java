/*
 * Shows one product's details and lets the user edit them one field at a time, saving each change
 * to the server right away. After a short delay, onCreate requests the details through
 * RequestFragment. onVolleyResponse routes the reply by request code, and setProductDetailData
 * fills the views, keeps the loaded data in mProductDetailData and a copy of it in
 * mCopyProductDetailData. Each click handler opens an editor: FieldEdit, ImageEdit, the category
 * list or the image picker. Its result comes back in onActivityResult or onImageUploadSuccess, is written into
 * mCopyProductDetailData, and updateProduct sends the whole product. The update reply either
 * adopts the edited data and posts a ProductUpdateEvent, or shows the error.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.ProductUpdateEvent;
import cn.ke51.manager.modules.common.FieldEdit;
import cn.ke51.manager.modules.common.ImageEdit;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.modules.productManage.bean.ProductDetailData;
import cn.ke51.manager.modules.productManage.bean.ProductEditResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends ImageUploadActivity implements RequestFragment.Listener {
    /**
     * 获取详情
     */
    private final static int REQUEST_CODE_LOAD_PRODUCT_DETAIL = 1;
    /**
     * 编辑商品
     */
    private final static int REQUEST_CODE_UPDATE_PRODUCT = 2;

    /**
     * 选择商品分类
     */
    private final static int REQUEST_CODE_SELECT_PRODUCT_CATE = 1;

    private final static String KEY_PREFIX = ProductDetailActivity.class.getName();
    /**
     * Intent extra that holds the product id read in onCreate; the class-name prefix keeps the key
     * apart from other activities' extras.
     */
    public final static String EXTRA_ID = KEY_PREFIX + "extra_id";

    /**
     * The view fields are package-private because ProductDetailActivity$$ViewBinder assigns them
     * directly in bind and sets them to null in unbind.
     */
    CircleImageView mProductAvatar;
    TextView mProductName;
    TextView mProductCate;
    TextView mPrice;
    TextView mStockNum;
    TextView mProductDesc;
    RelativeLayout mLoadStateLayout;
    BallRectangleView mBallRectangleView;
    ImageView mProductImage;
    ScrollView mContent;
    TextView mUnit;
    TextView costPrice;
    LinearLayout rlCostPrice;
    TextView barCode;
    RelativeLayout rlBarCode;

    private String mProductId;
    private ProductDetailData mProductDetailData;
    /**
     * Working copy that the editors write into and that updateProduct sends; after a failed
     * update it is made again from mProductDetailData.
     */
    private ProductDetailData mCopyProductDetailData;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        // Screens pass the id under EXTRA_ID, the "product/id/:{id}" route under "id"; the value is
        // passed unchanged to the detail request and the spec screen.
        mProductId = getIntent().hasExtra(EXTRA_ID) ? getIntent().getStringExtra(EXTRA_ID) : getIntent().getStringExtra("id");
        // The first load is posted to run 500 ms later on this thread's looper rather than inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadProductDetail();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Clears the bound view fields through the view binder's unbind.
        ButterKnife.unbind(this);
    }


    // =================================================================================================================
    // 获取商品详情
    //=================================================================================================================
    private void loadProductDetail() {
        // Shows the loading indicator. Only a successful load hides it again, so after a failure
        // it stays visible next to the error toast.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        // The reply returns to onVolleyResponse under this request code; the tag argument is null.
        RequestFragment.startRequest(REQUEST_CODE_LOAD_PRODUCT_DETAIL,
                ApiRequests.newProductDetailRequest(this, mProductId), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError e, Object tag) {
        // Codes other than the two request constants are ignored, and each cast relies on the
        // request for that code producing the matching result type.
        switch (requestCode) {
            case REQUEST_CODE_LOAD_PRODUCT_DETAIL:
                onLoadProductDetailResponse(success, (ProductDetailData) result, e);
                break;
            case REQUEST_CODE_UPDATE_PRODUCT:
                onUpdateProductResponse(success, (ProductEditResult) result, e);
                break;
        }
    }

    private void onUpdateProductResponse(boolean success, ProductEditResult result, VolleyError e) {
        if (success) {
            // The edited data becomes the displayed data and is redrawn, then other screens learn
            // of the change through the event bus, using the product returned by the server.
            mProductDetailData = mCopyProductDetailData;
            setProductDetailData(mProductDetailData);
            EventBus.getDefault().post(new ProductUpdateEvent(result.getPro()));
        } else {
            String errorString = ApiError.getErrorString(this, e);
            ToastUtils.show(errorString, this);
            // Copies the displayed data again, so the next edit starts from there.
            mCopyProductDetailData = copy(mProductDetailData);
        }
        // Runs on both paths, so the dialog shown by updateProduct always closes.
        DialogUtil.dismissProgressDialog();
    }

    private void onLoadProductDetailResponse(boolean success, ProductDetailData result, VolleyError e) {
        if (success) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
            setProductDetailData(result);
        } else {
            String errorString = ApiError.getErrorString(this, e);
            ToastUtils.show(errorString, this);
        }
    }

    /**
     * Fills every field from data.getProduct() and makes the content visible. It also keeps the
     * data and a fresh working copy of it, so any later edit starts from this data.
     */
    public void setProductDetailData(ProductDetailData data) {
        mContent.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadDefaultImage(mProductAvatar, data.getProduct().getPic_url(), this);
        mProductName.setText(data.getProduct().getName());
        mProductCate.setText(data.getProduct().getTag_name());
        mPrice.setText(data.getProduct().getPrice());
        mStockNum.setText(data.getProduct().getStock_sum());
        mProductDesc.setText(data.getProduct().getDescription());
        mUnit.setText(data.getProduct().getUnit_name());
        costPrice.setText(data.getProduct().getCost_price());
        barCode.setText(data.getProduct().getBar_code());
        final List<String> pic_urls = data.getProduct().getPic_urls();
        // The gallery view shows only the first URL, and only when the list is non-empty; an empty
        // or null list hides the image view.
        if (pic_urls != null && pic_urls.size() > 0) {
            mProductImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mProductImage, pic_urls.get(0), this);
        } else {
            mProductImage.setVisibility(View.GONE);
        }
        mProductDetailData = data;
        mCopyProductDetailData = copy(mProductDetailData);
    }

    private static ProductDetailData copy(ProductDetailData data) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), ProductDetailData.class);
    }

    /**
     * The picker's upload result arrives in onImageUploadSuccess, which replaces the main picture
     * URL.
     */
    void productAvartarClick() {
        pickImage(true, 0, 0, 999);
    }

    void productNameClick() {
        // The title given to FieldEdit is also the result key matched in onActivityResult, so
        // every title used here must equal a case label there.
        FieldEdit.of("商品名称", mProductName.getText().toString()).start(this);
    }

    void productCateClick() {
        // The chosen category returns through onActivityResult under
        // REQUEST_CODE_SELECT_PRODUCT_CATE.
        Intent intent = new Intent(this, ProductCateListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PRODUCT_CATE);
    }

    void priceClick() {
        final FieldEdit.Options options = new FieldEdit.Options();
        // Uses a decimal number keyboard; the edited value still comes back and is sent as a
        // string.
        options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        FieldEdit.of("价格(元)", mPrice.getText().toString()).withOptions(options).start(this);
    }

    void stockNumClick() {
        final FieldEdit.Options options = new FieldEdit.Options();
        options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        FieldEdit.of("库存(个)", mStockNum.getText().toString()).withOptions(options).start(this);
    }

    /**
     * Shared click target for the cost-price and bar-code rows, told apart by view id; bar-code
     * input is capped at 16 characters.
     */
    public void onViewClicked(View view) {
        final FieldEdit.Options options;
        switch (view.getId()) {
            case R.id.rl_cost_price:
                options = new FieldEdit.Options();
                options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                FieldEdit.of("成本价(元)", costPrice.getText().toString()).withOptions(options).start(this);
                break;
            case R.id.rl_bar_code:
                options = new FieldEdit.Options();
                options.setMaxLength(16);
                FieldEdit.of("商品条码", barCode.getText().toString()).withOptions(options).start(this);
                break;
        }
    }

    void specClick() {
        // Specs are edited on a separate screen keyed by the product id.
        SpecListActivity.actionStart(this, mProductId);
    }

    void unitClick() {
        final FieldEdit.Options options = new FieldEdit.Options();
        FieldEdit.of("库存单位", mUnit.getText().toString()).withOptions(options).start(this);
    }

    void productDescClick() {
        final FieldEdit.Options options = new FieldEdit.Options();
        options.setMaxLines(8);
        FieldEdit.of("商品描述", mProductDesc.getText().toString()).withOptions(options).start(this);
    }

    void productImageClick() {
        // Ignores taps until the first successful load has set mProductDetailData.
        if (mProductDetailData == null) {
            return;
        }
        // The cast requires the bean's list to be an ArrayList; the editor's result comes back
        // under code 23.
        ImageEdit.of((ArrayList<String>) mProductDetailData.getProduct().getPic_urls(), "商品图片").start(this);

    }

    /**
     * Sends every field of mCopyProductDetailData, not only the changed one, after a one-second
     * delay. The progress dialog appears only when the delayed task runs, and
     * onUpdateProductResponse dismisses it.
     */
    private void updateProduct() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showProgressDialog(ProductDetailActivity.this, "修改中...");
                RequestFragment.startRequest(REQUEST_CODE_UPDATE_PRODUCT,
                        ApiRequests.newProductEditRequest(ProductDetailActivity.this, mCopyProductDetailData.getProduct().getId(),
                                mCopyProductDetailData.getProduct().getName(), mCopyProductDetailData.getProduct().getCate_id(),
                                mCopyProductDetailData.getProduct().getPrice(), mCopyProductDetailData.getProduct().getPic_url(),
                                mCopyProductDetailData.getProduct().getDescription(), mCopyProductDetailData.getProduct().getUnit_name(),
                                getImagesUrls(),
                                mCopyProductDetailData.getProduct().getStock_sum(), null, mCopyProductDetailData.getProduct().getCost_price(), mCopyProductDetailData.getProduct().getBar_code()), null, ProductDetailActivity.this);
            }
        }, 1000);
    }

    /**
     * Joins the picture list with commas and returns null for an empty list. For [a.jpg, b.jpg]
     * the loop builds "a.jpg,b.jpg," and the trailing comma is then removed, giving "a.jpg,b.jpg".
     */
    private String getImagesUrls() {
        List<String> pic_urls = mCopyProductDetailData.getProduct().getPic_urls();
        if (pic_urls == null || pic_urls.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String url : pic_urls) {
            builder.append(url + ",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled editors return early, so nothing is changed or sent.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_PRODUCT_CATE:
                final ProductCateData.CatelistBean catelist =
                        data.getParcelableExtra(ProductCateListActivity.EXTRA_PRODUCT_CATE);
                // Both the id and the displayed name are set, so the redraw after a successful
                // save shows the new category.
                if (catelist != null) {
                    mCopyProductDetailData.getProduct().setCate_id(catelist.getId());
                    mCopyProductDetailData.getProduct().setTag_name(catelist.getName());
                    updateProduct();
                }

                break;
            // result of the product image editor
            case ImageEdit.REQUEST_IMAGE_EDIT:
                // The edited list replaces the whole picture list before the save.
                final ArrayList<String> images = data.getStringArrayListExtra(ImageEdit.EXTRA_RESULT);
                mCopyProductDetailData.getProduct().setPic_urls(images);
                updateProduct();
                break;
            // result of a single field editor, keyed by the field title
            case FieldEdit.REQUEST_FIELD_EDIT:
                final String key = data.getStringExtra(FieldEdit.EXTRA_RESULT_KEY);
                final String value = data.getStringExtra(FieldEdit.EXTRA_RESULT_VALUE);
                // The title is first mapped to an index, and the index then picks the setter. For
                // example, the key "价格(元)" gives which = 1 and sets the price. An unknown title
                // leaves which at -1, so no field changes, but the product is still resent.
                int which=-1;
                switch (key){
                    case "商品名称":which=0;break;
                    case "价格(元)":which=1;break;
                    case "库存(个)":which=2;break;
                    case "库存单位":which=3;break;
                    case "商品描述":which=4;break;
                    case "成本价(元)":which=5;break;
                    case "商品条码":which=6;break;
                }
                switch (which){
                    case 0:
                        mCopyProductDetailData.getProduct().setName(value);
                        break;
                    case 1:
                        mCopyProductDetailData.getProduct().setPrice(value);
                        break;
                    case 2:
                        mCopyProductDetailData.getProduct().setStock_sum(value);
                        break;
                    case 3:
                        mCopyProductDetailData.getProduct().setUnit_name(value);
                        break;
                    case 4:
                        mCopyProductDetailData.getProduct().setDescription(value);
                        break;
                    case 5:
                        mCopyProductDetailData.getProduct().setCost_price(value);
                        break;
                    case 6:
                        mCopyProductDetailData.getProduct().setBar_code(value);
                        break;
                }
                updateProduct();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageUploadSuccess(final List<String> urls, final int request) {
        // Only the first uploaded URL is used, as the product's main picture; the request argument
        // is not examined.
        if (urls == null || urls.isEmpty()) {
            return;
        }

        final String url = urls.get(0);

        if (StringUtils.isEmpty(url)) {
            return;
        }
        mCopyProductDetailData.getProduct().setPic_url(url);
        updateProduct();
    }
}
