/*
 * Shows an announcement whose heading and content arrive in the intent extra as one
 * slash-separated string, which is read as alternating keys and values.
 */
package cn.ke51.manager.modules.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;

import java.util.HashMap;

public class AnnouncementActivity extends BaseActivity {
    /**
     * 公告详情routerurl
     */
    public static final String EXTRA_URL = "ANNOUNCEMENT";
    TextView tvHeading;
    LinearLayout llHeading;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        ButterKnife.bind(this);
        splitString(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * 解析协议字符串
     */
    private void splitString(String str) {
        // Example: "a/heading/Hi/content/Body" splits into five parts; index 0 is skipped, giving
        // heading=Hi and content=Body.
        String[] split = str.split("/");
        HashMap<String, String> map = new HashMap<>();
        String heading = "";
        String content = "";
        // With no slash the views keep their layout text. The loop's k+1 bound drops a trailing
        // key that has no value.
        if (split.length > 1) {
            for (int k = 1; k + 1 < split.length; k = k + 2) {
                map.put(split[k], split[k + 1]);
            }

            if (map.get("heading") != null) {
                heading = map.get("heading");
            }
            if (map.get("content") != null) {
                content = map.get("content");
            }
            tvHeading.setText(heading);
            tvContent.setText(content);

            // A missing or empty heading hides the whole heading row.
            if (heading.length() == 0) {
                llHeading.setVisibility(View.GONE);
            }
        }
    }
}
