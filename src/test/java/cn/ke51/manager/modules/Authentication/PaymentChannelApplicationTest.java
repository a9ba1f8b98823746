/*
 * Drives a merchant payment-channel application end to end against the stub server, from the
 * application list through four step screens to submission and a read-only reopening. Each step
 * first tries to move on with something missing and checks the refusal, then fills the gap. It
 * then checks what the step wrote into the saved application, which the test reads directly
 * through server.state(). The same saved entry is kept across all four steps, so its fields and
 * status build up as the test goes on. The list activity stays open underneath, and after
 * submission the test returns to its ListView to see the refreshed rows.
 */
package cn.ke51.manager.modules.Authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.Authentication.ui.AuthFirstActivity;
import cn.ke51.manager.modules.Authentication.ui.AuthFourthActivity;
import cn.ke51.manager.modules.Authentication.ui.AuthSecondActivity;
import cn.ke51.manager.modules.Authentication.ui.AuthThirdActivity;
import cn.ke51.manager.modules.Authentication.ui.AuthenticationActivity;
import cn.ke51.manager.modules.common.ImageEditActivity;
import cn.ke51.manager.modules.loginAndReg.ui.IndustryListActivity;
import cn.ke51.manager.modules.shopAuth.AuthTestSupport;
import stubserver.AuthEndpoints;

public class PaymentChannelApplicationTest extends AuthTestSupport {

    @Test public void lakalaApplication_fourStepsFromTheList_thenReadOnly() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        AuthenticationActivity list = route("KwyAuthList?type=拉卡拉", AuthenticationActivity.class);
        // Storage and camera are granted up front, before any step picks photos.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ListView rows = list.findViewById(R.id.lv_auth);
        // Before any application exists the list holds a single row, the add row, and tapping it
        // opens the first step.
        waitFor("the add row", () -> rows.getAdapter().getCount() == 1);
        tapItem(rows, 0);

        // 1: the merchant
        AuthFirstActivity first = next(list, AuthFirstActivity.class);
        // Moving on with an empty form is refused, and the full name field carries the
        // cannot-be-empty error.
        clickView(first, R.id.btn_next_step);
        assertEquals("不能为空", String.valueOf(error(first, R.id.eet_full_name)));
        type(first, R.id.eet_full_name, "广州示例餐饮有限公司越秀分店");
        type(first, R.id.eet_short_name, "示例越秀");
        type(first, R.id.eet_business_license, "91440104MA5XXXXX2L");
        clickView(first, R.id.eet_industry);
        // The industry is chosen on its own screen; going back returns to the first step, and the
        // saved application later records the choice as industry id 1.
        IndustryListActivity industries = next(first, IndustryListActivity.class);
        RecyclerView industryList = industries.findViewById(R.id.industryRecyclerView);
        waitFor("the industries", () -> industryList.getAdapter() != null && industryList.getAdapter().getItemCount() > 0);
        tapRow(industryList, "餐饮");
        back(first, industries);
        type(first, R.id.eet_address, "广州市越秀区中山五路2号");
        type(first, R.id.eet_id_name, "张大山");
        type(first, R.id.eet_id_no, "440106198503124219");
        clickView(first, R.id.btn_next_step);
        AuthSecondActivity second = started(first, AuthSecondActivity.class);
        // The first successful step has already saved the application on the stub server with the
        // not-yet-submitted status; this reference is read again after each later step.
        AuthEndpoints.Application saved = server.state().applications.get(1);
        assertEquals("待提交", saved.status);
        assertEquals("1", saved.fields.get("industry_id"));

        // 2: the settlement account
        waitFor("the banks and regions", () -> !ShadowDialog.getLatestDialog().isShowing());
        clickView(second, R.id.ck_personal);
        type(second, R.id.eet_name, "张大山");
        type(second, R.id.eet_bank_account_id_no, "440106198503124219");
        type(second, R.id.eet_bank_card_no, "6210980000998877");
        pickBankCityAndBranch(second, "中国工商银行", "中国工商银行广州天河支行");
        // another bank: the first bank's branch is cleared, and the step is not saved without a branch
        pickBank(second, "招商银行");
        assertEquals("", text(second, R.id.eet_sub_bank));
        clickView(second, R.id.btn_next_step);
        assertEquals("不能为空", String.valueOf(error(second, R.id.eet_sub_bank)));
        // The refused step must not have stored a branch code on the saved application.
        assertNull(saved.fields.get("cnap"));
        pickBranch(second, "招商银行广州分行营业部");
        // A seven-digit phone number is refused with the invalid-mobile toast; the eleven-digit
        // one that follows passes.
        type(second, R.id.eet_tel, "1380000");
        clickView(second, R.id.btn_next_step);
        assertEquals("请输入合法的手机号", lastToast());
        type(second, R.id.eet_tel, "13800000001");
        clickView(second, R.id.btn_next_step);
        AuthThirdActivity third = started(second, AuthThirdActivity.class);
        // The saved branch code is that of the second bank's branch, and bank_account_type comes
        // out as 2 after the personal box was ticked.
        assertEquals("308581002018", saved.fields.get("cnap"));
        assertEquals("2", saved.fields.get("bank_account_type"));

