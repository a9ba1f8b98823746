package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The account of the operator's current shop (ApiRequests: newAccountRequest, newWithDrawRequest,
 * newWithDrawByPriceRequest, newWithdrawRecordRequest, newBankCardListRequest, newBankListRequest,
 * newAddBankCardRequest and newDeleteBankCardRequest (bankcardEdit), newMonthStatementRequest,
 * newDayStatementStatementRequest, newStatementDetailRequest, newRecharge (kwyRecharge)), the bank
 * table (newBankInfo: bankInfoAll and the two files it links) and the promotion rewards
 * (newPromotionAwardRequest, newShareRequest, newUploadShareResultRequest). Reply keys follow
 * AccountData, WithdrawData, WithdrawResult, WithdrawRecordData, BankCardListData, BankListData,
 * AddBardCardResult, MonthStatementData, DayStatementData, StatementDetail, RechargeResult,
 * BankUpdateInfo (files: lists of BankInfo), PromotionAwardData and ShareInfo.
 * <p>
 * The balance is what the shop's stored statements add up to: income (收入) in, withdrawals (支出)
 * out. A withdrawal is a statement of its own, so it lowers the balance at once.
 */
public class WalletEndpoints {

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final String INCOME = "收入";
    private static final String OUTGO = "支出";
    /** How long a withdrawal takes to reach the bank, in days. */
    private static final int WITHDRAW_DAYS = 2;
    /** The only share source the app asks for: this app itself (客无忧). */
    private static final String SHARE_SOURCE = "kewuyou";

    /** A bank of the bank list and of the bank table, with the prefixes (BINs) of its cards. */
    public static class Bank {
        public String id;
        public String name;
        public String logo;
        /** The card colour, "r,g,b". */
        public String bg_color;
        public List<String> bins = new ArrayList<>();
    }

    /** A bank card bound to a shop's account: where its withdrawals go. */
    public static class BankCard {
        public String id;
        public String shop_id;
        /** The card holder. */
        public String name;
        public String bank_id;
        public String card_no;
        public String bank_tel;
    }

    /**
     * A line of a shop's statement. Income is what the shop got (net of the platform's fee, which
     * fee shows); a withdrawal's price includes the transfer fee. Seeded times: this month by
     * "day" (days ago), earlier months by "months_ago" and "mday" (day of that month).
     */
    public static class Statement {
        public String id;
        public String shop_id;
        /** 收入 or 支出. */
        public String type;
        public String title;
        public double price;
        public double fee;
        public double commision;
        public String status;
        public String order_no;
        public String resume;
        public String remark;
        public int months_ago;
        public int mday;
        public int day;
        public String time;
        public String create_time;

        String date() {
            return create_time.substring(0, 10);
        }

        double signed() {
            return INCOME.equals(type) ? price : -price;
        }
    }

    /** A withdrawal to a bank card; its statement carries the amount and the time. */
    public static class Withdrawal {
        public String id;
        public String shop_id;
        public String statement_id;
        /** The card as named when the money was sent, e.g. 招商银行(尾号1234). */
        public String bankcard;
        public String bankcard_id;
        public double price;
        /** The fee rate in percent at the time. */
        public String fee_rate;
        /** 处理中, 成功 or 失败. */
        public String status;
        public String create_time;
        /** When the money is expected at the bank (yyyy-MM-dd). */
        public String pre_time;
    }

    /** A merchant brought in by a shop's share, and the reward it earns the shop. */
    public static class ShareRecord {
        public String shop_id;
        public String tel;
        public double price;
        /** 已发放 (paid out) or 待审核 (the new merchant is not yet approved). */
        public String status;
        public int months_ago;
        public int mday;
        public int day;
        public String time;
        public String create_time;
    }

    /** A share the app reported (shareKeep). */
    public static class Share {
        public String shop_id;
        public String source;
        public String platform;
        public String create_time;
    }

