/*
 * Builds the form for registering a Bluetooth printer passed in by the caller, and stores it in a
 * local table with its optional table or category links. The user fills the fields through
 * StringPickerDialog pickers: tapping a field reaches onSelect, and the picked value is written
 * back into that field. The receipt-type choice decides whether the print-range field offers
 * tables or product categories. Picking a partial range sets mPrintArea and opens a selection
 * screen, and its result arrives in onActivityResult. Tapping save runs validation; on success,
 * onValidationSucceeded turns the field texts into a Printer, saves it, saves the link rows, posts
 * PrinterChangeEvent and returns to the printer list.
 */
package cn.ke51.manager.modules.printer.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.PrinterChangeEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.ProductCategory;
import cn.ke51.manager.modules.printer.model.Tables;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.widget.dialog.StringPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddBtPrinterActivity extends BaseActivity implements Validator.ValidationListener, OnClickSelectListener {

    private static final String KEY_PREFIX = AddBtPrinterActivity.class.getName() + ".";
    /**
     * The caller must put a BluetoothDevice parcelable under this key, because onCreate
     * dereferences it without a null check.
     */
    public static final String EXTRA_BLUETOOTH_DEVICE = KEY_PREFIX + "bluetooth_device";

    /**
     * These request codes let onActivityResult tell the table-selection result from the
     * category-selection result.
     */
    private static final int REQUEST_CODE_SELECT_TABLE = 6;
    private static final int REQUEST_CODE_SELECT_PRODUCT_CATE = 7;

    private static final String TAG = PrinterDetailActivity.class.getName();

    /**
     * This is the only field with a validation annotation, so an empty name is the only thing that
     * can fail validation.
     */
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetName;
    EnhancedEditText eetPagerSpecification;
    EnhancedEditText eetReceiptType;
    EnhancedEditText eetTables;
    EnhancedEditText eetPrintNum;
    EnhancedEditText eetAutoPrint;

    Button save;

    private BluetoothDevice mBluetoothDevice;
    /**
     * These lists are set only when a selection screen returns RESULT_OK. Until then they stay
     * null, and onValidationSucceeded then writes no link rows.
     */
    private ArrayList<Table> mSelectTables;
    private ArrayList<ProductCateData.CatelistBean> mSelectCategory;

    private Validator mValidator;

    /**
     * The range dialogs set this value. It is passed to the Printer and also decides whether table
     * or category rows are saved.
     */
    private int mPrintArea = PrinterConstants.PrintArea.ALL; //0-->全部 1-->部分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_bt_printer);
        ButterKnife.bind(this);

        // Binding must run before this point, because the next lines write into eetName.
        mBluetoothDevice = getIntent().getParcelableExtra(EXTRA_BLUETOOTH_DEVICE);

        // When the device reports no name, a placeholder text is shown, so the name field is never
        // empty at first.
        eetName.setText(mBluetoothDevice.getName() == null ? "未知设备" : mBluetoothDevice.getName());
        // This puts the cursor at the end of the real device name. The length check skips the
        // placeholder case and empty names.
        if (mBluetoothDevice.getName() != null && mBluetoothDevice.getName().length() > 0) {
            eetName.setSelection(mBluetoothDevice.getName().length());
        }
        initEvents();
        // The Validator reads the NotEmpty annotation from this activity's fields, so it is
        // created after ButterKnife has filled them.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
    }

    private void initEvents() {
        eetPagerSpecification.setOnClickSelectListener(this);
        eetReceiptType.setOnClickSelectListener(this);
        eetTables.setOnClickSelectListener(this);
        eetPrintNum.setOnClickSelectListener(this);
        eetAutoPrint.setOnClickSelectListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * The bound save button calls this method. The outcome comes back through
     * onValidationSucceeded or onValidationFailed, not as a return value.
     */
    public void save() {
        mValidator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Texts other than the two paper sizes leave the value at 0, so an unset field saves the
        // same as "58mm".
        int pagerType = PrinterConstants.Pager_Specification.SPE_58;
        if ("58mm".equals(eetPagerSpecification.getText().toString())) {
            pagerType = PrinterConstants.Pager_Specification.SPE_58;
        } else if (("80mm".equals(eetPagerSpecification.getText().toString()))) {
            pagerType = PrinterConstants.Pager_Specification.SPE_80;
        }

        // "前台" maps to 0 and "后厨" maps to 1. Any other text, including an unset field, stays 0.
        int receiptType = PrinterConstants.ReceiptType.FOREGROUND;
        if ("前台".equals(eetReceiptType.getText().toString())) {
            receiptType = PrinterConstants.ReceiptType.FOREGROUND;
        } else if (("后厨".equals(eetReceiptType.getText().toString()))) {
            receiptType = PrinterConstants.ReceiptType.BACKGROUND;
        }

        // Only the first character is parsed, so the text must start with a digit, as the
        // print-number dialog values do. For example, "3份" gives 3.
        int num = Integer.parseInt(eetPrintNum.getText().toString().substring(0, 1));
        // Only the exact text "是" counts as true, so any other text, including an unset field,
        // saves false.
        boolean autoPrint = eetAutoPrint.getText().toString().equals("是");

        Printer printer = new Printer(eetName.getText().toString().trim(),
                PrinterConstants.PrinterType.BT, mBluetoothDevice.getAddress(), pagerType, receiptType, num, autoPrint,
                mPrintArea);

        // The id returned by save becomes the foreign key that ties each Tables or ProductCategory
        // row below to this printer.
        long pId = printer.save();

        // The receipt type is read again here, so only the list that matches the current type is
        // written. Which list is written depends on the current type, not on which screen was
        // opened.
        if (mPrintArea == PrinterConstants.PrintArea.PART) { //表示部分
            if (mSelectTables != null && "前台".equals(eetReceiptType.getText().toString())) {
                for (Table table : mSelectTables) {
                    Tables t = new Tables(table.getId(), pId, table.getName());
                    t.save();
                }
            } else if (mSelectCategory != null && "后厨".equals(eetReceiptType.getText().toString())) {
                for (ProductCateData.CatelistBean pc : mSelectCategory) {
                    // The category id and the printer id are both stored as strings in this model.
                    ProductCategory type = new ProductCategory(pc.getId(), pId + "", pc.getName());
                    type.save();
                }
            }
        }
        // Listeners are told about the new printer before the list screen opens.
        EventBus.getDefault().post(new PrinterChangeEvent());
        openPrintListActivity();

    }

    private void openPrintListActivity() {
        Intent intent = new Intent(this, PrinterListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText fields show the message inline. Any other view type gets a long toast instead.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                EditText eet = (EditText) view;
                eet.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onSelect(View view) {
        // All five selectable fields share this listener, so the view id picks which picker to
        // show.
        switch (view.getId()) {
            case R.id.eet_print_num:
                showPrintNumDialog();
                break;
            case R.id.eet_auto_print:
                showAutoPrintDialog();
                break;
            case R.id.eet_pager_specification:
                showPagerSpecificationDialog();
                break;
            case R.id.eet_receipt_type:
                showReceiptTypeDialog();
                break;
            case R.id.eet_tables:
                // The dialog is chosen by the range field's current text. showReceiptTypeDialog
                // sets this text to "全部桌号" or "全部菜品" when a receipt type is picked.
                if ("全部桌号".equals(eetTables.getText().toString())
                        || "部分桌号".equals(eetTables.getText().toString())) {
                    showTablesDialog();
                } else {
                    showCatesDialog();
                }

                break;
        }
    }

    /**
     * Every picker follows the same pattern. A Bundle carries the values and title, the listener
     * writes the chosen string into its field, and TAG is the fragment tag.
     */
    private void showPrintNumDialog() {
        final Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"1份",
                "2份", "3份"});
        args.putString("title", "打印份数");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetPrintNum.setText(value);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void showPagerSpecificationDialog() {
        final Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"58mm",
                "80mm"});
        args.putString("title", "纸张规格");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetPagerSpecification.setText(value);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void showReceiptTypeDialog() {
        final Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"前台",
                "后厨"});
        args.putString("title", "小票类型");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetReceiptType.setText(value);
                // Changing the receipt type resets the range field to the "all" option of the new
                // type.
                mPrintArea = PrinterConstants.PrintArea.ALL;
                if ("前台".equals(value)) {
                    eetTables.setPrefixText("按桌号打印");
                    eetTables.setText("全部桌号");
                } else {
                    eetTables.setPrefixText("按菜品打印");
                    eetTables.setText("全部菜品");
                }
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void showTablesDialog() {
        final Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"全部桌号",
                "部分桌号"});
        args.putString("title", "打印范围");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                // Choosing the partial option sets mPrintArea to 1 and starts the table selection.
                // The field text is updated right after the activity is started.
                if ("全部桌号".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.ALL;
                } else if ("部分桌号".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.PART;
                    openSelectTableActivity();
                }
                eetTables.setText(value);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void showCatesDialog() {
        final Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"全部菜品",
                "部分菜品"});
        args.putString("title", "打印范围");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                // These are the category counterparts of the table choices. "部分菜品" sets mPrintArea
                // to 1 and opens the category selection.
                if ("全部菜品".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.ALL;
                } else if ("部分菜品".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.PART;
                    openSelectProductCateActivity();
                }
                eetTables.setText(value);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void openSelectTableActivity() {
        Intent intent = new Intent(this, SelectTableActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_SELECT_TABLE.
        startActivityForResult(intent, REQUEST_CODE_SELECT_TABLE);
    }

    private void openSelectProductCateActivity() {
        Intent intent = new Intent(this, SelectProductCateActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PRODUCT_CATE);
    }

    private void showAutoPrintDialog() {
        final Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"是",
                "否"});
        args.putString("title", "自动打印");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetAutoPrint.setText(value);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves an earlier list unchanged; with no earlier list, the range
        // goes back to "all".
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_TABLE:
                    mSelectTables = data.getParcelableArrayListExtra(SelectTableActivity.EXTRA_RESULT);
                    break;
                case REQUEST_CODE_SELECT_PRODUCT_CATE:
                    mSelectCategory = data.getParcelableArrayListExtra(SelectProductCateActivity.EXTRA_RESULT);
                    break;
            }
        } else if ((requestCode == REQUEST_CODE_SELECT_TABLE && mSelectTables == null)
                || (requestCode == REQUEST_CODE_SELECT_PRODUCT_CATE && mSelectCategory == null)) {
            mPrintArea = PrinterConstants.PrintArea.ALL;
            eetTables.setText(requestCode == REQUEST_CODE_SELECT_TABLE ? "全部桌号" : "全部菜品");
        }
    }
}
