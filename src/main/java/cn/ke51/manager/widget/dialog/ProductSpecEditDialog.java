package cn.ke51.manager.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Edits one product spec (name, price, stock, cost price, bar code), or fills in a new one when
 * given null. 确定 checks that name, price and stock are filled in and hands the spec to the
 * listener; an edited spec keeps every other field (id, sku_no) it came with.
 */
public class ProductSpecEditDialog extends DialogFragment {

    private static final String EXTRA_SPEC_JSON = "extra_spec_json";

    /**
     * JSON field names of ProductSpecListData.ListBean, as the server sends them.
     */
    private static final String FIELD_NAME = "name";
    private static final String FIELD_PRICE = "price";
    private static final String FIELD_STOCK_SUM = "stock_sum";
    private static final String FIELD_COST_PRICE = "cost_price";
    private static final String FIELD_BAR_CODE = "bar_code";

    private final Gson mGson = new Gson();

    private OnClickListener mOnClickListener;

    private EditText mNameEditText;
    private EditText mPriceEditText;
    private EditText mStockEditText;
    private EditText mCostPriceEditText;
    private EditText mBarCodeEditText;

    /**
     * @param spec the spec to edit, or null to add a new one
     */
    public static ProductSpecEditDialog editDialog(ProductSpecListData.ListBean spec) {
        ProductSpecEditDialog dialog = new ProductSpecEditDialog();
        Bundle args = new Bundle();
        // The bean travels as its JSON, so it needs to be neither Parcelable nor Serializable.
        if (spec != null) {
            args.putString(EXTRA_SPEC_JSON, new Gson().toJson(spec));
        }
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private JsonObject originalSpec() {
        String json = getArguments() == null ? null : getArguments().getString(EXTRA_SPEC_JSON);
        if (json == null) {
            return new JsonObject();
        }
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_spec_edit,
                null, false);
        mNameEditText = (EditText) view.findViewById(R.id.et_spec_name);
        mPriceEditText = (EditText) view.findViewById(R.id.et_spec_price);
        mStockEditText = (EditText) view.findViewById(R.id.et_spec_stock_sum);
        mCostPriceEditText = (EditText) view.findViewById(R.id.et_spec_cost_price);
        mBarCodeEditText = (EditText) view.findViewById(R.id.et_spec_bar_code);

        JsonObject spec = originalSpec();
        boolean isNew = spec.entrySet().isEmpty();
        // Restored dialogs keep what was typed: EditText state is restored with the view.
        if (savedInstanceState == null) {
            mNameEditText.setText(stringField(spec, FIELD_NAME));
            mPriceEditText.setText(stringField(spec, FIELD_PRICE));
            mStockEditText.setText(stringField(spec, FIELD_STOCK_SUM));
            mCostPriceEditText.setText(stringField(spec, FIELD_COST_PRICE));
            mBarCodeEditText.setText(stringField(spec, FIELD_BAR_CODE));
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(isNew ? "添加规格" : "编辑规格")
                .setView(view)
                // The click listener is replaced in onStart so that a failed check keeps the
                // dialog open.
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositive();
            }
        });
    }

    private void onPositive() {
        if (!checkFilled(mNameEditText) | !checkFilled(mPriceEditText)
                | !checkFilled(mStockEditText)) {
            return;
        }
        JsonObject spec = originalSpec();
        spec.addProperty(FIELD_NAME, text(mNameEditText));
        spec.addProperty(FIELD_PRICE, text(mPriceEditText));
        spec.addProperty(FIELD_STOCK_SUM, text(mStockEditText));
        spec.addProperty(FIELD_COST_PRICE, text(mCostPriceEditText));
        spec.addProperty(FIELD_BAR_CODE, text(mBarCodeEditText));
        ProductSpecListData.ListBean result = mGson.fromJson(spec,
                ProductSpecListData.ListBean.class);
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onPositiveBtnClick(result);
        }
    }

    private boolean checkFilled(EditText editText) {
        if (TextUtils.isEmpty(text(editText))) {
            editText.setError(getString(R.string.widgets_not_empty));
            return false;
        }
        return true;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static String stringField(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.getAsString();
    }

    public interface OnClickListener {
        /**
         * @param listBean the spec as filled in
         */
        void onPositiveBtnClick(ProductSpecListData.ListBean listBean);
    }
}
