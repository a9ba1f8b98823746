/*
 * Checks the logged-out launcher, the login form's button enablement, a refused login showing the
 * server's message, and a successful login that opens the main screen with the shop's name. It
 * ends by launching again to show that a saved login skips the launcher.
 */
package cn.ke51.manager.modules.loginAndReg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.loginAndReg.ui.LoginActivity;
import cn.ke51.manager.modules.loginAndReg.ui.LoginAndRegisterActivity;
import cn.ke51.manager.modules.loginAndReg.ui.RegisterActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;

public class StartAndLoginTest extends ServerTestBase {

    @Test public void startLoggedOut_offersLoginAndRegister() throws Exception {
        Activity start = launchApp();
        assertTrue(start instanceof LoginAndRegisterActivity);
        assertEquals("登录", ((Button) start.findViewById(R.id.btn_login)).getText().toString());
        click(start, R.id.btn_register);
        next(start, RegisterActivity.class);
    }

    @Test public void login_refusedWithTheServersMessage_thenOpensTheShopsDashboard() throws Exception {
        Activity start = launchApp();
        click(start, R.id.btn_login);
        LoginActivity login = next(start, LoginActivity.class);
        Button button = login.findViewById(R.id.btn_login);
        // The login button stays disabled until both phone and password are filled.
        assertFalse(button.isEnabled());
        type(login, R.id.edt_phone, OWNER_TEL);
        assertFalse("no password yet", button.isEnabled());
        type(login, R.id.edt_pwd, "654321");
        assertTrue(button.isEnabled());
        click(login, R.id.btn_login);
        // A wrong password keeps the user on the form; the toast text is the server's refusal.
        waitFor("the refusal", () -> "密码错误".equals(lastToast()));

        type(login, R.id.edt_pwd, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("the main screen", login::isFinishing);
        // A successful login closes the launcher along with the login screen, so back does not
        // return to it.
        assertTrue("the launcher closes too", start.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        TextView title = main.findViewById(R.id.main_toolbar_title);
        // The title switches to the shop's name only after the dashboard data arrives, hence the
        // wait.
        waitFor("the dashboard of the shop", () -> "示例餐厅（天河店）".equals(title.getText().toString()));

        // the next start goes straight to the main screen
        Activity again = launchApp();
        // With a stored login, the launcher finishes at once and forwards to MainActivity. The
        // check reads the forwarded intent's target class.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
