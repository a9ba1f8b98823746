/*
 * Drives the wallet screens end to end against the server from ServerTestBase. Each test logs in,
 * opens a screen by route or from the main screen's grid, acts on its views, and checks both what
 * the views show and what the server's state recorded. Server state is seeded and read inside
 * synchronized blocks on server.state(). The tests start from the same seeded shop "1", with
 * balance 1018.50 and a card ending 1234. Screens are chained with next and back, so each step
 * needs the screen opened by the step before it.
 */
package cn.ke51.manager.modules.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.modules.withdraw.ui.AddBankCardActivity;
import cn.ke51.manager.modules.withdraw.ui.BankCardListActivity;
import cn.ke51.manager.modules.withdraw.ui.BankListActivity;
import cn.ke51.manager.modules.withdraw.ui.DayStatementActivity;
import cn.ke51.manager.modules.withdraw.ui.MonthStatementActivity;
import cn.ke51.manager.modules.withdraw.ui.MyAccountActivity;
import cn.ke51.manager.modules.withdraw.ui.PromotionAwardActivity;
import cn.ke51.manager.modules.withdraw.ui.RechargeActivity;
import cn.ke51.manager.modules.withdraw.ui.StatementDetailActivity;
import cn.ke51.manager.modules.withdraw.ui.WithDrawActivity;
import cn.ke51.manager.modules.withdraw.ui.WithDrawRecordActivity;
import cn.ke51.manager.modules.withdraw.ui.WithDrawWayActivity;
import cn.ke51.manager.widget.datePicker.WheelView;
import stubserver.WalletEndpoints;

/** The shop's account from the "account" route and the main screen's "more" grid. */
public class AccountTest extends ServerTestBase {

    /**
     * The seeded shop's balance as the grid tile and the withdraw field show it, with no currency
     * sign or thousands separator. The account screen shows the same amount as "¥1,018.50" in its
     * content description.
     */
    private static final String SEED_BALANCE = "1018.50";

    /**
     * Opening the "account" route shows the seeded balance and enables withdrawing. Tapping the
     * bind row puts the server's bind code for shop "1" on the clipboard and shows a copy toast.
     */
    @Test public void balance_fromTheAccountRoute_andTheWeChatBindCodeCopied() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MyAccountActivity account = route("account", MyAccountActivity.class);
        // The amount goes through waitFor rather than being asserted at once. It is compared in
        // the content description, with sign and separator, not in the text.
        waitFor("the balance", () -> "¥1,018.50".equals(account.findViewById(R.id.accountAmount).getContentDescription()));
        assertTrue(account.findViewById(R.id.btn_withdraw).isEnabled());
        assertEquals("提现手续费为提现金额的0.6%，预计2个工作日内到账", text(account, R.id.bottom_text));

