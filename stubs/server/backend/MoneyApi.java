// Stand-in for the wallet's backend: money movements, payment requests, top-ups, history, statements, points.
package backend;

import backend.Server.Ctx;
import backend.Server.Req;
import backend.Store.*;

import java.math.BigDecimal;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;

import static backend.Server.*;
import static backend.Store.money;
import static java.math.BigDecimal.ZERO;

final class MoneyApi {
    private static final String[] STATUS = {"", "Completed", "Pending", "Rejected", "Under process", "Failed"};

    static void register(Server s) {
        s.on("MasterDataController/RecentReceiver", USER, MoneyApi::recent);
        s.on("PayMoneyController/PayMoney", USER, MoneyApi::payMoney);
        s.on("PaymentRequestController/MakePaymentRequest", USER, MoneyApi::makeRequest);
        s.on("PaymentRequestController/ViewPaymentRequests", USER, MoneyApi::viewRequests);
        s.on("PaymentRequestController/ManagePaymentRequest", USER, MoneyApi::manageRequest);
        // the merchant screen shows a failure's message only for a status other than 200
        s.on("MerchantPaymentController/MerchantPayment", USER, c -> {
            Map<String, Object> r = merchantPay(c, c.q);
            if (!(Boolean) r.get("isSuccess")) r.put("status", 400);
            return r;
        });
        for (String p : List.of("PayServicesController/AirtimeServices", "PayServicesController/InternetServices", "PayServicesController/TVServices",
                "PayServicesController/MobileMoneyServices", "BillPaymentController/BillPayment",
                "InternationalRechargeController/InternationalAirtimeServices", "InternationalRechargeController/InternationalDTHServices"))
            s.on(p, USER, c -> payService(c, c.q));
        s.on("CardPaymentController/MobileMoneyServicesAggregator", USER, MoneyApi::addMobileMoney);
        s.on("CardPaymentController/CardPayment", USER, MoneyApi::cardPayment);
        s.on("TransferTobankController/PayMoneyTransferToBank", USER, MoneyApi::bankTransfer);
        s.on("PaymentRequestController/ViewTransactions", USER, MoneyApi::transactions);
        s.on("PaymentRequestController/DownloadReport", USER, MoneyApi::statement);
        s.on("CommonController/GetRedeemHistory", USER, MoneyApi::redeemHistory);
        s.on("CommonController/RedeemPoints", USER, MoneyApi::redeem);
    }

