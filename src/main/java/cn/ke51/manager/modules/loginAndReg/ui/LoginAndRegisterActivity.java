package cn.ke51.manager.modules.loginAndReg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.main.ui.MainActivity;

/**
 * The app's first screen (the launcher), and where a logout lands. With an account logged in it
 * goes straight on to MainActivity (which shows the splash), passing on the link of a notification
 * that started the app; otherwise it offers 登录 and 注册. LoginActivity finishes this screen
 * through LoginActivity.instance once the login succeeds.
 */
public class LoginAndRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /** The extra CommonNotificationReceiver starts the app with: the notification's link. */
    private static final String EXTRA_PUSH_LINK_URL = "link_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountUtils.getInstance().isLogin()) {
            Intent intent = new Intent(this, MainActivity.class);
            String linkUrl = getIntent().getStringExtra(EXTRA_PUSH_LINK_URL);
            if (!TextUtils.isEmpty(linkUrl)) {
                intent.putExtra(MainActivity.EXTRA_LINK_URL, linkUrl);
            }
            startActivity(intent);
            finish();
            return;
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_and_register);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            LoginActivity.instance = this;
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.btn_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }
}
