/*
 * Drives the app's sign-up and password-reset screens under Robolectric against the stub server,
 * then checks what the server recorded. The helpers chain: registerAccount passes the SMS step and
 * returns the company form, and registerCompany fills that form and returns the shop form, so each
 * test starts from where the previous step stops. submitWithSmsCode serves both sign-up (type
 * "register") and reset (type "forget"). Reads of the server's accounts and companies hold the
 * lock on its state object.
 */
package cn.ke51.manager.modules.loginAndReg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.component.multiImageSelector.MultiImageSelectorActivity;
import cn.ke51.manager.modules.loginAndReg.ui.CompanyRegActivity;
import cn.ke51.manager.modules.loginAndReg.ui.IndustryListActivity;
import cn.ke51.manager.modules.loginAndReg.ui.LoginActivity;
import cn.ke51.manager.modules.loginAndReg.ui.RegisterActivity;
import cn.ke51.manager.modules.loginAndReg.ui.ShopRegActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import stubserver.State;
import stubserver.StubServer;

public class RegistrationTest extends ServerTestBase {

    /**
     * Phone number for the account created by registerAccount; the assertions find that account
     * again by this number.
     */
    private static final String NEW_TEL = "13900000009";

    /**
     * Linear scan of the stub's accounts under the state lock; returns null when no account has
     * this number, so a later field access or assertNotNull fails the test.
     */
    private State.Account account(String tel) {
        synchronized (server.state()) {
            for (State.Account a : server.state().accounts) if (a.tel.equals(tel)) return a;
        }
        return null;
    }

    /** Fills the SMS form: a wrong code is refused, the right one is sent with the password. */
    private void submitWithSmsCode(RegisterActivity reg, String tel, String type, String pwd) {
        type(reg, R.id.edt_phone, tel);
        type(reg, R.id.edt_pwd, pwd);
        // The deliberately wrong code is picked to differ from what the server reports for this
        // number and type right now: "1111" if that is "0000", otherwise "0000".
        type(reg, R.id.edt_code, "0000".equals(server.smsCode(tel, type)) ? "1111" : "0000");
        click(reg, R.id.btn_get_code);
        // The code request's reply comes back asynchronously, so commit is clicked again on each
        // poll until the wrong-code toast appears.
        waitFor("the code's reply", () -> {
            click(reg, R.id.btn_commit);
            return "验证码不正确".equals(lastToast());
        });
        // Only now is the server's real code typed and committed; callers wait for the outcome
        // themselves.
        type(reg, R.id.edt_code, server.smsCode(tel, type));
        click(reg, R.id.btn_commit);
    }