    /** A top-up order of a shop's account (kwyRecharge); it waits for its payment. */
    public static class AccountRecharge {
        public String no;
        public String shop_id;
        public double price;
        public String pay_method;
        public String status;
        public String create_time;
    }

    static void register(StubServer server) {
        State s = server.state();
        for (Statement st : s.statements) {
            if (st.create_time == null) st.create_time = at(st.months_ago, st.mday, st.day, st.time);
        }
        for (ShareRecord r : s.share_records) {
            if (r.create_time == null) r.create_time = at(r.months_ago, r.mday, r.day, r.time);
        }
        for (Withdrawal w : s.withdrawals) {
            Statement st = statement(s, w.shop_id, w.statement_id);
            if (w.create_time == null) w.create_time = st.create_time;
            if (w.bankcard == null) w.bankcard = cardName(s, card(s, w.shop_id, w.bankcard_id));
        }
        server.on("account", WalletEndpoints::account);
        server.on("withdraw", WalletEndpoints::withdraw);
        server.on("withdrawByPrice", WalletEndpoints::withdrawByPrice);
        server.on("withdrawHistory", WalletEndpoints::withdrawHistory);
        server.on("bankcardList", WalletEndpoints::bankcardList);
        server.on("banklist", WalletEndpoints::banklist);
        server.on("bankcardEdit", WalletEndpoints::bankcardEdit);
        server.on("statementsMonthSum", WalletEndpoints::statementsMonthSum);
        server.on("statements", WalletEndpoints::statements);
        server.on("statementsDetail", WalletEndpoints::statementsDetail);
        server.on("kwyRecharge", WalletEndpoints::kwyRecharge);
        server.on("bankInfoAll", WalletEndpoints::bankInfoAll);
        server.on("shareHistory", WalletEndpoints::shareHistory);
        server.on("share", WalletEndpoints::share);
        server.on("shareKeep", WalletEndpoints::shareKeep);
    }

    /** The shop's balance: its statements added up. */
    public static double balance(State s, State.Shop shop) {
        double sum = 0;
        for (Statement st : s.statements) if (st.shop_id.equals(shop.id)) sum += st.signed();
        return round(sum);
    }

    /** A line booked on the shop's statement (a red envelope sent or received, ...). */
    static void book(State s, State.Shop shop, boolean income, String title, double price) {
        Statement st = new Statement();
        st.id = s.newId();
        st.shop_id = shop.id;
        st.type = income ? INCOME : OUTGO;
        st.title = title;
        st.price = price;
        st.status = "已完成";
        st.order_no = "S" + st.id;
        st.create_time = now();
        st.resume = title;
        st.remark = "";
        s.statements.add(st);
    }

    // ---- account and withdrawals ----

    /**
     * account {wallet (the balance), spread (rewards paid for shares), commision}, bind_code (the
     * code the merchant sends to the WeChat account to bind it), binded, wx_name, bottom_tip, tip.
     */
    static Reply account(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        double spread = 0;
        for (ShareRecord r : s.share_records) {
            if (r.shop_id.equals(shop.id) && "已发放".equals(r.status)) spread += r.price;
        }
        double commision = 0;
        for (Statement st : s.statements) if (st.shop_id.equals(shop.id)) commision += st.commision;
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("wallet", State.money(balance(s, shop)));
        account.put("spread", State.money(spread));
        account.put("commision", State.money(commision));
        String code = s.wx_bind_codes.get(shop.id);
        if (code == null) {
            code = String.format("%06d", RANDOM.nextInt(1000000));
            s.wx_bind_codes.put(shop.id, code);
        }
        return Reply.ok("ok")
                .with("binded", "N")
                .with("wx_name", "")
                .with("bind_code", code)
                .with("account", account)
                .with("bottom_tip", feeNote(s))
                .with("tip", new ArrayList<>());
    }

