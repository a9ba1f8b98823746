/*
 * Keeps only the row id, in mId, and reads the Printers row again each time it needs it: onCreate
 * fills the fields, onResume rewrites the print range, and save loads the row once more before
 * writing. The pickers change nothing but field text, and nothing is stored until save turns that
 * text back into values. The labels offered in onSelect therefore have to match the strings save
 * parses. Deleting removes the Tables and ProductCategory rows for the id, then the Printers row,
 * then posts the change event and closes.
 */
package cn.ke51.manager.modules.printer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.PrinterChangeEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.ProductCategory;
import cn.ke51.manager.modules.printer.model.Tables;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.StringPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The settings of one stored printer, the Printers row whose id comes under EXTRA_ID. Its name,
 * paper size, number of copies and automatic printing can be changed and saved; its kind, address
 * and receipt type are shown as they were added. For a front-desk printer the print range opens
 * TableSettingActivity, which stores the chosen tables itself; a kitchen printer shows its
 * categories. The printer can also be deleted, with its table and category rows. Every change is
 * announced with a PrinterChangeEvent.
 */
public class PrinterDetailActivity extends BaseActivity implements OnClickSelectListener {

    private static final String KEY_PREFIX = PrinterDetailActivity.class.getName() + ".";
    public static final String EXTRA_ID = KEY_PREFIX + "id";

    /**
     * Used as the fragment tag for every picker dialog this screen shows.
     */
    private static final String TAG = PrinterDetailActivity.class.getName();

    private EnhancedEditText eetName;
    private EnhancedEditText eetType;
    private EnhancedEditText eetAddress;
    private EnhancedEditText eetPagerSpecification;
    private EnhancedEditText eetReceiptType;
    private EnhancedEditText eetPrintRange;
    private EnhancedEditText eetPrintNum;
    private EnhancedEditText eetAutoPrint;