    /** Latest distinct counterparties of the user's own payments / top-ups of one service. */
    static Map<String, Object> recent(Ctx c) {
        int svc = c.q.i("serviceId");
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = c.db.txns.size() - 1; i >= 0 && r.size() < 10; i--) {
            Txn t = c.db.txns.get(i);
            if (t.owner != c.u || t.serviceId != svc || t.code == 3) continue;
            User o = t.other;
            String logo = c.base() + "files/logo/" + Pages.enc(t.serviceName) + ".png";
            r.putIfAbsent(o != null ? "u" + o.id : t.account, o != null
                    ? m("name", o.name(), "profileImage", AccountApi.image(c, o), "serviceName", o.name(), "imageUrl", AccountApi.image(c, o),
                    "mobileNo", o.mobile, "stdCode", o.std, "receiverId", o.id, "accountNo", o.phone())
                    : m("name", t.serviceName, "profileImage", logo, "serviceName", t.serviceName, "imageUrl", logo,
                    "mobileNo", t.account, "stdCode", c.u.std, "receiverId", 0, "accountNo", t.account));
        }
        return ok(r.isEmpty() ? "No recent transactions." : "Recent receivers.", new ArrayList<>(r.values()));
    }

    static Map<String, Object> paid(Ctx c, Txn t) {
        return m("transactionAmount", money(t.amount), "toMobileNo", t.to, "transactionDate", Store.fmt(t.at), "transactionId", t.no,
                "currentBalance", c.db.bal(t.owner));
    }

    static Map<String, Object> payMoney(Ctx c) {
        User to = c.db.byPhone(Store.phone(c.q.s("isdCode"), c.q.s("mobileNo")));
        if (to == null) return fail("This mobile number is not registered with the wallet.");
        if (to == c.u) return fail("You cannot pay yourself.");
        BigDecimal amt = Store.amount(c.q.s("amount")), fee = amt == null ? ZERO : c.db.fee(4, "9", amt);
        String err = c.db.check(c.u, c.q.s("password"), amt, fee);
        if (err != null) return fail(err);
        Txn t = c.db.transfer(c.u, to, amt, fee, 4, 5, c.q.s("comment"));
        c.db.note(to, "Money received", "You received LE " + money(amt) + " from " + c.u.name() + " (" + c.u.phone() + ").");
        c.db.note(c.u, "Money sent", "You paid LE " + money(amt) + " to " + to.name() + " (" + to.phone() + "), fee LE " + money(fee) + ".");
        return ok("LE " + money(amt) + " paid to " + to.name() + ".", paid(c, t));
    }

    static Map<String, Object> makeRequest(Ctx c) {
        User payer = c.db.byPhone(Store.phone(c.q.s("isdCode"), c.q.s("mobileNo")));
        BigDecimal amt = Store.amount(c.q.s("amount"));
        if (payer == null) return fail("This mobile number is not registered with the wallet.");
        if (payer == c.u) return fail("You cannot request money from yourself.");
        if (amt == null) return fail("Enter a valid amount.");
        PayReq r = new PayReq();
        r.id = c.db.nextReq++; r.requester = c.u; r.payer = payer; r.amount = amt; r.comment = c.q.s("comment");
        c.db.requests.add(r);
        c.db.note(payer, "Payment request", c.u.name() + " (" + c.u.phone() + ") requests LE " + money(amt) + (r.comment.isEmpty() ? "." : ": " + r.comment));
        c.db.note(c.u, "Payment request sent", "You requested LE " + money(amt) + " from " + payer.name() + ".");
        return ok("Payment request sent to " + payer.name() + ".", m("payMoneyRequestId", r.id));
    }

    static Map<String, Object> viewRequests(Ctx c) {
        List<PayReq> mine = new ArrayList<>();
        for (PayReq r : c.db.requests) if (r.payer == c.u && r.state == 0) mine.add(0, r);
        List<Object> out = new ArrayList<>();
        for (PayReq r : page(mine, c.q.i("pageNo")))
            out.add(m("payMoneyRequestId", r.id, "firstName", r.requester.first, "lastName", r.requester.last, "stdCode", r.requester.std,
                    "mobileNo", r.requester.mobile, "amount", money(r.amount), "comments", r.comment, "createdDate", Store.fmt(r.at)));
        return ok(mine.isEmpty() ? "No payment requests." : "Payment requests.", m("currentBalance", c.db.bal(c.u), "paymentRequests", out));
    }

    static Map<String, Object> manageRequest(Ctx c) {
        PayReq r = c.db.requests.stream().filter(x -> x.id == c.q.i("payMoneyRequestId") && x.payer == c.u && x.state == 0).findFirst().orElse(null);
        String pw = c.q.s("password");
        if (r == null) return fail("This payment request is no longer pending.");
        if (!c.q.b("accept")) {
            if (!pw.isEmpty() && !c.db.pwOk(c.u, pw)) return fail("Incorrect password.");
            r.state = 2;
            c.db.note(r.requester, "Payment request declined", c.u.name() + " declined your request for LE " + money(r.amount) + ".");
            c.db.note(c.u, "Payment request declined", "You declined the request of " + r.requester.name() + " for LE " + money(r.amount) + ".");
            return ok("Payment request rejected.", m("currentBalance", c.db.bal(c.u)));
        }
        BigDecimal fee = c.db.fee(5, "10", r.amount);
        String err = c.db.check(c.u, pw, r.amount, fee);
        if (err != null) return fail(err);
        Txn t = c.db.transfer(c.u, r.requester, r.amount, fee, 5, 6, r.comment);
        r.state = 1;
        c.db.note(r.requester, "Payment request paid", c.u.name() + " paid your request for LE " + money(r.amount) + ".");
        c.db.note(c.u, "Payment request paid", "You paid LE " + money(r.amount) + " to " + r.requester.name() + ", fee LE " + money(fee) + ".");
        return ok("Payment request paid.", paid(c, t));
    }

    static Map<String, Object> merchantPay(Ctx c, Req q) {
        User mer = c.db.byId(q.i("merchantId"));
        if (mer == null || !mer.merchant) return fail("Select a merchant.");
        BigDecimal amt = Store.amount(q.s("amount")), fee = amt == null ? ZERO : c.db.fee(11, "" + mer.id, amt);
        String err = c.db.check(c.u, q.s("password"), amt, fee);
        if (err != null) return fail(err);
        Txn t = c.db.transfer(c.u, mer, amt, fee, 11, 7, q.s("comment"));
        c.db.note(mer, "Payment received", "You received LE " + money(amt) + " from " + c.u.name() + " (" + c.u.phone() + ").");
        c.db.note(c.u, "Merchant payment", "You paid LE " + money(amt) + " to " + mer.name() + ", fee LE " + money(fee) + ".");
        return ok("LE " + money(amt) + " paid to " + mer.name() + ".", paid(c, t));
    }

    /** Airtime, ISP, TV, mobile money, EDSA, international airtime and DTH: one debit row (code 4, type 4). */
    static Map<String, Object> payService(Ctx c, Req q) {
        int cat = 0;
        for (String[] k : Store.CATEGORIES)
            if (cat == 0 && (k[0].equals("" + q.i("serviceCategoryId")) || k[1].equalsIgnoreCase(q.s("servicecategory")))) cat = Integer.parseInt(k[0]);
        String[] ch = Store.channel(cat, q.s("channel")), cust = (q.s("customer").isEmpty() ? q.s("account_number") : q.s("customer")).split(",", 2);
        String acc = cust[0].trim(), what;
        BigDecimal amt = Store.amount(q.s("amount"));
        if (ch == null) return fail("Select a service provider.");
        if (acc.isEmpty()) return fail("Enter the account or mobile number.");
        what = ch[3];
        if (cat == 8) {
            String[] b = Arrays.stream(Store.BUNDLES).filter(x -> x[0].equals(ch[2]) && cust.length > 1 && x[1].equals(cust[1].trim())).findFirst().orElse(null);
            if (b == null) return fail("Select a bundle.");
            amt = new BigDecimal(b[3]);
            what = ch[3] + " " + b[2];
        } else if (cat == 14 || cat == 15) {
            String[] p = Arrays.stream(cat == 15 ? Store.DTH : Store.TOPUP).filter(x -> x[6].equals(q.s("product_id"))).findFirst().orElse(null);
            if (p == null) return fail("Select a product.");
            amt = new BigDecimal(p[8]);
            what = p[7] + " (" + p[5] + ")";
        }
        if (ch[2].equals("KWESE") && MasterApi.subscriber(acc) == null) return fail("No subscriber was found with this account number.");
        BigDecimal fee = amt == null ? ZERO : c.db.fee(cat, ch[0], amt);
        String err = c.db.check(c.u, q.s("password"), amt, fee);
        if (err != null) return fail(err);
        Txn t = c.db.row(c.u, null, 4, 4, cat, amt, fee, amt.add(fee).negate());
        t.channelId = Integer.parseInt(ch[0]); t.serviceName = ch[3]; t.account = cat == 12 ? String.join(",", cust) : acc; t.to = acc; t.from = c.u.phone(); t.comment = q.s("comment");
        c.db.award(c.u, amt);
        String msg;
        if (cat == 12) {
            StringBuilder tok = new StringBuilder();
            for (int i = 0; i < 5; i++) tok.append(i > 0 ? "-" : "").append(String.format("%04d", RND.nextInt(10000)));
            msg = "Payment successful. Meter " + acc + " token: " + tok + ".";
            if (cust.length > 1) c.db.sms(String.join(" ", Store.phone("", cust[1])), "EDSA prepaid token for meter " + acc + ": " + tok + " (LE " + money(amt) + ").");
        } else if (cat == 8 || cat == 9 || cat == 15) msg = what + " paid for account " + acc + ".";
        else if (cat == 10) msg = "LE " + money(amt) + " sent to the " + ch[3] + " account " + acc + ".";
        else msg = "Airtime of LE " + money(amt) + " sent to " + acc + ".";
        c.db.note(c.u, what, msg + " Fee LE " + money(fee) + ".");
        return ok(msg, m("statusCode", "200", "message", msg, "amount", money(amt), "mobileNo", acc, "tranasctionDate", Store.fmt(t.at),
                "transactionId", t.no, "currentBalance", c.db.bal(c.u), "orangeUrl", ""));
    }

    private static TopUp topUp(Ctx c, BigDecimal amt, BigDecimal fee, String[] ch, String customer) {
        TopUp t = new TopUp();
        t.ref = "PAY" + (100001 + c.db.topups.size()); t.user = c.u; t.amount = amt; t.fee = fee; t.channel = ch; t.customer = customer;
        t.merchant = c.q.b("isMerchant");
        if (c.q.b("isAddDuringPay")) t.follow = c.q.o(t.merchant ? "merchantContent" : "payMoneyContent");
        c.db.topups.put(t.ref, t);
        return t;
    }

    private static Map<String, Object> added(Ctx c, TopUp t, String msg, String url) {
        return m("statusCode", "200", "message", msg, "currentBalance", c.db.bal(c.u), "amount", money(t.amount), "mobileNo", t.customer,
                "tranasctionDate", Store.fmt(Instant.now()), "transactionId", t.ref, "orangeUrl", url);
    }

    static Map<String, Object> addMobileMoney(Ctx c) {
        String[] ch = Store.channel(3, c.q.s("channel")), cust = (c.q.s("customer").isEmpty() ? c.q.s("mobileNo") : c.q.s("customer")).split(",", 2);
        BigDecimal amt = Store.amount(c.q.s("amount"));
        String pw = c.q.s("password");
        if (ch == null) return fail("Select a mobile money provider.");
        if (amt == null) return fail("Enter a valid amount.");
        if (!pw.isEmpty() && !c.db.pwOk(c.u, pw)) return fail("Incorrect password.");
        if (cust[0].isEmpty()) return fail("Enter the mobile money number.");
        if (ch[2].equals("VODAFONE") && (cust.length < 2 || cust[1].isBlank())) return fail("Enter the voucher code.");
        TopUp t = topUp(c, amt, c.db.fee(3, ch[0], amt), ch, cust[0]);
        if (ch[0].equals("6")) {
            String msg = "Complete the payment on the " + ch[3] + " page.";
            return ok(msg, added(c, t, msg, c.base() + "CardPayment/Checkout?ref=" + t.ref));
        }
        String msg = complete(c.srv, t, cust[0]);
        return ok(msg, added(c, t, msg, ""));
    }

    static Map<String, Object> cardPayment(Ctx c) {
        BigDecimal amt = Store.amount(c.q.s("amount"));
        String pw = c.q.s("password");
        if (amt == null) return fail("Enter a valid amount.");
        if (!pw.isEmpty() && !c.db.pwOk(c.u, pw)) return fail("Incorrect password.");
        TopUp t = topUp(c, amt, c.db.fee(1, "1", amt), null, "");
        return ok("Continue on the card payment page.", m("url", c.base() + "CardPayment/Checkout?ref=" + t.ref, "paymentTransactionNo", t.ref));
    }

    /** Credits a confirmed top-up (code and type 1 card, 2 mobile money), then runs the payment it was made for. */
    static String complete(Server srv, TopUp t, String account) {
        Store db = srv.db;
        boolean card = t.channel == null;
        t.state = 1;
        Txn x = db.row(t.user, null, card ? 1 : 2, card ? 1 : 2, card ? 1 : 3, t.amount, t.fee, t.amount);
        x.channelId = card ? 1 : Integer.parseInt(t.channel[0]);
        x.serviceName = card ? "Card" : t.channel[3];
        x.account = x.from = card ? "XXXX" + account.substring(Math.max(0, account.length() - 4)) : account;
        x.to = t.user.phone();
        x.bankTxn = t.ref;
        String msg = "LE " + money(t.amount) + " added to your wallet" + (card ? " by card." : " from " + t.channel[3] + ".");
        db.note(t.user, "Money added", msg + " Fee LE " + money(t.fee) + ".");
        if (t.follow != null) {
            Ctx c = new Ctx(srv, null, t.user, t.follow);
            Map<String, Object> r = t.merchant ? merchantPay(c, t.follow) : payService(c, t.follow);
            msg += " " + r.get("message");
            if (!(Boolean) r.get("isSuccess")) db.note(t.user, "Payment not completed", "" + r.get("message"));
        }
        return msg;
    }

    static Map<String, Object> bankTransfer(Ctx c) {
        String[] bank = Arrays.stream(Store.BANKS).filter(b -> b[0].equalsIgnoreCase(c.q.s("destBankCode"))).findFirst().orElse(null);
        String acc = c.q.s("destAcctNumber");
        if (bank == null) return fail("Select a bank.");
        if (acc.isEmpty()) return fail("Enter the account number.");
        BigDecimal amt = Store.amount(c.q.s("amount")), fee = amt == null ? ZERO : c.db.fee(6, bank[0], amt);
        String err = c.db.check(c.u, c.q.s("password"), amt, fee);
        if (err != null) return fail(err);
        Txn t = c.db.row(c.u, null, 4, 8, 6, amt, fee, amt.add(fee).negate());
        t.serviceName = bank[1]; t.account = acc; t.to = acc; t.from = c.u.phone(); t.bankTxn = "BT" + t.no;
        c.db.award(c.u, amt);
        c.db.note(c.u, "Bank transfer", "LE " + money(amt) + " sent to account " + acc + " at " + bank[1] + ". Tracking number " + t.bankTxn + ".");
        return ok("Transfer successful.", m("amount", money(amt), "destAcctNumber", acc, "transactionDate", Store.fmt(t.at), "trackingNum", t.bankTxn,
                "currentBalance", c.db.bal(c.u)));
    }

    /** The user's rows, newest first: type 1 paid (code 4), 2 received (code 3), 3 added (codes 1 and 2), otherwise all. */
    static List<Txn> history(Store db, User u, int type) {
        List<Txn> r = new ArrayList<>();
        for (Txn t : db.txns) if (t.owner == u && ofType(t, type)) r.add(0, t);
        return r;
    }

    private static boolean ofType(Txn t, int type) {
        switch (type) {
            case 1: return t.code == 4;
            case 2: return t.code == 3;
            case 3: return t.code < 3;
            default: return true;
        }
    }

    static <T> List<T> page(List<T> all, int pageNo) {
        int from = Math.min(all.size(), (Math.max(1, pageNo) - 1) * Store.PAGE);
        return all.subList(from, Math.min(all.size(), from + Store.PAGE));
    }

    private static String month(Txn t) { return DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH).withZone(ZoneOffset.UTC).format(t.at); }

    static Map<String, Object> transactions(Ctx c) {
        List<Txn> all = history(c.db, c.u, c.q.i("transactionType"));
        List<Object> r = new ArrayList<>();
        int first = (Math.max(1, c.q.i("pageNo")) - 1) * Store.PAGE;
        List<Txn> p = page(all, c.q.i("pageNo"));
        for (int i = 0; i < p.size(); i++) {
            Txn t = p.get(i);
            if (first + i == 0 || !month(all.get(first + i - 1)).equals(month(t))) r.add(m("dataType", 1, "rowLabel", month(t)));
            r.add(m("dataType", 2, "rowLabel", "", "transactionAmount", money(t.amount), "walletTransactionId", t.no, "createdDate", Store.fmt(t.at),
                    "transactionCode", t.code, "transactionTypeInfo", t.info, "commisionAmount", money(t.fee), "accountNo", t.account,
                    "comments", t.comment, "transactionStatus", t.status, "serviceName", t.serviceName, "fromMobileNo", t.from,
                    "toMobileNo", t.to, "bankTransactionId", t.bankTxn, "receiverId", t.receiverId));
        }
        return ok(all.isEmpty() ? "No transactions yet." : "Transactions.", m("transactionList", r));
    }

    private static String describe(Txn t) {
        return t.code == 3 ? "Received from " + t.from : t.code < 3 ? "Added from " + t.serviceName + " " + t.account
                : "Paid to " + t.to + (t.serviceName.isEmpty() ? "" : " (" + t.serviceName + ")");
    }

    /** Builds a PDF (downloadType 1) or CSV for Excel (2) of the user's rows in the date range and serves it. */
    static Map<String, Object> statement(Ctx c) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        LocalDate from, to;
        try {
            from = LocalDate.parse(c.q.s("dateFrom"), f);
            to = LocalDate.parse(c.q.s("dateTo"), f);
        } catch (DateTimeParseException e) { return fail("Select a valid date range."); }
        if (to.isBefore(from)) return fail("The start date must not be after the end date.");
        boolean pdf = c.q.i("downloadType") != 2;
        List<String> lines = new ArrayList<>(List.of("Wallet statement", c.u.name() + ", " + c.u.phone() + ", " + c.u.email,
                "Period: " + f.format(from) + " - " + f.format(to), "",
                String.format("%-19s  %-7s  %-40s  %11s  %8s  %s", "Date (UTC)", "Txn", "Description", "Amount LE", "Fee LE", "Status")));
        StringBuilder csv = new StringBuilder("Date (UTC),Transaction,Description,Amount,Fee,Status\n");
        for (Txn t : history(c.db, c.u, c.q.i("transactionType"))) {
            LocalDate d = t.at.atZone(ZoneOffset.UTC).toLocalDate();
            if (d.isBefore(from) || d.isAfter(to)) continue;
            String amt = (t.delta.signum() < 0 ? "-" : "+") + money(t.amount), desc = describe(t);
            lines.add(String.format("%-19s  %-7s  %-40.40s  %11s  %8s  %s", Store.fmt(t.at).replace('T', ' '), t.no, desc, amt, money(t.fee), STATUS[t.status]));
            csv.append(String.join(",", Store.fmt(t.at), t.no, "\"" + desc.replace("\"", "\"\"") + "\"", amt, money(t.fee), STATUS[t.status])).append('\n');
        }
        lines.addAll(List.of("", "Current balance: LE " + c.db.bal(c.u)));
        String name = "statement-" + c.u.id + "-" + Server.key().substring(0, 8) + (pdf ? ".pdf" : ".csv");
        c.db.files.put(name, pdf ? Pages.pdf(lines) : csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return ok("Your statement is ready.", m("fileUrl", c.base() + "files/statement/" + name));
    }

    /** The points held (earned and not redeemed), their value, and the least amount a redeem may give. */
    private static Map<String, Object> myPoints(User u) {
        String value = money(Store.POINT_VALUE.multiply(BigDecimal.valueOf(u.points)));
        return m("earnedPoints", "" + u.points, "earnedAmount", value, "redeemablePoints", "" + u.points, "redeemableAmount", value,
                "minimumRedeemable", money(Store.POINT_VALUE.multiply(BigDecimal.valueOf(Store.MIN_REDEEM))));
    }

    static Map<String, Object> redeemHistory(Ctx c) {
        List<Object> h = new ArrayList<>();
        for (Points p : c.db.points)
            if (p.user == c.u) h.add(0, m("transactionType", p.credit ? "CREDIT" : "DEBIT", "redeemAmount", "" + p.points,
                    "createdDate", Store.D3.withZone(ZoneId.systemDefault()).format(p.at)));
        return ok(h.isEmpty() ? "You have no points yet." : "Points history.", m("redeemPointsHistories", h, "mypointsResponse", myPoints(c.u)));
    }

    static Map<String, Object> redeem(Ctx c) {
        int n = c.q.i("redeemPoints");
        if (n < Store.MIN_REDEEM) return fail("You can redeem " + Store.MIN_REDEEM + " points or more.");
        if (n > c.u.points) return fail("You do not have enough points.");
        c.u.points -= n;
        Points p = new Points();
        p.user = c.u; p.points = n;
        c.db.points.add(p);
        BigDecimal v = Store.POINT_VALUE.multiply(BigDecimal.valueOf(n));
        Txn t = c.db.row(c.u, null, 2, 2, 0, v, ZERO, v);
        t.serviceName = "Reward points"; t.account = t.from = n + " points"; t.to = c.u.phone();
        c.db.note(c.u, "Points redeemed", n + " points redeemed for LE " + money(v) + ".");
        Map<String, Object> r = myPoints(c.u);
        r.put("currentBalance", c.db.bal(c.u));
        return ok(n + " points redeemed for LE " + money(v) + ".", r);
    }
}
