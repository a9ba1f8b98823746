/*
 * Fills in the personal shop authentication form end to end against the stub server. After opening
 * the screen through the router, it waits for the shop list and the agreement URL. It then types
 * the owner's details, picks bank, region and branch, and selects the one listed shop. Submission
 * is refused step by step, first for a wrong ID check digit and then for missing ID and licence
 * photos, until all three photos are uploaded. The test then confirms the message dialog and
 * checks what the server stored.
 */
package cn.ke51.manager.modules.shopAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

import cn.ke51.manager.R;
import cn.ke51.manager.activity.ShopAuthActivity;
import stubserver.AuthEndpoints;

public class PersonalAuthTest extends AuthTestSupport {

    @Test public void personalAuthentication_idChecked_bankAndBranchPicked_photosRequired_submitted() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ShopAuthActivity auth = route("shopAuthentication", ShopAuthActivity.class);
        // Storage and camera are granted before any photo slot is tapped.
        shadowOf(auth.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView shops = auth.findViewById(R.id.rv_shop_list);
        waitFor("the owner's other shops", () -> shops.getAdapter() != null && shops.getAdapter().getItemCount() == 1
                && ShopAuthActivity.agreentmentUrl != null);

        type(auth, R.id.eet_name, "张大山");
        type(auth, R.id.eet_number, "440106198503124218");
        type(auth, R.id.eet_bank_card_no, "6210980000112233");
        pickBankCityAndBranch(auth, "中国工商银行", "中国工商银行广州越秀支行");
        assertEquals("中国工商银行", text(auth, R.id.eet_bank_name));
        assertEquals("广东省广州市天河区", text(auth, R.id.eet_bank_city));
        assertEquals("中国工商银行广州越秀支行", text(auth, R.id.eet_sub_bank));

        type(auth, R.id.eet_tel, "13800000001");
        type(auth, R.id.eet_merchant_full_name, "张大山餐饮店");
        type(auth, R.id.eet_merchant_short_name, "大山餐饮");
        type(auth, R.id.eet_business_license, "92440101MA5ABCDE1X");
        layout(shops);
        // Selecting the one listed shop adds it to the submission, giving shop_ids 1 and 2.
        shops.getChildAt(0).performClick();

        clickView(auth, R.id.btn_submit);
        assertEquals("身份证号码校验位错误，不是有效的身份证号码", String.valueOf(error(auth, R.id.eet_number)));
        // Only the last digit changes, from 8 to 9, which gives a valid check digit.
        type(auth, R.id.eet_number, "440106198503124219");
        clickView(auth, R.id.btn_submit);
        assertEquals("请上传身份证正面照", lastToast());

        pickPhoto(auth, auth.findViewById(R.id.front_image));
        pickPhoto(auth, auth.findViewById(R.id.background_image));
        clickView(auth, R.id.btn_submit);
        assertEquals("请上传营业执照照片", lastToast());
        pickPhoto(auth, auth.findViewById(R.id.business_image));
        clickView(auth, R.id.btn_submit);

        messageDialog("认证资料已提交，我们将在1-3个工作日内完成审核").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(auth.isFinishing());
        AuthEndpoints.ShopAuth stored = server.state().shop_auths.get(0);
        assertEquals(java.util.Arrays.asList("1", "2"), stored.shop_ids);
        assertEquals("440106198503124219", stored.fields.get("id_no"));
        // cnap and city come from the picked branch and region, not from typed text. city holds a
        // code rather than the region text shown in the field.
        assertEquals("102581000021", stored.fields.get("cnap"));
        assertEquals("440100", stored.fields.get("city"));
        // The business field names a key among the server's uploads.
        assertTrue(server.state().uploads.containsKey(stored.fields.get("business")));
    }
}