    /**
     * Id of the Printers row on show; 0 when the intent carries no EXTRA_ID.
     */
    private long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_detail);
        eetName = (EnhancedEditText) findViewById(R.id.eet_name);
        eetType = (EnhancedEditText) findViewById(R.id.eet_type);
        eetAddress = (EnhancedEditText) findViewById(R.id.eet_address);
        eetPagerSpecification = (EnhancedEditText) findViewById(R.id.eet_pager_specification);
        eetReceiptType = (EnhancedEditText) findViewById(R.id.eet_receipt_type);
        eetPrintRange = (EnhancedEditText) findViewById(R.id.eet_print_range);
        eetPrintNum = (EnhancedEditText) findViewById(R.id.eet_print_num);
        eetAutoPrint = (EnhancedEditText) findViewById(R.id.eet_auto_print);
        Button deleteButton = (Button) findViewById(R.id.btn_delete);

        mId = getIntent().getLongExtra(EXTRA_ID, 0);
        Printer printer = loadPrinter();
        // No row matches the id, so a toast is shown and the screen closes before any field is
        // filled.
        if (printer == null) {
            ToastUtils.show(R.string.printer_not_found, this);
            finish();
            return;
        }

        eetName.setText(printer.getName());
        // Puts the cursor after the last character of the name.
        eetName.setSelection(eetName.getText().length());
        if (printer.getType() == PrinterConstants.PrinterType.BT) {
            eetType.setText("蓝牙打印机");
            eetAddress.setText(printer.getMac());
        } else {
            eetType.setText("网络打印机");
            // A network printer shows its ip and port joined by a colon.
            eetAddress.setText(printer.getIp() + ":" + printer.getPort());
        }
        // Any paper size other than SPE_80 shows as 58mm; save maps "80mm" to SPE_80 and any other
        // text to SPE_58.
        eetPagerSpecification.setText(printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_80 ? "80mm" : "58mm");
        // Any receipt type other than BACKGROUND shows as 前台 (front desk).
        eetReceiptType.setText(printer.getReceipt_type() == PrinterConstants.ReceiptType.BACKGROUND ? "后厨" : "前台");
        // The count gets the 份 suffix, so 2 shows as "2份"; save reads back only the first
        // character.
        eetPrintNum.setText(printer.getPrint_num() + "份");
        eetAutoPrint.setText(printer.isAuto_print() ? "是" : "否");

        eetPagerSpecification.setOnClickSelectListener(this);
        eetPrintNum.setOnClickSelectListener(this);
        eetAutoPrint.setOnClickSelectListener(this);
        // Only a front-desk printer gets a selector on the range; for a kitchen printer the range
        // is shown but cannot be opened here.
        if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {
            eetPrintRange.setPrefixText("按桌号打印");
            eetPrintRange.setOnClickSelectListener(this);
        } else {
            eetPrintRange.setPrefixText("按菜品打印");
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is where the range text is first set.
        super.onResume();
        // The table range is changed by TableSettingActivity, so it is read again on return.
        Printer printer = loadPrinter();
        if (printer != null) {
            showPrintRange(printer);
        }
    }

    /**
     * Returns null when no Printers row has the id mId.
     */
    private Printer loadPrinter() {
        return new Select().from(Printer.class).where("Id=?", mId).executeSingle();
    }

    private void showPrintRange(Printer printer) {
        boolean front = printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND;
        // Any print area other than PART shows the "all tables" or "all dishes" label.
        if (printer.getPrint_area() != PrinterConstants.PrintArea.PART) {
            eetPrintRange.setText(front ? "全部桌号" : "全部菜品");
            return;
        }
        StringBuilder names = new StringBuilder();
        if (front) {
            // Tables are matched on the long id, while ProductCategory keeps printer_id as text,
            // so the category query passes String.valueOf(mId).
            List<Tables> tables = new Select().from(Tables.class).where("PrinterId=?", mId).execute();
            for (Tables table : tables) {
                appendName(names, table.getName());
            }
        } else {
            List<ProductCategory> categories = new Select().from(ProductCategory.class)
                    .where("PrinterId=?", String.valueOf(mId)).execute();
            for (ProductCategory category : categories) {
                appendName(names, category.getCategory_name());
            }
        }
        // Tables named A1 and A2 give "A1、A2"; a PART range with no stored rows falls back to the
        // "some tables" or "some dishes" label.
        eetPrintRange.setText(names.length() > 0 ? names.toString() : (front ? "部分桌号" : "部分菜品"));
    }

    /**
     * Puts the 、 separator only between names, never before the first one.
     */
    private static void appendName(StringBuilder names, String name) {
        if (names.length() > 0) {
            names.append("、");
        }
        names.append(name);
    }

    @Override
    public void onSelect(View v) {
        switch (v.getId()) {
            case R.id.eet_pager_specification:
                showPicker("纸张规格", new String[]{"58mm", "80mm"}, eetPagerSpecification);
                break;
            case R.id.eet_print_num:
                showPicker("打印份数", new String[]{"1份", "2份", "3份"}, eetPrintNum);
                break;
            case R.id.eet_auto_print:
                showPicker("自动打印", new String[]{"是", "否"}, eetAutoPrint);
                break;
            case R.id.eet_print_range:
                // TableSettingActivity stores the chosen tables itself; the new range is shown
                // when onResume reads the row again.
                Intent intent = new Intent(this, TableSettingActivity.class);
                intent.putExtra(TableSettingActivity.EXTRA_ID, mId);
                startActivity(intent);
                break;
        }
    }

    /**
     * The value picked only replaces the text of field; it reaches the database only if save runs
     * afterwards.
     */
    private void showPicker(String title, String[] values, final EnhancedEditText field) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(StringPickerDialog.EXTRA_VALUES, values);
        bundle.putString("title", title);
        StringPickerDialog fragment = new StringPickerDialog();
        fragment.setArguments(bundle);
        fragment.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                field.setText(value);
            }
        });
        fragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving consumes the menu event; any other item goes to the base class.
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        String name = eetName.getText().toString().trim();
        // A blank or all-space name shows an error on the field, and nothing is written.
        if (TextUtils.isEmpty(name)) {
            eetName.setError(getString(R.string.not_empty_message));
            return;
        }
        // Read afresh, so the print range stored by TableSettingActivity is kept.
        Printer printer = loadPrinter();
        // The row was removed after this screen opened, so there is nothing to update.
        if (printer == null) {
            ToastUtils.show(R.string.printer_not_found, this);
            finish();
            return;
        }
        printer.setName(name);
        printer.setPager_specification("80mm".equals(eetPagerSpecification.getText().toString())
                ? PrinterConstants.Pager_Specification.SPE_80 : PrinterConstants.Pager_Specification.SPE_58);
        // For "3份", substring(0, 1) is "3", which parses to 3.
        printer.setPrint_num(Integer.parseInt(eetPrintNum.getText().toString().substring(0, 1)));
        // Only the exact text 是 turns automatic printing on; any other text turns it off.
        printer.setAuto_print("是".equals(eetAutoPrint.getText().toString()));
        printer.save();
        // PrinterListActivity reloads its list when it receives this event.
        EventBus.getDefault().post(new PrinterChangeEvent());
        ToastUtils.show(R.string.printer_saved, this);
        finish();
    }

    private void confirmDelete() {
        // Nothing is deleted unless the confirm button of the dialog is pressed.
        DialogUtil.showConfirmDialog(this, getString(R.string.printer_delete_confirm), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Each child table is deleted with the id type it uses for PrinterId, the same as
                // in showPrintRange, and the printer row goes last.
                new Delete().from(Tables.class).where("PrinterId=?", mId).execute();
                new Delete().from(ProductCategory.class).where("PrinterId=?", String.valueOf(mId)).execute();
                new Delete().from(Printer.class).where("Id=?", mId).execute();
                // The event is posted after all three deletes, so a list that reloads on it no
                // longer finds the printer.
                EventBus.getDefault().post(new PrinterChangeEvent());
                finish();
            }
        });
    }
}
