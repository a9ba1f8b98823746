/*
 * Edits one text field that FieldEdit describes: the title goes to the action bar, the value into
 * the text box, typed as the options say (input type, length limit, lines). Save (menu, or the
 * keyboard's done key on a one-line field) finishes with RESULT_OK, the title under
 * "extra_result_key" and the text under "extra_result_value". Back finishes with no result.
 */
package cn.ke51.manager.modules.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.SoftKeyboardUtils;

public class FieldEditActivity extends BaseActivity {

    private EditText mFieldEdit;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_edit);
        mFieldEdit = (EditText) findViewById(R.id.et_field);

        Intent intent = getIntent();
        mTitle = intent.getStringExtra(FieldEdit.EXTRA_TITLE);
        String value = intent.getStringExtra(FieldEdit.EXTRA_VALUE);
        int inputType = intent.getIntExtra(FieldEdit.EXTRA_INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
        int maxLength = intent.getIntExtra(FieldEdit.EXTRA_MAX_LENGTH, 0);
        int maxLines = intent.getIntExtra(FieldEdit.EXTRA_MAX_LINES, 1);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(mTitle);
        }

        if (maxLines > 1) {
            // A multi-line box wraps and lets the enter key break lines.
            mFieldEdit.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mFieldEdit.setSingleLine(false);
            mFieldEdit.setMaxLines(maxLines);
            mFieldEdit.setMinLines(Math.min(3, maxLines));
        } else {
            mFieldEdit.setInputType(inputType);
            mFieldEdit.setSingleLine(true);
            mFieldEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mFieldEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        save();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (maxLength > 0) {
            mFieldEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mFieldEdit.setHint(getString(R.string.field_edit_hint, mTitle == null ? "" : mTitle));

        if (savedInstanceState == null && value != null) {
            // A starting value longer than the limit is cut by the filter.
            mFieldEdit.setText(value);
            mFieldEdit.setSelection(mFieldEdit.getText().length());
        }
        mFieldEdit.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        SoftKeyboardUtils.hideSoftKeyboard(mFieldEdit, this);
        Intent data = new Intent();
        data.putExtra(FieldEdit.EXTRA_RESULT_KEY, mTitle);
        data.putExtra(FieldEdit.EXTRA_RESULT_VALUE, mFieldEdit.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