    private CompanyRegActivity registerAccount() throws Exception {
        Activity start = launchApp();
        click(start, R.id.btn_register);
        RegisterActivity reg = next(start, RegisterActivity.class);
        submitWithSmsCode(reg, NEW_TEL, "register", "abc123");
        // The next screen being requested shows that the server handled the registration, so its
        // stored password can be read. The stub stores the MD5 of the password, which is why it is
        // compared through StubServer.md5.
        waitFor("the next step", () -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(StubServer.md5("abc123"), account(NEW_TEL).password);
        return next(reg, CompanyRegActivity.class);
    }

    private ShopRegActivity registerCompany(CompanyRegActivity company) {
        type(company, R.id.edt_full_name, "新开餐饮有限公司");
        type(company, R.id.edt_short_name, "新开餐饮");
        // With both names filled, submit still stays disabled until an industry is chosen.
        assertFalse("no industry yet", company.findViewById(R.id.btn_submit).isEnabled());
        click(company, R.id.ll_company_industry);
        IndustryListActivity industries = next(company, IndustryListActivity.class);
        RecyclerView list = industries.findViewById(R.id.industryRecyclerView);
        // Row 1 is tapped below, so at least two rows must be laid out first.
        waitFor("the industries", () -> list.getChildCount() > 1);
        // The second row is taken. This is why the company test expects industry_id "2" and the
        // label checked below.
        list.getChildAt(1).performClick();
        // Picking a row finishes the list at once; back then hands its result to the company form.
        assertTrue(industries.isFinishing());
        back(company, industries);
        assertEquals("零售连锁", ((TextView) company.findViewById(R.id.tv_company_industry)).getText().toString());
        click(company, R.id.btn_submit);
        waitFor("shop registration", () -> shadowOf(company).peekNextStartedActivity() != null);
        return next(company, ShopRegActivity.class);
    }

    @Test public void registerAccount_withTheSmsCode() throws Exception {
        registerAccount();
        assertNotNull(account(NEW_TEL));
    }

    @Test public void registerCompany_withAnIndustryFromTheList() throws Exception {
        registerCompany(registerAccount());
        // Keeps the last company with this short name.
        State.Company company = null;
        synchronized (server.state()) {
            for (State.Company c : server.state().companies) if ("新开餐饮".equals(c.short_name)) company = c;
        }
        assertNotNull(company);
        assertEquals("2", company.industry_id);
        // The new account must point at the company it just created.
        assertEquals(company.id, account(NEW_TEL).company_id);
    }

    @Test public void registerShop_withAvatarIndustryAreaAddressAndScannedQr() throws Exception {
        ShopRegActivity shop = registerCompany(registerAccount());
        // Grants storage and camera access before the avatar and QR steps that use them.
        shadowOf(shop.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        click(shop, R.id.shop_avatar);
        MultiImageSelectorActivity picker = next(shop, MultiImageSelectorActivity.class);
        // Writes a real 64×64 PNG into the cache so the form has an actual file to upload.
        File picture = new File(shop.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // Sets the picker's answer directly: RESULT_OK with the "select_result" list holding the
        // one path. finish and back then deliver it to the shop form.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        picker.finish();
        // The upload count is taken before returning, so the wait below needs exactly one more
        // upload and ignores earlier ones.
        int seeded = server.state().uploads.size();
        back(shop, picker);
        // Also waits for the latest dialog to close, so the form is interactive again before it is
        // typed into.
        waitFor("the avatar upload", () -> server.state().uploads.size() > seeded && !ShadowDialog.getLatestDialog().isShowing());

        type(shop, R.id.eet_shop_name, "新开餐厅");
        shop.findViewById(R.id.eet_shop_industry).performClick();
        IndustryListActivity industries = next(shop, IndustryListActivity.class);
        RecyclerView list = industries.findViewById(R.id.industryRecyclerView);
        waitFor("the industries", () -> list.getChildCount() > 0);
        // The first industry row; the new shop is expected to carry industry_id "1".
        list.getChildAt(0).performClick();
        back(shop, industries);

        // The area field is clicked on every poll until a DialogFragment is attached, as one click
        // may not open the picker yet.
        waitFor("the area picker", () -> {
            shop.findViewById(R.id.eet_shop_area).performClick();
            return shop.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment);
        });
        // Accepts the picker's preselected area with its positive button; the province asserted at
        // the end comes from that preselection.
        Dialog areas = shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).map(f -> ((DialogFragment) f).getDialog()).findFirst().get();
        ((AlertDialog) areas).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(shop, R.id.eet_shop_address, "体育西路8号");

        shop.findViewById(R.id.eet_bind_qrcode).performClick();
        // The scanned text becomes the shop's bound code and is checked as shop_code.
        scan(shop, ScanActivity.class, "https://pay.example/qr/778899");

        click(shop, R.id.btn_commit);
        // Polls the stub's shops until one has the new name, then reads that shop.
        waitFor("the new shop", () -> server.state().shops.stream().anyMatch(s -> "新开餐厅".equals(s.name)));
        State.Shop created = server.state().shops.stream().filter(s -> "新开餐厅".equals(s.name)).findFirst().get();
        assertEquals("1", created.industry_id);
        assertEquals("广东省", created.prov);
        assertEquals("体育西路8号", created.address);
        assertEquals("https://pay.example/qr/778899", created.shop_code);
        // The URL itself is the failure message; "/uploads/" shows the avatar's uploaded address
        // was sent with the shop.
        assertTrue(created.pic_url, created.pic_url.contains("/uploads/"));
    }

    @Test public void resetPassword_fromTheLoginScreen() throws Exception {
        Activity start = launchApp();
        click(start, R.id.btn_login);
        LoginActivity login = next(start, LoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        RegisterActivity reset = next(login, RegisterActivity.class);
        // The same two-code SMS flow as sign-up, but with type "forget", on the already seeded
        // owner account.
        submitWithSmsCode(reset, OWNER_TEL, "forget", "newpass1");
        // Polls until the stored hash matches the new password, because the reset is handled
        // asynchronously.
        waitFor("the new password", () -> StubServer.md5("newpass1").equals(account(OWNER_TEL).password));
    }
}