        click(account, R.id.rl_bind_weixin);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The state is read while holding its monitor, like the other state reads in this class.
        synchronized (server.state()) {
            // getItemAt(0) needs a clip to be present by now. A missing clip ends the test with a
            // NullPointerException rather than a failed assertion.
            assertEquals(server.state().wx_bind_codes.get("1"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        assertEquals("已复制到粘贴板", lastToast());
    }

    /**
     * Withdraws the whole balance. The card is picked on the way screen, an amount above the
     * balance disables the button, the "all" control fills in the balance, and after submitting,
     * the account screen, the grid tile and the server all show zero.
     */
    @Test public void withdraw_fromTheMoreGrid_wayPicked_overTheBalanceRefused_thenAll() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        RecyclerView grid = moreGrid(main);
        waitFor("the account's balance in the grid", () -> SEED_BALANCE.equals(tileValue(grid, "账户中心")));
        tile(grid, "账户中心").performClick();
        // The tile opens its screen through the router, so the intent started from the application
        // is read with opened and then started as an activity.
        MyAccountActivity account = start(MyAccountActivity.class, opened(MyAccountActivity.class));
        waitFor("the balance", () -> account.findViewById(R.id.btn_withdraw).isEnabled());

        click(account, R.id.btn_withdraw);
        WithDrawActivity withdraw = next(account, WithDrawActivity.class);
        click(withdraw, R.id.tv_select_bank_card);
        WithDrawWayActivity ways = next(withdraw, WithDrawWayActivity.class);
        RecyclerView list = ways.findViewById(R.id.recyclerView);
        // Only the seeded card is listed, so its one row is tapped to choose it. The label then
        // names the bank and the last four digits, 1234.
        waitFor("the shop's card", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        back(withdraw, ways);
        assertEquals("招商银行(尾号1234)", text(withdraw, R.id.tv_select_bank_card));

        // 2000 is above 1018.50, so submit is disabled and the over-balance tip is shown. Filling
        // in the whole balance hides the tip again.
        type(withdraw, R.id.et_sum, "2000");
        assertFalse(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll_sum_over_tip).getVisibility());
        click(withdraw, R.id.tv_all_withdraw);
        assertEquals(SEED_BALANCE, text(withdraw, R.id.et_sum));
        assertEquals(View.GONE, withdraw.findViewById(R.id.ll_sum_over_tip).getVisibility());
        click(withdraw, R.id.btn_withdraw);
        // Submitting finishes the withdraw screen, and that is what the wait watches for.
        waitFor("the withdrawal", withdraw::isFinishing);
        assertEquals("提现申请已提交，预计2个工作日内到账", ShadowToast.getTextOfLatestToast());

        // The account screen underneath is checked without waiting once the withdraw screen
        // finishes. The grid tile still needs a wait.
        assertEquals("¥0.00", account.findViewById(R.id.accountAmount).getContentDescription());
        assertFalse(account.findViewById(R.id.btn_withdraw).isEnabled());
        waitFor("the new balance in the grid", () -> "0.00".equals(tileValue(grid, "账户中心")));
        synchronized (server.state()) {
            // WalletEndpoints computes the balance from the state for shop "1", and 0.001 is the
            // tolerance for the double comparisons. The newest withdrawal is the last one in the
            // list and records the full 1018.50, card "1" and a pending status.
            assertEquals(0, WalletEndpoints.balance(server.state(), server.state().shop("1")), 0.001);
            WalletEndpoints.Withdrawal last = last(server.state().withdrawals);
            assertEquals(1018.50, last.price, 0.001);
            assertEquals("1", last.bankcard_id);
            assertEquals("处理中", last.status);
        }
    }

    /**
     * Opens the withdrawal history from the account menu. count leaves out the footer, so 2 means
     * two withdrawals. The first row is the newer 100.00 one, with its fee rate and its
     * expected-time row hidden; the second is 200.00.
     */
    @Test public void withdrawHistory_fromTheAccountMenu_newestFirst() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MyAccountActivity account = route("account", MyAccountActivity.class);
        shadowOf(account).clickMenuItem(R.id.withdraw_record);
        WithDrawRecordActivity records = next(account, WithDrawRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor("the two withdrawals", () -> count(list) == 2);
        View newest = list.getChildAt(0);
        assertEquals("100.00", text(newest, R.id.price));
        assertEquals("成功", text(newest, R.id.status));
        assertEquals("招商银行(尾号1234)", text(newest, R.id.bank_name));
        assertEquals("0.6%", text(newest, R.id.rate));
        assertEquals(View.GONE, newest.findViewById(R.id.ll_pre_time).getVisibility());
        assertEquals("200.00", text(list.getChildAt(1), R.id.price));
    }

    /**
     * Adds a card through the SMS code check, including one refused code, and then unbinds it by
     * long press.
     */
    @Test public void bankCard_addedWithTheSmsCode_aWrongCodeRefused_thenUnbound() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MyAccountActivity account = route("account", MyAccountActivity.class);
        click(account, R.id.rl_bank_card);
        BankCardListActivity cards = next(account, BankCardListActivity.class);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // The add item is checked in the options menu as well as the list, so the wait covers
        // both. The seeded card number shows masked to its last four digits.
        waitFor("the shop's card and the add menu", () -> list.getChildCount() == 1 && shadowOf(cards).getOptionsMenu().findItem(R.id.add) != null);
        assertEquals("**** **** **** 1234", text(list.getChildAt(0), R.id.bank_no));

        shadowOf(cards).clickMenuItem(R.id.add);
        AddBankCardActivity add = next(cards, AddBankCardActivity.class);
        type(add, R.id.eet_name, "张老板");
        type(add, R.id.eet_bank_no, "6230580000123456");
        click(add, R.id.eet_bank);
        BankListActivity banks = next(add, BankListActivity.class);
        RecyclerView bankList = banks.findViewById(R.id.recyclerView);
        // Four banks are listed. Row 1 is picked, its name fills the bank field, and the saved
        // card below records bank_id "2".
        waitFor("the banks", () -> bankList.getChildCount() == 4);
        bankList.getChildAt(1).performClick();
        back(add, banks);
        assertEquals("中国建设银行", text(add, R.id.eet_bank));
        type(add, R.id.eet_bank_reserved_tel, "13800000001");
        click(add, R.id.btn_get_code);
        // The wait covers the code request: smsCode is checked for the owner's phone and the
        // "add_bank" purpose until it is not null.
        waitFor("the SMS code", () -> server.smsCode(OWNER_TEL, "add_bank") != null);
        String code = server.smsCode(OWNER_TEL, "add_bank");
        // The wrong code always differs from the real one: "1111" if the real code is "0000", and
        // "0000" otherwise.
        type(add, R.id.eet_code, code.equals("0000") ? "1111" : "0000");
        // The confirm click sits inside the condition, so it is repeated on each check until the
        // refusal toast shows.
        waitFor("the code's answer", () -> {
            click(add, R.id.btn_confirm);
            return "验证码不正确".equals(lastToast());
        });

        // With the right code, a confirm dialog lists the name, the bank and the full card number.
        // Its positive button binds the card and finishes the add screen.
        type(add, R.id.eet_code, code);
        click(add, R.id.btn_confirm);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("姓名：张老板\n银行：中国建设银行\n卡号：6230580000123456", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the card to be bound", add::isFinishing);
        // The card list behind it gets the new card as its second row, masked to the last four
        // digits 3456 of 6230580000123456.
        waitFor("the new card in the list", () -> list.getChildCount() == 2);
        assertEquals("中国建设银行", text(list.getChildAt(1), R.id.bank_name));
        assertEquals("**** **** **** 3456", text(list.getChildAt(1), R.id.bank_no));
        // The new card's id is kept outside the lock so the check after unbinding can look for it.
        String id;
        synchronized (server.state()) {
            WalletEndpoints.BankCard card = last(server.state().bankcards);
            assertEquals("6230580000123456", card.card_no);
            assertEquals("2", card.bank_id);
            id = card.id;
        }

        // A long press opens a dialog with one operation. Tapping it removes the card from both
        // the list and the server state.
        list.getChildAt(1).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor("the operations", () -> menu.getRecyclerView().getChildCount() == 1);
        menu.getRecyclerView().getChildAt(0).performClick();
        waitFor("the card to go", () -> list.getChildCount() == 1);
        synchronized (server.state()) {
            assertTrue(server.state().bankcards.stream().noneMatch(c -> c.id.equals(id)));
        }
    }

    /**
     * Seeds twenty income statements of 10 each on day 3 of the month two months back. Then it
     * checks the month list, last month's statements, paging in the seeded month, and one day's
     * detail.
     */
    @Test public void statements_byMonth_byDay_loadMoreOfThePeriodShown_andADetail() throws Exception {
        YearMonth twoAgo = YearMonth.now().minusMonths(2);
        synchronized (server.state()) {
            for (int i = 0; i < 20; i++) {
                WalletEndpoints.Statement st = new WalletEndpoints.Statement();
                st.id = "F" + i;
                st.shop_id = "1";
                st.type = "收入";
                st.title = "订单收入";
                st.price = 10;
                st.status = "已到账";
                // Minutes run from 10 to 29, so each seeded statement has its own time on that
                // day, always two digits. For example, i = 0 gives the ISO date followed by "
                // 12:10:00".
                st.create_time = twoAgo.atDay(3) + " 12:" + (10 + i) + ":00";
                server.state().statements.add(st);
            }
        }
        loginAs(OWNER_TEL, PASSWORD);
        MyAccountActivity account = route("account", MyAccountActivity.class);
        click(account, R.id.rl_statement);
        MonthStatementActivity months = next(account, MonthStatementActivity.class);
        RecyclerView monthList = months.findViewById(R.id.recyclerView);
        // The month list shows four rows, footer excluded. Row 1 is last month, with its income,
        // outgoing and fee totals.
        waitFor("the months", () -> count(monthList) == 4);
        View lastMonth = monthList.getChildAt(1);
        assertEquals(month(YearMonth.now().minusMonths(1)), text(lastMonth, R.id.date));
        assertEquals("+508.00", text(lastMonth, R.id.in_price));
        assertEquals("-100.00", text(lastMonth, R.id.out_price));
        assertEquals("-3.35", text(lastMonth, R.id.fee));
        lastMonth.performClick();

        DayStatementActivity days = next(months, DayStatementActivity.class);
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        // Last month holds four statements, and the first is a -100.00 withdrawal.
        waitFor("last month's four statements", () -> count(dayList) == 4);
        assertEquals("-100.00", text(dayList.getChildAt(0), R.id.price));
        // previous_month moves to the seeded month. The list shows 20 rows on the first load and
        // 22 after scrolling, so that month holds two statements beyond the twenty seeded, and
        // they come in a second load.
        click(days, R.id.previous_month);
        waitFor("the first page of the month before", () -> count(dayList) == 20);
        // Scrolls the list past its end so the footer row comes into view.
        dayList.scrollBy(0, 100000);
        waitFor("its second page", () -> count(dayList) == 22);

        // The picker wheel is set to item 20 and confirmed. The list then holds only that month's
        // day-20 statement, a -200.00 withdrawal, and the next button's label switches to a
        // per-day one.
        click(days, R.id.rl_time);
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
        ((WheelView) picker).setCurrentItem(20);
        ShadowDialog.getLatestDialog().findViewById(R.id.finish).performClick();
        waitFor("the day's withdrawal", () -> count(dayList) == 1);
        assertEquals(twoAgo.getYear() + "年" + twoAgo.getMonthValue() + "月20日", text(days, R.id.time));
        assertEquals("后一天", text(days, R.id.next_month));
        View withdrawal = dayList.getChildAt(0);
        assertEquals("-200.00", text(withdrawal, R.id.price));
        withdrawal.performClick();

        // The detail screen fills in after opening, so the wait is on the price. The other fields
        // show the status, the number, the fee and the card the money went to.
        StatementDetailActivity detail = next(days, StatementDetailActivity.class);
        waitFor("the statement", () -> "-200.00".equals(text(detail, R.id.price)));
        assertEquals("成功", text(detail, R.id.status));
        assertEquals("W0000001", text(detail, R.id.no));
        assertEquals("1.20", text(detail, R.id.fee));
        assertEquals("提现至招商银行(尾号1234)", text(detail, R.id.resume));
    }

    /**
     * A recharge of 100 creates a "wx" order on the server that stays unpaid. The result text
     * names the order's number, the balance stays 1018.50, and the recharge screen stays open.
     */
    @Test public void recharge_makesAnOrder_thatStaysUnpaid() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MyAccountActivity account = route("account", MyAccountActivity.class);
        click(account, R.id.btn_recharge);
        RechargeActivity recharge = next(account, RechargeActivity.class);
        type(recharge, R.id.et_recharge_amount, "100");
        click(recharge, R.id.btn_recharge_submit);
        TextView result = recharge.findViewById(R.id.tv_recharge_result);
        waitFor("the payment's answer", () -> result.getVisibility() == View.VISIBLE);
        synchronized (server.state()) {
            WalletEndpoints.AccountRecharge order = last(server.state().account_recharges);
            assertEquals("订单" + order.no + "支付未完成，未充值", result.getText().toString());
            assertEquals(100, order.price, 0.001);
            assertEquals("wx", order.pay_method);
            assertEquals("待支付", order.status);
            assertEquals(1018.50, WalletEndpoints.balance(server.state(), server.state().shop("1")), 0.001);
        }
        assertFalse(recharge.isFinishing());
    }

