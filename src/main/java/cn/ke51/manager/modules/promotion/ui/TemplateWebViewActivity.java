/*
 * Hosts a web page that edits a promotion template and bridges it to native controls through named
 * JavaScript handlers. When the page calls "editText", a native panel opens with the text and its
 * colour; saving sends the edited values back by running a script in the page. "editPic" offers an
 * image pick, and the uploaded image URL returns to the page through the stored bridge callback.
 * The Next menu item asks the page for its HTML through "getHtml", stores it on the promotion and
 * opens the add or edit activity chosen by the mode extra.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.component.jsBridge.BridgeHandler;
import cn.ke51.manager.component.jsBridge.BridgeWebView;
import cn.ke51.manager.component.jsBridge.CallBackFunction;
import cn.ke51.manager.component.jsBridge.DefaultHandler;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.wizard.AddPromotionActivity;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.SoftKeyboardUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.widget.GradientView;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWebViewActivity extends ImageUploadActivity implements BridgeWebView.WebListener {

    public static final int MODE_PROMOTION_ADD = 0;
    public static final int MODE_PROMOTION_EDIT = 1;

    /**
     * Prefixing the extra keys with the class name keeps them from colliding with other
     * activities' extras.
     */
    private static final String KEY_PREFIX = TemplateWebViewActivity.class.getName();
    public static final String EXTRA_PROMOTION = KEY_PREFIX + "extra_promotion";
    public static final String EXTRA_MODE = KEY_PREFIX + "extra_mode";

    EnhancedEditText mContentEditText;
    TextView mSave;
    GradientView mGradientView;
    LinearLayout ll_edit_content;
    BridgeWebView mBridgeWebView;
    TextView mTitleTextView;
    AppCompatImageButton mCloseButton;
    Toolbar mToolbar;

    private Promotion mPromotion;
    private int mode = MODE_PROMOTION_ADD;
    /**
     * Holds the bridge callback from the latest "editPic" request. onImageUploadSuccess reads it
     * when the upload finishes, after the dialog callback has returned.
     */
    private CallBackFunction mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_web_view);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Called after setSupportActionBar so the Next item shows in the overflow even on devices
        // with a hardware menu key.
        setMenuOverflowAlways();

        mPromotion = getIntent().getParcelableExtra(EXTRA_PROMOTION);
        // Without the mode extra the activity behaves as the add flow.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_PROMOTION_ADD);

        mBridgeWebView.setWebTitleListener(this);
        mBridgeWebView.setDefaultHandler(new DefaultHandler());
        mBridgeWebView.setWebChromeClient(new WebChromeClient());
        mBridgeWebView.loadUrl(mPromotion.getEdit_url());

        // Any touch on the page hides the native edit panel and the keyboard. Returning false lets
        // the WebView still receive the touch for scrolling and taps.
        mBridgeWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_edit_content.setVisibility(View.GONE);
                SoftKeyboardUtils.hideSoftKeyboard(v, TemplateWebViewActivity.this);
                return false;
            }
        });

        // Picking a colour only recolours the edit box. The colour reaches the page when Save
        // reads the box's current text colour.
        mGradientView.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
            @Override
            public void onColorChanged(GradientView view, int color) {
                mContentEditText.setTextColor(color);
            }
        });

        // On Enter a literal "<br/>" goes in at the cursor, so line breaks survive as HTML in the
        // text sent back. For example, a cursor at 3 in "abcdef" gives "abc<br/>def". A cursor
        // that is invalid or at the end appends the tag instead. Returning false lets the EditText
        // handle Enter as usual.
        mContentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int index = mContentEditText.getSelectionStart();
                    Editable editable = mContentEditText.getEditableText();
                    if (index < 0 || index >= editable.length()) {
                        editable.append("<br/>");
                    } else {
                        editable.insert(index, "<br/>");
                    }
                }
                return false;
            }
        });

        // The page sends JSON with "text", "callback" and the colour channels "r", "g" and "b" as
        // strings. The callback is the name of a page function that receives the edited result.
        mBridgeWebView.registerHandler("editText", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String text = obj.getString("text");
                    final String callback = obj.getString("callback");
                    // Malformed JSON is caught and only printed, leaving the panel unchanged. The
                    // channels are parsed as decimal strings.
                    int r = Integer.parseInt(obj.getString("r"));
                    int g = Integer.parseInt(obj.getString("g"));
                    int b = Integer.parseInt(obj.getString("b"));
                    final int color = Color.rgb(r, g, b);

                    // "<br>" becomes "<br/>" before Html.fromHtml renders the markup into the edit
                    // box.
                    String content = text;
                    if (text.contains("<br>")) {
                        content = text.replace("<br>", "<br/>");
                    }
                    mContentEditText.setText(Html.fromHtml(content));
                    mContentEditText.setTextColor(color);
                    mContentEditText.requestFocus();
                    mContentEditText.selectAll();
                    ll_edit_content.setVisibility(View.VISIBLE);
                    mGradientView.setColor(color);
                    SoftKeyboardUtils.showSoftKeyboard(ll_edit_content, TemplateWebViewActivity.this);
                    // The Save listener is replaced on every "editText" request, so it always
                    // captures the callback name of the most recent edit.
                    mSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unpacks the packed ARGB colour. For 0xFF3366CC this gives red 0x33 =
                            // 51, green 0x66 = 102 and blue 0xCC = 204, dropping alpha.
                            int editTextColor = mContentEditText.getCurrentTextColor();
                            int red = (editTextColor & 0xff0000) >> 16;
                            int green = (editTextColor & 0xff00) >> 8;
                            int blue = (editTextColor & 0xff);
                            String text = mContentEditText.getText().toString().trim();
                            // escape so the text stays inside the JavaScript string literal
                            text = text.replace("\\", "\\\\").replace("\"", "\\\"")
                                    .replace("\n", "\\n").replace("\r", "\\r");
                            // Builds a call such as callback("text",51,102,204) and runs it in the
                            // page by loading a javascript: URL, then hides the panel.
                            String url = "javascript:" + callback + "(\"" + text + "\"," + red + "," + green + "," + blue + ")";
                            mBridgeWebView.loadUrl(url);
                            ll_edit_content.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("editPic", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The first dialog entry starts an image pick, which later ends in
                // onImageUploadSuccess. The second replies to the page at once with an empty
                // string.
                DialogUtil.showOperateDialog(TemplateWebViewActivity.this, new String[] {"编辑图片", "删除图片"}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The callback is stored before either branch, so the pending upload and
                        // the delete reply both answer this request.
                        mCallback = function;
                        if (which == 0) {
                            pickImage(true, 0, 0, 999, 900, 2000);
                        } else if (which == 1) {
                            if (mCallback != null) {
                                mCallback.onCallBack("");
                            }
                        }
                    }
                });
            }
        });
        // Registering with the app's ActivityManager lets close() remove this activity from it.
        ActivityManager.getAppManager().addActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns super's result even when Next was handled, so the item is never reported as
        // consumed here.
        if (id == R.id.next) {
            getHtml();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getHtml() {
        // The page's "getHtml" handler returns its current HTML asynchronously. Only then does the
        // mode pick which screen receives it.
        mBridgeWebView.callHandler("getHtml", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (mode == MODE_PROMOTION_ADD) {
                    openAddPromotionActivity(data);
                } else if (mode == MODE_PROMOTION_EDIT) {
                    openPromotionEditActivity(data);
                }
            }
        });
    }

    /**
     * Writes the HTML onto the promotion before passing it as an extra, so the next screen gets
     * the edited content.
     */
    private void openPromotionEditActivity(String content) {
        Intent intent = new Intent(this, PromotionEditOneActivity.class);
        mPromotion.setContent(content);
        intent.putExtra(PromotionEditOneActivity.EXTRA_PROMOTION, mPromotion);
        startActivity(intent);
    }

    private void openAddPromotionActivity(String content) {
        Intent intent = new Intent(this, AddPromotionActivity.class);
        mPromotion.setContent(content);
        intent.putExtra(AddPromotionActivity.EXTRA_PROMOTION, mPromotion);
        startActivity(intent);
    }

    /**
     * Only the first uploaded URL is used, and only when it is non-empty. An empty or null list
     * sends nothing back to the page.
     */
    @Override
    public void onImageUploadSuccess(List<String> picList, int mode) {
        if (picList != null && !picList.isEmpty()) {
            String picUrl = picList.get(0);
            if (!StringUtils.isEmpty(picUrl)) {
                mCallback.onCallBack(picUrl);
            }
        }
    }

    /**
     * Back walks the web history first and closes the activity only when no history is left.
     */
    void back() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Removes the activity from the ActivityManager before finishing, whatever the web history
     * holds.
     */
    void close() {
        ActivityManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the later web callbacks check them for
        // null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * The close button is shown only while the WebView has history, because back alone would then
     * step between pages instead of leaving.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (mBridgeWebView != null && mBridgeWebView.canGoBack()) {
            if (mCloseButton != null) {
                mCloseButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCloseButton != null) {
                mCloseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards page-load progress to the BridgeWebView so it can show loading progress.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mBridgeWebView != null) {
                mBridgeWebView.setProgress(newProgress);
            }
        }
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false. The
     * action bar then draws an overflow menu as if the device had no menu key. If reflection
     * fails, the exception is only printed and the default menu behaviour stays.
     */
    private void setMenuOverflowAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