        // 3: the photos
        waitFor("the step's photos", () -> ((LinearLayout) third.findViewById(R.id.ll_store)).getChildCount() == 1);
        clickView(third, R.id.btn_next_step);
        // With no photos the refusal names the ID card front; once the five fixed slots are
        // filled, the refusal moves on to the store photos.
        assertEquals("请上传身份证正面照", lastToast());
        for (int slot : new int[]{R.id.front_image, R.id.back_image, R.id.business_image, R.id.bank_image, R.id.main_image}) {
            pickPhoto(third, third.findViewById(slot));
        }
        clickView(third, R.id.btn_next_step);
        assertEquals("请上传店铺环境", lastToast());
        LinearLayout store = third.findViewById(R.id.ll_store);
        store.getChildAt(0).performClick();
        ImageEditActivity storeImages = next(third, ImageEditActivity.class);
        // The upload count is taken before picking, so the wait can tell when this photo's upload
        // has reached the stub server and the progress dialog has closed.
        int before = server.state().uploads.size();
        pickPhoto(storeImages, storeImages.findViewById(R.id.image_add), () -> server.state().uploads.size() > before
                && !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(storeImages).clickMenuItem(R.id.save);
        back(third, storeImages);
        // After saving in the editor the store row grows from one child to two.
        assertEquals(2, store.getChildCount());
        clickView(third, R.id.btn_next_step);
        AuthFourthActivity fourth = started(third, AuthFourthActivity.class);
        // The store picture field on the application must be a key of the stub server's uploads,
        // so the step stores the uploaded address.
        assertTrue(server.state().uploads.containsKey(saved.fields.get("store_img_pic_urls")));

        // 4: read back, the other shop ticked, the agreement, submit
        waitFor("the read-back", () -> "招商银行".equals(text(fourth, R.id.eet_bank_name)));
        assertEquals("广东省广州市天河区", text(fourth, R.id.eet_bank_city));
        RecyclerView shops = fourth.findViewById(R.id.rv_shop_list);
        waitFor("the other shop", () -> shops.getAdapter() != null && shops.getAdapter().getItemCount() == 1);
        // Only one other shop is offered; with it ticked, the submission sends shop ids 1 and 2.
        tapRow(shops, "示例餐厅（越秀店）");
        clickView(fourth, R.id.btn_submit);
        // Submitting with the agreement box unticked is refused with a toast; the box is then
        // ticked directly on the view.
        assertEquals("请阅读并同意产品使用协议", lastToast());
        ((CheckBox) fourth.findViewById(R.id.ck_agree)).setChecked(true);
        clickView(fourth, R.id.btn_submit);
        // A successful submit finishes all four step screens, and the saved status moves to under
        // review.
        waitFor("every step closed", () -> fourth.isFinishing() && third.isFinishing() && second.isFinishing() && first.isFinishing());
        assertEquals("审核中", saved.status);
        assertEquals(java.util.Arrays.asList("1", "2"), saved.shop_ids);

        // the list now holds the submitted application, no more add row; it opens read-only
        waitFor("the refreshed list", () -> rows.getAdapter().getCount() == 1
                && rows.getAdapter().getItem(0) instanceof cn.ke51.manager.modules.Authentication.bean.AuthListBean.ListBean);
        // The wait checks that the single row is now an AuthListBean.ListBean rather than the add
        // row; opened, it shows the fourth screen with its confirm and step sections gone.
        tapItem(rows, 0);
        AuthFourthActivity detail = next(list, AuthFourthActivity.class);
        waitFor("the application", () -> "广州示例餐饮有限公司越秀分店".equals(text(detail, R.id.eet_full_name)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_confirm).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_step).getVisibility());
    }

    /**
     * Clicks a ListView row without a layout pass: the row view is built fresh from the adapter
     * with no convertView, the position doubles as the item id, and the main looper is idled so
     * work the click posted runs before the caller checks.
     */
    private static void tapItem(ListView rows, int position) {
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        ShadowLooper.idleMainLooper();
    }
}
