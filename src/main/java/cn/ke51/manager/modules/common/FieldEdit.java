/*
 * Builds the intent that opens FieldEditActivity to edit one text field, and starts it for a
 * result. A caller runs of(title, value).start(activity), optionally with withOptions(...), and
 * reads the edit in onActivityResult under request code 66 (REQUEST_FIELD_EDIT): RESULT_OK with
 * "extra_result_key" holding the title it passed and "extra_result_value" the edited text.
 */
package cn.ke51.manager.modules.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;

public class FieldEdit {
    public static final int REQUEST_FIELD_EDIT = 66;

    /**
     * Result keys. Callers read these literal strings, so they take no prefix.
     */
    public static final String EXTRA_RESULT_KEY = "extra_result_key";
    public static final String EXTRA_RESULT_VALUE = "extra_result_value";

    private static final String KEY_PREFIX = FieldEditActivity.class.getName() + ".";
    public static final String EXTRA_TITLE = KEY_PREFIX + "title";
    public static final String EXTRA_VALUE = KEY_PREFIX + "value";
    public static final String EXTRA_INPUT_TYPE = KEY_PREFIX + "inputType";
    public static final String EXTRA_MAX_LENGTH = KEY_PREFIX + "maxLength";
    public static final String EXTRA_MAX_LINES = KEY_PREFIX + "maxLines";

    /**
     * How the field is typed in. A value left unset keeps the editor's default: plain text, no
     * length limit, one line.
     */
    public static class Options {
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private int maxLength = 0;
        private int maxLines = 1;

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        /**
         * 0 or less means no limit.
         */
        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        /**
         * More than one line makes the field a multi-line text box.
         */
        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public int getInputType() {
            return inputType;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public int getMaxLines() {
            return maxLines;
        }
    }

    private String mTitle;
    private String mValue;
    private Options mOptions = new Options();

    public FieldEdit(String title, String value) {
        this.mTitle = title;
        this.mValue = value;
    }

    public static FieldEdit of(String title, String value) {
        return new FieldEdit(title, value);
    }

    public FieldEdit withOptions(Options options) {
        if (options != null) {
            mOptions = options;
        }
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_FIELD_EDIT);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, FieldEditActivity.class);
        intent.putExtra(EXTRA_TITLE, mTitle);
        intent.putExtra(EXTRA_VALUE, mValue);
        intent.putExtra(EXTRA_INPUT_TYPE, mOptions.getInputType());
        intent.putExtra(EXTRA_MAX_LENGTH, mOptions.getMaxLength());
        intent.putExtra(EXTRA_MAX_LINES, mOptions.getMaxLines());
        return intent;
    }
}