    /** The ways to withdraw (the shop's bank cards: id, title, subtitle), amount (the balance), foot. */
    static Reply withdraw(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Map<String, Object>> ways = new ArrayList<>();
        for (BankCard card : s.bankcards) {
            if (!card.shop_id.equals(shop.id)) continue;
            Map<String, Object> way = new LinkedHashMap<>();
            way.put("id", card.id);
            way.put("title", cardName(s, card));
            way.put("subtitle", "预计" + WITHDRAW_DAYS + "个工作日内到账");
            ways.add(way);
        }
        return Reply.ok("ok").with("list", ways).with("amount", State.money(balance(s, shop))).with("foot", feeNote(s));
    }

    /**
     * type_id (one of the shop's cards) and price (at most the balance): the withdrawal and its
     * statement are stored; amount is the balance left.
     */
    static Reply withdrawByPrice(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        BankCard card = card(s, shop.id, call.need("type_id"));
        if (card == null) throw new Refusal("提现方式不存在");
        double price = money(call.need("price"), "提现金额");
        if (price <= 0) throw new Refusal("提现金额必须大于0");
        double balance = balance(s, shop);
        if (price > balance) throw new Refusal("提现金额不能超过账户余额" + State.money(balance) + "元");
        double rate = Double.parseDouble(s.withdraw_fee_rate);

        Statement st = new Statement();
        st.id = s.newId();
        st.shop_id = shop.id;
        st.type = OUTGO;
        st.title = "提现";
        st.price = price;
        st.fee = round(price * rate / 100);
        st.status = "处理中";
        st.order_no = "W" + st.id;
        st.create_time = now();
        st.resume = "提现至" + cardName(s, card);
        st.remark = "";
        s.statements.add(st);

        Withdrawal w = new Withdrawal();
        w.id = s.newId();
        w.shop_id = shop.id;
        w.statement_id = st.id;
        w.bankcard_id = card.id;
        w.bankcard = cardName(s, card);
        w.price = price;
        w.fee_rate = s.withdraw_fee_rate;
        w.status = "处理中";
        w.create_time = st.create_time;
        w.pre_time = LocalDate.now().plusDays(WITHDRAW_DAYS).toString();
        s.withdrawals.add(w);
        return Reply.ok("提现申请已提交，预计" + WITHDRAW_DAYS + "个工作日内到账").with("amount", State.money(balance(s, shop)));
    }

    /** The shop's withdrawals, newest first, paged: price, status, create_time, pre_time (while pending), bankcard, fee (rate). */
    static Reply withdrawHistory(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Withdrawal> all = new ArrayList<>();
        for (Withdrawal w : s.withdrawals) if (w.shop_id.equals(shop.id)) all.add(w);
        all.sort((a, b) -> b.create_time.compareTo(a.create_time));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Withdrawal w : call.paged(all)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("price", State.money(w.price));
            row.put("status", w.status);
            row.put("create_time", w.create_time);
            row.put("pre_time", "处理中".equals(w.status) ? w.pre_time : "");
            row.put("bankcard", w.bankcard);
            row.put("fee", w.fee_rate);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    // ---- bank cards and banks ----

    /** list: the shop's cards (id, logo, bank_name, card_no with all but the last four hidden, bg_color). */
    static Reply bankcardList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Map<String, Object>> list = new ArrayList<>();
        for (BankCard card : s.bankcards) if (card.shop_id.equals(shop.id)) list.add(card(s, card));
        return Reply.ok("ok").with("list", list);
    }

