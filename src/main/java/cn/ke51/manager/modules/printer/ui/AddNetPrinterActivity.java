/*
 * Collects a network printer's settings from a form, checks them, and stores the printer and its
 * print scope in the local database. Most fields are filled by StringPickerDialog pickers opened
 * through onSelect. The receipt type decides whether the scope is counted in tables or in product
 * categories. mPrintArea, mSelectTables and mSelectCategory carry the scope choice from the
 * pickers and from the chooser activities started for a result into onValidationSucceeded. Tapping
 * save runs the Validator, which calls back onValidationSucceeded or onValidationFailed; on
 * success a PrinterChangeEvent is posted and the screen closes.
 */
package cn.ke51.manager.modules.printer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.PrinterChangeEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.ProductCategory;
import cn.ke51.manager.modules.printer.model.Tables;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.StringPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.activeandroid.query.Select;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.IpAddress;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddNetPrinterActivity extends BaseActivity implements Validator.ValidationListener, OnClickSelectListener {
    private static final String TAG = PrinterDetailActivity.class.getName();
    /**
     * Request codes let onActivityResult tell a returned table list (6) from a category list
     * (REQUEST_CODE_SELECT_PRODUCT_CATE, 7), so the two must stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_TABLE = 6;

    /**
     * The Saripaar annotations on these fields are what mValidator checks: eetName and eetPort
     * must be non-empty, and eetIp must also be a valid IP address; fields without annotations
     * pass unchecked.
     */
    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_name)
    EnhancedEditText eetName;

    @Bind(R.id.eet_pager_specification)
    EnhancedEditText eetPagerSpecification;

    @IpAddress(message = "不合法的IP地址")
    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_ip)
    EnhancedEditText eetIp;

    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_port)
    EnhancedEditText eetPort;

    @Bind(R.id.eet_receipt_type)
    EnhancedEditText eetReceiptType;


    @Bind(R.id.eet_tables)
    EnhancedEditText eetTables;

    @Bind(R.id.eet_print_num)
    EnhancedEditText eetPrintNum;

    @Bind(R.id.eet_auto_print)
    EnhancedEditText eetAutoPrint;

    @Bind(R.id.save)
    Button save;
    private Validator mValidator;
    /**
     * Filled only by onActivityResult from the chooser activities, these lists stay null until a
     * chooser returns RESULT_OK and are read only when mPrintArea is 1.
     */
    private ArrayList<ProductCateData.CatelistBean> mSelectCategory;
    private ArrayList<Table> mSelectTables;
    /**
     * 0 means the printer prints for every table or category and 1 means only the chosen ones; the
     * value is stored on the Printer and decides whether scope rows are saved.
     */
    private int mPrintArea = PrinterConstants.PrintArea.ALL;
    private static final int REQUEST_CODE_SELECT_PRODUCT_CATE = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_net_printer);
        // Views must be bound before setSelection and initEvents touch the fields, which are null
        // until then.
        ButterKnife.bind(this);
        // Places the cursor after any text the layout already put in the name field.
        eetName.setSelection(eetName.getText().toString().length());
        initEvents();
        // The validator reads this activity's annotated fields and reports back through the
        // ValidationListener methods below.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

    }

    private void initEvents() {
        // eetName, eetIp and eetPort are typed into, while the listed fields send their taps to
        // onSelect so a picker can fill them.
        eetPagerSpecification.setOnClickSelectListener(this);
        eetReceiptType.setOnClickSelectListener(this);
        eetTables.setOnClickSelectListener(this);
        eetPrintNum.setOnClickSelectListener(this);
        eetAutoPrint.setOnClickSelectListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * Only starts validation; the printer is written in onValidationSucceeded, and only once every
     * annotated field passes.
     */
    @OnClick(R.id.save)
    public void save() {
        mValidator.validate();
    }


    @Override
    public void onValidationSucceeded() {
        String ip = eetIp.getText().toString().trim();

        // Refuses a second printer with the same IP: the trimmed address is matched exactly
        // against stored printers, and the method returns before anything is written.
        Printer printer = new Select().from(Printer.class).where("Ip=?", ip).executeSingle();
        if (printer != null) {
            ToastUtils.show("ip不能重复", this);
            return;
        }
        String name = eetName.getText().toString().trim();
        // Paper size maps 58mm to 0 and 80mm to 1; any other text keeps the default 0.
        int pagerType = PrinterConstants.Pager_Specification.SPE_58;
        if ("58mm".equals(eetPagerSpecification.getText().toString())) {
            pagerType = PrinterConstants.Pager_Specification.SPE_58;
        } else if ("80mm".equals(eetPagerSpecification.getText().toString())) {
            pagerType = PrinterConstants.Pager_Specification.SPE_80;
        }
        int port = Integer.parseInt(eetPort.getText()
                .toString().trim());
        // Receipt type maps 前台 to 0 and 后厨 to 1, defaulting to 0. The same two labels later decide
        // which kind of scope rows is written.
        int receiptType = PrinterConstants.ReceiptType.FOREGROUND;
        if ("前台".equals(eetReceiptType.getText().toString())) {
            receiptType = PrinterConstants.ReceiptType.FOREGROUND;
        } else if ("后厨".equals(eetReceiptType.getText().toString())) {
            receiptType = PrinterConstants.ReceiptType.BACKGROUND;
        }
        // The copy count comes from the first character of the print-number text alone, so text
        // beginning with 3 gives num 3.
        int num = Integer.parseInt(eetPrintNum.getText().toString().substring(0, 1));
        // Auto print is true only when the field reads exactly 是.
        boolean autoPrint = eetAutoPrint.getText().toString().equals("是");
        Printer printer1 = new Printer(name, PrinterConstants.PrinterType.NET, pagerType, ip, port, receiptType, num, autoPrint, mPrintArea);
        // save returns the new row id, which later links each scope row to this printer; -1 is
        // treated as a failed insert.
        long savePrinterId = printer1.save();
        if (savePrinterId != -1) {
            //局部打印，保存信息
            if (mPrintArea == PrinterConstants.PrintArea.PART) {
                //保存相关数据进数据库
                if (mSelectTables != null && "前台".equals(eetReceiptType.getText().toString())) {
                    // With partial scope and a 前台 receipt, one Tables row per chosen table stores
                    // the table id and name against the new printer id.
                    for (Table table : mSelectTables) {
                        Tables tables = new Tables(table.getId(), savePrinterId, table.getName());
                        tables.save();
                    }

                } else if (mSelectCategory != null && "后厨".equals(eetReceiptType.getText().toString())) {
                    // ProductCategory takes the category id and the printer id as strings, so both
                    // are converted before one row is saved per chosen category. If no list came
                    // back from the chooser, the printer stays saved with no rows.
                    for (ProductCateData.CatelistBean category : mSelectCategory) {
                        new ProductCategory("" + category.getId(), "" + savePrinterId, category.getName()).save();
                    }
                }

            }
            // Posting the event lets any PrinterChangeEvent subscriber react to the new printer
            // before this screen finishes.
            EventBus.getDefault().post(new PrinterChangeEvent());
            finish();
        } else {
            ToastUtils.show("发生异常", this);
        }

    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every error is reported: text fields show the collated message inline through setError,
        // and any other view falls back to a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSelect(View v) {
        // Dispatches taps from the selectable fields by view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.eet_pager_specification:
                showPagerSpecificationDialog();
                break;
            case R.id.eet_receipt_type:
                showReceiptTypeDialog();
                break;
            case R.id.eet_tables:
                // eetTables serves both kinds of scope, so its current text picks the dialog. The
                // two table labels open the table choice, and any other text opens the category
                // choice.
                String tablesText = eetTables.getText().toString();
                if ("全部桌号".equals(tablesText) || "部分桌号".equals(tablesText)) {
                    showTablesDialog();
                } else {
                    showCatesDialog();
                }
                break;
            case R.id.eet_print_num:
                showPrintNumDialog();
                break;
            case R.id.eet_auto_print:
                showAutoPrintDialog();
                break;
        }
    }

    private void showPrintNumDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"1份", "2份", "3份"});
        bundle.putString("title", "打印份数");
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetPrintNum.setText(value);
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }

    private void showPagerSpecificationDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"58mm", "80mm"});
        bundle.putString("title", "纸张规格");
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetPagerSpecification.setText(value);
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }

    private void showReceiptTypeDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"前台", "后厨"});
        bundle.putString("title", "小票类型");
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetReceiptType.setText(value);
                // the print range is reset to "all" together with its text
                mPrintArea = PrinterConstants.PrintArea.ALL;
                // Switching the receipt type swaps eetTables between the table wording and the
                // category wording, which is what onSelect reads later to choose the scope dialog.
                if ("前台".equals(value)) {
                    eetTables.setPrefixText("按桌号打印");
                    eetTables.setText("全部桌号");
                } else {
                    eetTables.setPrefixText("按菜品打印");
                    eetTables.setText("全部菜品");

                }
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }


    private void showTablesDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"全部桌号", "部分桌号"});
        bundle.putString("title", "打印范围");
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                // Choosing the partial option sets mPrintArea to 1 and at once launches the table
                // chooser, whose list arrives later in onActivityResult. The text is set in both
                // cases.
                if ("全部桌号".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.ALL;
                } else if ("部分桌号".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.PART;
                    openSelectTableActivity();
                }
                eetTables.setText(value);
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }

    private void showCatesDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"全部菜品", "部分菜品"});
        bundle.putString("title", "打印范围");
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                // Same pattern as showTablesDialog, except that the partial option launches the
                // category chooser.
                if ("全部菜品".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.ALL;
                } else if ("部分菜品".equals(value)) {
                    mPrintArea = PrinterConstants.PrintArea.PART;
                    openSelectProductCateActivity();
                }
                eetTables.setText(value);
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }

    private void openSelectTableActivity() {
        startActivityForResult(new Intent(this, SelectTableActivity.class), REQUEST_CODE_SELECT_TABLE);
    }

    private void openSelectProductCateActivity() {
        startActivityForResult(new Intent(this, SelectProductCateActivity.class), REQUEST_CODE_SELECT_PRODUCT_CATE);
    }

    private void showAutoPrintDialog() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{"是", "否"});
        bundle.putString("title", "自动打印");
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                eetAutoPrint.setText(value);
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces a list. A cancelled chooser leaves an earlier list in place; with
        // no earlier list, the scope goes back to "all".
        if (resultCode == RESULT_OK) {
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