    /**
     * After login the stored BANK_VERSION has to reach 3. Then a typed card number fills in its
     * bank as soon as the bank field is tapped, and no bank picker activity is started.
     */
    @Test public void bankTable_fetchedFromTheMainScreen_whenTheServersIsNewer_recognisesTheCardsBank() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        waitFor("the bank table", () -> Settings.BANK_VERSION.getValue(app()) == 3);

        MyAccountActivity account = route("account", MyAccountActivity.class);
        click(account, R.id.rl_bank_card);
        BankCardListActivity cards = next(account, BankCardListActivity.class);
        waitFor("the add menu", () -> shadowOf(cards).getOptionsMenu().findItem(R.id.add) != null);
        shadowOf(cards).clickMenuItem(R.id.add);
        AddBankCardActivity add = next(cards, AddBankCardActivity.class);
        type(add, R.id.eet_bank_no, "6217000011112222");
        click(add, R.id.eet_bank);
        assertEquals("中国建设银行", text(add, R.id.eet_bank));
        assertNull("no bank picker", shadowOf(add).getNextStartedActivity());
    }

    /**
     * Opens rewards from the grid and checks the list and totals. With no matching app installed,
     * the qqLayout share fails with an error toast. After installShareTarget, the wechatLayout
     * share succeeds, is reported to the server once, and starts an ACTION_SEND intent for that
     * package carrying shop 1's invite link.
     */
    @Test public void promotionRewards_fromTheMoreGrid_sharedToWeChat() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        RecyclerView grid = moreGrid(main);
        waitFor("the grid", () -> tile(grid, "推广奖励") != null);
        tile(grid, "推广奖励").performClick();
        PromotionAwardActivity award = start(PromotionAwardActivity.class, opened(PromotionAwardActivity.class));
        RecyclerView records = award.findViewById(R.id.recyclerView);
        waitFor("the rewards", () -> records.getChildCount() == 2);
        assertEquals("成功推荐一位商户入驻即可获得50元奖励", text(award, R.id.prize_desc));
        assertEquals("累计获得奖励50.00元", text(award, R.id.total_price_desc));
        assertEquals("137****2222", text(records.getChildAt(0), R.id.tel));
        assertEquals("待审核", text(records.getChildAt(0), R.id.status));

        click(award, R.id.qqLayout);
        waitFor("QQ's answer", () -> "分享错误".equals(lastToast()));

        installShareTarget("com.tencent.mm");
        click(award, R.id.wechatLayout);
        waitFor("the share", () -> "分享成功".equals(lastToast()));
        // The server's share count is waited for on its own, apart from the toast, and read under
        // the state's lock.
        waitFor("the share reported", () -> {
            synchronized (server.state()) {
                return server.state().shares.size() == 1;
            }
        });
        synchronized (server.state()) {
            assertEquals("Wechat", server.state().shares.get(0).platform);
            assertEquals("kewuyou", server.state().shares.get(0).source);
        }
        // getNextStartedActivity removes the intent it returns, so it is read only once here.
        Intent sent = shadowOf(award).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://invite.merchant.example/register/from/1"));
    }

    // ---- helpers ----

    private static String tileValue(RecyclerView grid, String name) {
        // A tile not yet in the grid gives null instead of failing, so waitFor conditions can keep
        // checking.
        View tile = tile(grid, name);
        return tile == null ? null : text(tile, R.id.subtitle);
    }

    /** What the app opened through its router (started from the application). */
    private static Intent opened(Class<? extends Activity> expected) {
        // The router starts activities from the application, so the intent is taken from the
        // application's shadow rather than an activity's. The class check fails at once if another
        // screen was opened.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Puts a platform's app on the phone: an activity of that package taking shared text. */
    private static void installShareTarget(String packageName) {
        // The activity needs no code. The package manager only has to resolve an ACTION_SEND
        // text/plain intent to it, so the package counts as installed.
        ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception for a malformed type. It is rethrown as an
            // AssertionError so the helper declares nothing.
            throw new AssertionError(e);
        }
        // addActivityIfNotPresent leaves an existing entry in place, so installing the same
        // package twice does not add a second activity.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private static String month(YearMonth month) {
        // The month is zero-padded to two digits and the year is printed in full; month 3 becomes
        // "03月".
        return String.format("%d年%02d月", month.getYear(), month.getMonthValue());
    }

    /** The rows of a list with a load-more footer (the footer is always there). */
    private static int count(RecyclerView list) {
        // The adapter always counts one footer row, so a list with no data counts 0.
        return list.getAdapter().getItemCount() - 1;
    }

    private static <T> T last(List<T> list) {
        // An empty list throws IndexOutOfBoundsException, which fails the test when nothing was
        // recorded.
        return list.get(list.size() - 1);
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView. A missing id gives a NullPointerException, and a view that
        // is not a TextView gives a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        // Same as above, but the id is looked up only inside the given row view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