    /** banklist: every bank {id, name, logo}. */
    static Reply banklist(Call call) {
        State s = call.state;
        s.operator();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Bank bank : s.banks) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", bank.id);
            row.put("name", bank.name);
            row.put("logo", s.url(bank.logo));
            list.add(row);
        }
        return Reply.ok("ok").with("banklist", list);
    }

    /**
     * op create: name, bank_id, card_no, bank_tel?; needs the SMS code of type add_bank sent to the
     * operator's phone (used up here); replies bankcard. op delete: id of one of the shop's cards.
     */
    static Reply bankcardEdit(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String op = call.need("op");
        if ("delete".equals(op)) {
            String id = call.need("id");
            for (Iterator<BankCard> it = s.bankcards.iterator(); it.hasNext(); ) {
                BankCard card = it.next();
                if (card.id.equals(id) && card.shop_id.equals(login.shop.id)) {
                    it.remove();
                    return Reply.ok("解绑成功");
                }
            }
            throw new Refusal("银行卡不存在");
        }
        if (!"create".equals(op)) throw new Refusal("不支持的操作");
        String name = call.need("name");
        Bank bank = bank(s, call.need("bank_id"));
        if (bank == null) throw new Refusal("开户银行不存在");
        String cardNo = call.need("card_no").replace(" ", "");
        if (!cardNo.matches("\\d{12,19}")) throw new Refusal("银行卡号格式不正确");
        for (BankCard card : s.bankcards) {
            if (card.shop_id.equals(login.shop.id) && card.card_no.equals(cardNo)) throw new Refusal("该银行卡已绑定");
        }
        if (s.smsCodes.remove(login.account.tel + "/add_bank") == null) throw new Refusal("请先获取验证码");
        BankCard card = new BankCard();
        card.id = s.newId();
        card.shop_id = login.shop.id;
        card.name = name;
        card.bank_id = bank.id;
        card.card_no = cardNo;
        card.bank_tel = call.get("bank_tel");
        s.bankcards.add(card);
        return Reply.ok("绑定成功").with("bankcard", card(s, card));
    }

    private static Map<String, Object> card(State s, BankCard card) {
        Bank bank = bank(s, card.bank_id);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", card.id);
        map.put("logo", s.url(bank.logo));
        map.put("bank_name", bank.name);
        map.put("card_no", "**** **** **** " + tail(card));
        map.put("bg_color", bank.bg_color);
        return map;
    }

    // ---- statements ----

    /**
     * The months that have statements, newest first, paged: date (yyyy年MM月), amount (the
     * balance at the month's end), in_price, out_price, fee.
     */
    static Reply statementsMonthSum(Call call) {
        State s = call.state;
        List<Statement> all = statementsOf(s, s.operator().shop);
        all.sort((a, b) -> a.create_time.compareTo(b.create_time));
        Map<String, double[]> months = new LinkedHashMap<>();
        double balance = 0;
        for (Statement st : all) {
            balance += st.signed();
            double[] sums = months.computeIfAbsent(st.create_time.substring(0, 7), k -> new double[4]);
            if (INCOME.equals(st.type)) sums[0] += st.price;
            else sums[1] += st.price;
            sums[2] += st.fee;
            sums[3] = balance;
        }
        List<String> keys = new ArrayList<>(months.keySet());
        Collections.reverse(keys);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String month : call.paged(keys)) {
            double[] sums = months.get(month);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", month.substring(0, 4) + "年" + month.substring(5, 7) + "月");
            row.put("amount", State.money(sums[3]));
            row.put("in_price", State.money(sums[0]));
            row.put("out_price", State.money(sums[1]));
            row.put("fee", State.money(sums[2]));
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /**
     * time: a month (yyyy-M) or a day (yyyy-M-d), zero-padded or not; this month when absent. The
     * statements of that period, newest first, paged: id, title, type, price, amount (the balance
     * after it), create_time, create_date, money_today (the day's income).
     */
    static Reply statements(Call call) {
        State s = call.state;
        List<Statement> all = statementsOf(s, s.operator().shop);
        all.sort((a, b) -> a.create_time.compareTo(b.create_time));
        String period = period(call.get("time"));
        Map<String, Double> after = new LinkedHashMap<>();
        Map<String, Double> incomeOfDay = new LinkedHashMap<>();
        double balance = 0;
        List<Statement> chosen = new ArrayList<>();
        for (Statement st : all) {
            balance += st.signed();
            after.put(st.id, balance);
            if (INCOME.equals(st.type)) incomeOfDay.merge(st.date(), st.price, Double::sum);
            if (st.create_time.startsWith(period)) chosen.add(st);
        }
        Collections.reverse(chosen);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Statement st : call.paged(chosen)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", st.id);
            row.put("title", st.title);
            row.put("type", st.type);
            row.put("price", State.money(st.price));
            row.put("amount", State.money(after.get(st.id)));
            row.put("create_time", st.create_time);
            row.put("create_date", st.date());
            row.put("money_today", State.money(incomeOfDay.getOrDefault(st.date(), 0.0)));
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /** id of one of the shop's statements: statements {type, price, status, order_no, create_time, fee, commision, resume, remark}. */
    static Reply statementsDetail(Call call) {
        State s = call.state;
        Statement st = statement(s, s.operator().shop.id, call.need("id"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("type", st.type);
        detail.put("price", State.money(st.price));
        detail.put("status", st.status);
        detail.put("order_no", st.order_no);
        detail.put("create_time", st.create_time);
        detail.put("fee", State.money(st.fee));
        detail.put("commision", State.money(st.commision));
        detail.put("resume", st.resume);
        detail.put("remark", st.remark);
        return Reply.ok("ok").with("statements", detail);
    }

    private static List<Statement> statementsOf(State s, State.Shop shop) {
        List<Statement> list = new ArrayList<>();
        for (Statement st : s.statements) if (st.shop_id.equals(shop.id)) list.add(st);
        return list;
    }

    /** "2024-3" -> "2024-03", "2024-3-5" -> "2024-03-05" (a prefix of create_time). */
    private static String period(String time) {
        if (time == null || time.trim().isEmpty()) return YearMonth.now().toString();
        String[] parts = time.trim().split("-");
        try {
            if (parts.length == 2) {
                return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])).toString();
            }
            if (parts.length == 3) {
                return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toString();
            }
        } catch (NumberFormatException | java.time.DateTimeException e) {
            // refused below
        }
        throw new Refusal("时间格式不正确：" + time);
    }

    // ---- recharge ----

    /**
     * price, pay_method (wx): a top-up order of the shop's account, waiting for its payment (no
     * statement until it is paid); order_no.
     */
    static Reply kwyRecharge(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        double price = money(call.need("price"), "充值金额");
        if (price <= 0) throw new Refusal("充值金额必须大于0");
        String method = call.need("pay_method");
        if (!"wx".equals(method)) throw new Refusal("不支持的支付方式");
        AccountRecharge order = new AccountRecharge();
        order.no = "K" + s.newId();
        order.shop_id = shop.id;
        order.price = price;
        order.pay_method = method;
        order.status = "待支付";
        order.create_time = now();
        s.account_recharges.add(order);
        return Reply.ok("订单已创建").with("order_no", order.no);
    }

    // ---- the bank table ----

    /**
     * bank_ver (the app's): the server's bank_ver, and link_url / ccb_link_url: the table's two
     * files, made from the stored banks. bank.txt lists every card prefix {bank_card, bank_name,
     * bank_id}; ccb_bank.txt the same for 中国建设银行's cards.
     */
    static Reply bankInfoAll(Call call) {
        State s = call.state;
        call.need("bank_ver");
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> ccb = new ArrayList<>();
        for (Bank bank : s.banks) {
            for (String bin : bank.bins) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("bank_card", bin);
                row.put("bank_name", bank.name);
                row.put("bank_id", bank.id);
                all.add(row);
                if (bank.name.contains("建设银行")) ccb.add(row);
            }
        }
        String bankFile = "bank_v" + s.bank_ver + ".txt";
        String ccbFile = "ccb_bank_v" + s.bank_ver + ".txt";
        putFile(s, bankFile, GSON.toJson(all));
        putFile(s, ccbFile, GSON.toJson(ccb));
        return Reply.ok("ok")
                .with("bank_ver", s.bank_ver)
                .with("link_url", s.url("/uploads/" + bankFile))
                .with("ccb_link_url", s.url("/uploads/" + ccbFile));
    }

    private static void putFile(State s, String name, String text) {
        State.Upload file = new State.Upload();
        file.name = name;
        file.contentType = "text/plain; charset=utf-8";
        file.bytes = text.getBytes(StandardCharsets.UTF_8);
        s.uploads.put(name, file);
    }

    // ---- promotion rewards and sharing ----

    /** prize (per merchant brought in), total (paid out), link_url, list {tel, create_time, price, status}, newest first. */
    static Reply shareHistory(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<ShareRecord> records = new ArrayList<>();
        double total = 0;
        for (ShareRecord r : s.share_records) {
            if (!r.shop_id.equals(shop.id)) continue;
            records.add(r);
            if ("已发放".equals(r.status)) total += r.price;
        }
        records.sort((a, b) -> b.create_time.compareTo(a.create_time));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShareRecord r : records) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tel", r.tel.substring(0, 3) + "****" + r.tel.substring(7));
            row.put("create_time", r.create_time);
            row.put("price", State.money(r.price));
            row.put("status", r.status);
            list.add(row);
        }
        return Reply.ok("ok")
                .with("prize", s.share_prize)
                .with("total", State.money(total))
                .with("link_url", shareLink(s, shop))
                .with("list", list);
    }

    /** source kewuyou: info {title, pic_url, subtitle, link_url, description}: the shop's invitation. */
    static Reply share(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        if (!SHARE_SOURCE.equals(call.need("source"))) throw new Refusal("分享内容不存在");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", shop.name + "邀请您使用客无忧商户版");
        info.put("pic_url", s.url(shop.pic_url));
        info.put("subtitle", "客无忧商户版");
        info.put("link_url", shareLink(s, shop));
        info.put("description", "开店收款、会员营销、经营统计，一部手机全搞定。");
        return Reply.ok("ok").with("info", info);
    }

    /** to (the platform shared to), from (the source): the share is recorded. */
    static Reply shareKeep(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        Share share = new Share();
        share.shop_id = shop.id;
        share.platform = call.need("to");
        share.source = call.need("from");
        share.create_time = now();
        s.shares.add(share);
        return Reply.ok("分享成功");
    }

    /** The invitation page of the shop (a page of the merchant site; the app only passes it on). */
    private static String shareLink(State s, State.Shop shop) {
        return "https://invite.merchant.example/register/from/" + shop.id;
    }

    // ---- helpers ----

    private static String feeNote(State s) {
        return "提现手续费为提现金额的" + s.withdraw_fee_rate + "%，预计" + WITHDRAW_DAYS + "个工作日内到账";
    }

    private static Bank bank(State s, String id) {
        for (Bank b : s.banks) if (b.id.equals(id)) return b;
        return null;
    }

    private static BankCard card(State s, String shopId, String id) {
        for (BankCard c : s.bankcards) if (c.id.equals(id) && c.shop_id.equals(shopId)) return c;
        return null;
    }

    private static Statement statement(State s, String shopId, String id) {
        for (Statement st : s.statements) if (st.id.equals(id) && st.shop_id.equals(shopId)) return st;
        throw new Refusal("账单不存在");
    }

    private static String tail(BankCard card) {
        return card.card_no.substring(card.card_no.length() - 4);
    }

    /** e.g. 招商银行(尾号1234). */
    private static String cardName(State s, BankCard card) {
        return bank(s, card.bank_id).name + "(尾号" + tail(card) + ")";
    }

    private static double money(String text, String what) {
        try {
            double value = Double.parseDouble(text);
            if (Double.isNaN(value) || Double.isInfinite(value)) throw new NumberFormatException();
            return round(value);
        } catch (NumberFormatException e) {
            throw new Refusal(what + "格式不正确");
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** This month by days ago, earlier months by day of month. */
    private static String at(int monthsAgo, int mday, int daysAgo, String time) {
        LocalDate date = monthsAgo > 0 ? YearMonth.now().minusMonths(monthsAgo).atDay(mday) : LocalDate.now().minusDays(daysAgo);
        return date + " " + (time == null ? "00:00:00" : time);
    }
}
