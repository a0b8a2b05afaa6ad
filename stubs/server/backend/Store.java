// Stand-in for the wallet's backend: its in-memory state, master data and money rules.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.math.BigDecimal.ZERO;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Store {
    static final String INSUFFICIENT = "Insufficient balance to complete this transaction.";
    static final BigDecimal MAX = new BigDecimal("10000000"), POINT_VALUE = new BigDecimal("0.10");
    static final int MIN_REDEEM = 100, LE_PER_POINT = 10, PAGE = 10;
    static final double RATE_CEDI = 0.55, RATE_DOLLAR = 0.044;
    static final DateTimeFormatter D0 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC),
            D3 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

    // ---- master data
    /** countryId, countryCode, isdCode, name, flag colour */
    static final String[][] ISD = {{"1", "SL", "+232", "Sierra Leone", "#1EB53A"}, {"2", "GH", "+233", "Ghana", "#CE1126"},
            {"3", "NG", "+234", "Nigeria", "#008751"}, {"4", "LR", "+231", "Liberia", "#002868"}, {"5", "GN", "+224", "Guinea", "#FCD116"},
            {"6", "GB", "+44", "United Kingdom", "#012169"}, {"7", "US", "+1", "United States", "#3C3B6E"}};
    /** subCategoryId, categoryName (the app finds categories by these names) */
    static final String[][] CATEGORIES = {{"7", "AIRTIME"}, {"8", "ISP"}, {"9", "GENERAL"}, {"10", "MOBILEMONEY"}, {"11", "MERCHANT"},
            {"12", "EDSA"}, {"14", "InternationalRecharge"}, {"15", "InternationalDTHRecharge"}};
    /** walletServiceId, category (3 = add money by mobile money), serviceName, display name, fee %, flat fee */
    static final String[][] CHANNELS = {{"5", "3", "AFRICELL", "Africell Money", "1", "0"}, {"6", "3", "ORANGE", "Orange Money", "1", "0"},
            {"7", "3", "VODAFONE", "Vodafone Cash", "1", "0"}, {"24", "7", "AFRICELL", "Africell Airtime", "0", "0"},
            {"25", "7", "ORANGE", "Orange Airtime", "0", "0"}, {"28", "7", "QCELL", "Qcell Airtime", "0", "0"},
            {"30", "8", "BUSY", "Busy Internet", "0", "1"}, {"31", "8", "SURFLINE", "Surfline", "0", "1"},
            {"40", "9", "KWESE", "Kwese TV", "1", "0"}, {"41", "9", "STARVIEW", "StarView TV", "1", "0"},
            {"50", "10", "AFRICELL", "Africell Money", "1.5", "0"}, {"51", "10", "ORANGE", "Orange Money", "1.5", "0"},
            {"60", "12", "EDSA", "EDSA Prepaid Electricity", "0", "2"}, {"143", "14", "InternationalAirtime", "International airtime", "2", "0"},
            {"161", "15", "InternationalDTH", "International DTH", "3", "0"}};
    /** serviceId, walletServiceId, name, fee %, flat fee: card top-up, pay money, payment request */
    static final String[][] FIXED_FEES = {{"1", "1", "Card", "2", "0"}, {"4", "9", "Pay money", "1", "0"}, {"5", "10", "Payment request", "0", "1"}};
    /** bankCode, bankName, isAdditional, flat fee */
    static final String[][] BANKS = {{"FCB", "Freetown Commercial Bank", "false", "5"}, {"UTB", "Union Trust Bank", "false", "5"},
            {"MWB", "Mobile Wallet Bank", "true", "3"}};
    static final String MERCHANT_FEE = "0.5", MERCHANT_PASSWORD = "Merchant@123";
    /** name, stdCode, mobile, e-mail: merchants are wallet users */
    static final String[][] MERCHANTS = {{"City Supermarket", "+232", "77100100", "city.supermarket@example.com"},
            {"Lumley Pharmacy", "+232", "77100200", "lumley.pharmacy@example.com"}};
    /** ISP channel, bundleId, name, amount, description, accountType */
    static final String[][] BUNDLES = {{"BUSY", "busy-1gb", "1 GB", "50.00", "1 GB data, valid 30 days", "Data"},
            {"BUSY", "busy-5gb", "5 GB", "200.00", "5 GB data, valid 30 days", "Data"},
            {"SURFLINE", "surf-olddata-2gb", "2 GB", "80.00", "2 GB added to your current plan", "Surf"},
            {"SURFLINE", "surf-10gb", "10 GB", "300.00", "New 10 GB plan, replaces your current plan", "Surf"}};
    /** TV account, subscriber name (checked for KWESE) */
    static final String[][] SUBSCRIBERS = {{"1234567890", "Aminata Kamara"}, {"2233445566", "Mohamed Sesay"}, {"5566778899", "Fatmata Conteh"}};
    /** countryId, country, serviceId, service, operatorId, operator, product_id, product, price LE, local price, USD */
    static final String[][] DTH = {{"1", "Ghana", "11", "Satellite TV", "111", "SkyView Ghana", "GH-SV-1", "SkyView Basic", "120.00", "60 GHS", "5.00"},
            {"1", "Ghana", "11", "Satellite TV", "111", "SkyView Ghana", "GH-SV-2", "SkyView Premium", "350.00", "175 GHS", "14.50"},
            {"1", "Ghana", "12", "Cable TV", "121", "Accra Cable", "GH-AC-1", "Accra Cable Monthly", "90.00", "45 GHS", "3.75"},
            {"2", "Nigeria", "21", "Satellite TV", "211", "StarDish Nigeria", "NG-SD-1", "StarDish Compact", "150.00", "9000 NGN", "6.20"},
            {"2", "Nigeria", "21", "Satellite TV", "212", "Lagos Sat", "NG-LS-1", "Lagos Sat Family", "200.00", "12000 NGN", "8.30"},
            {"3", "Kenya", "31", "Satellite TV", "311", "Savannah TV", "KE-SV-1", "Savannah Lite", "110.00", "650 KES", "4.60"}};
    /** Mobile top-ups abroad, columns as DTH */
    static final String[][] TOPUP = {{"1", "Ghana", "13", "Mobile top-up", "131", "MTN Ghana", "GH-MTN-10", "MTN Ghana 10 GHS", "20.00", "10 GHS", "0.85"},
            {"1", "Ghana", "13", "Mobile top-up", "131", "MTN Ghana", "GH-MTN-50", "MTN Ghana 50 GHS", "100.00", "50 GHS", "4.20"},
            {"2", "Nigeria", "23", "Mobile top-up", "231", "Glo Nigeria", "NG-GLO-1000", "Glo 1000 NGN", "17.00", "1000 NGN", "0.70"},
            {"3", "Kenya", "33", "Mobile top-up", "331", "Safaricom", "KE-SAF-200", "Safaricom 200 KES", "35.00", "200 KES", "1.50"}};
    /** bannerId, title, colour, link under the base URL ("" = none) */
    static final String[][] BANNERS = {{"1", "Pay bills in seconds", "#1E88E5", ""}, {"2", "Book flights and hotels", "#43A047", "pages/booking"},
            {"3", "Invite friends, earn points", "#FB8C00", ""}};
    /** question, answer paragraphs */
    static final String[][] FAQ = {{"How do I add money?", "Open Add money and pay by card or mobile money.", "Card top-ups are credited when the payment page confirms."},
            {"What does a payment cost?", "Each service shows its fee before you pay; it comes from the commission table."},
            {"How do points work?", "You earn 1 point for every LE 10 you pay.", "From 100 points you can redeem them at LE 0.10 per point."},
            {"I forgot my password", "Use Forgot password; a new password is sent to your e-mail address and must be changed at the next login."}};
    static final String[] FEEDBACK_TYPES = {"Suggestion", "Complaint", "Appreciation", "Other"};
    /** kind, offer, price LE */
    static final String[][] BOOKING = {{"Flight", "Freetown (FNA) - Accra (ACC), one way", "2450.00"}, {"Flight", "Freetown (FNA) - Lagos (LOS), one way", "3100.00"},
            {"Hotel", "Freetown, Lumley Beach Hotel, per night", "950.00"}, {"Hotel", "Accra, Osu Guest House, per night", "780.00"}};

    // ---- model
    static final class User {
        int id, docState, points;
        String first, last, email, std, mobile, salt, hash, image = "", fcm = "", device = "", emailCode, referral = Server.key().substring(0, 8).toUpperCase();
        boolean emailVerified, mustChange, loggedInBefore, notify = true, docStatus = true, merchant;
        final List<Map<String, Object>> docs = new ArrayList<>();
        String name() { return (first + " " + last).trim(); }
        String phone() { return std + " " + mobile; }
    }
    static final class Session { final String token = Server.key(), pub = Server.key(), priv = Server.key(); User user; boolean live = true; }
    static final class Txn {
        String no, serviceName = "", account = "", comment = "", bankTxn = "", from = "", to = "";
        User owner, other; int code, info, serviceId, channelId, receiverId, status = 1;
        BigDecimal amount, fee = ZERO, delta; final Instant at = Instant.now();
    }
    static final class PayReq { int id, state; User requester, payer; BigDecimal amount; String comment; final Instant at = Instant.now(); }
    static final class Note { User user; String title, text; boolean read; final Instant at = Instant.now(); }
    static final class Points { User user; boolean credit; int points; final Instant at = Instant.now(); }
    static final class TopUp { String ref, customer; User user; BigDecimal amount, fee; String[] channel; Server.Req follow; boolean merchant; int state; }
    static final class Otp { String code; Instant expires; boolean verified; }
    record Comm(int serviceId, int walletServiceId, String bankCode, int merchantId, String name, BigDecimal pct, BigDecimal flat) {}

    // ---- state
    final Server srv;
    final Map<String, Session> sessions = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, Otp> otps = new HashMap<>();
    final List<String[]> installs = new ArrayList<>(), feedback = new ArrayList<>(), callbacks = new ArrayList<>();
    final List<Txn> txns = new ArrayList<>();
    final List<PayReq> requests = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Points> points = new ArrayList<>();
    final Map<String, TopUp> topups = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private int nextUser = 1001, nextTxn = 700001;
    int nextReq = 1;

    Store(Server srv) {
        this.srv = srv;
        for (String[] m : MERCHANTS) {
            User u = newUser(m[0], "", m[3], phone(m[1], m[2]), MERCHANT_PASSWORD);
            u.merchant = u.emailVerified = u.loggedInBefore = true;
        }
    }

    User newUser(String first, String last, String email, String[] p, String pw) {
        User u = new User();
        u.id = nextUser++; u.first = first; u.last = last; u.email = email; u.std = p[0]; u.mobile = p[1];
        setPw(u, pw);
        users.add(u);
        return u;
    }
    void setPw(User u, String pw) { u.salt = Server.key(); u.hash = hash(u.salt + pw); }
    boolean pwOk(User u, String pw) { return hash(u.salt + pw).equals(u.hash); }
    private static String hash(String s) {
        try { return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))); }
        catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    static String digits(String s) { return s.replaceAll("\\D", ""); }
    /** {"+232", "76123456"}: ISD digits (default 232), national number without ISD prefix or leading zeros. */
    static String[] phone(String isd, String mobile) {
        String c = digits(isd), n = digits(mobile);
        if (c.isEmpty()) c = "232";
        if (n.startsWith(c) && n.length() - c.length() >= 6) n = n.substring(c.length());
        return new String[]{"+" + c, n.replaceFirst("^0+", "")};
    }
    User byPhone(String[] p) { return users.stream().filter(u -> u.std.equals(p[0]) && u.mobile.equals(p[1])).findFirst().orElse(null); }
    User byEmail(String e) { return users.stream().filter(u -> u.email.equalsIgnoreCase(e.trim())).findFirst().orElse(null); }
    User byId(int id) { return users.stream().filter(u -> u.id == id).findFirst().orElse(null); }
    /** An e-mail address or a mobile number (with or without ISD / leading 0). */
    User byLogin(String id) {
        if (id.contains("@")) return byEmail(id);
        String d = digits(id).replaceFirst("^0+", "");
        return d.isEmpty() ? null : users.stream().filter(u -> u.mobile.equals(d) || (digits(u.std) + u.mobile).equals(d)).findFirst().orElse(null);
    }

    /** A new session with fresh keys; for a user, every older session of that user stops being live. */
    Session newSession(User u) {
        if (u != null) sessions.values().forEach(s -> { if (s.user == u) s.live = false; });
        Session s = new Session();
        s.user = u;
        sessions.put(s.token, s);
        return s;
    }

    void sms(String phone, String text) { srv.log("SMS to " + phone + ": " + text); }
    void email(User u, String text) { srv.log("E-MAIL to " + u.email + ": " + text); }
    void sendVerification(User u) {
        u.emailCode = Server.key();
        email(u, "Please verify your e-mail address by opening " + srv.baseUrl() + "User/VerifyEmail?code=" + u.emailCode);
    }
    void note(User u, String title, String text) {
        Note n = new Note();
        n.user = u; n.title = title; n.text = text;
        notes.add(n);
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    /** A positive amount up to MAX, or null. */
    static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s.replaceAll("[^0-9.\\-]", "")).setScale(2, RoundingMode.HALF_UP);
            return b.signum() > 0 && b.compareTo(MAX) <= 0 ? b : null;
        } catch (NumberFormatException e) { return null; }
    }
    static String fmt(Instant t) { return D0.format(t); }
    BigDecimal balance(User u) { return txns.stream().filter(t -> t.owner == u && t.status == 1).map(t -> t.delta).reduce(ZERO, BigDecimal::add); }
    String bal(User u) { return money(balance(u)); }

    List<Comm> commissions() {
        List<Comm> r = new ArrayList<>();
        for (String[] f : FIXED_FEES) r.add(new Comm(Integer.parseInt(f[0]), Integer.parseInt(f[1]), "", 0, f[2], new BigDecimal(f[3]), new BigDecimal(f[4])));
        for (String[] c : CHANNELS) r.add(new Comm(Integer.parseInt(c[1]), Integer.parseInt(c[0]), "", 0, c[3], new BigDecimal(c[4]), new BigDecimal(c[5])));
        for (String[] b : BANKS) r.add(new Comm(6, 0, b[0], 0, b[1], ZERO, new BigDecimal(b[3])));
        for (User u : users) if (u.merchant) r.add(new Comm(11, 0, "", u.id, u.name(), new BigDecimal(MERCHANT_FEE), ZERO));
        return r;
    }
    /** amount/100*percentage + flat from the commission row of (serviceId, channel id / bank code / merchant id). */
    BigDecimal fee(int serviceId, String key, BigDecimal amt) {
        for (Comm c : commissions())
            if (c.serviceId == serviceId && (key.equals("" + c.walletServiceId) || key.equals(c.bankCode) || key.equals("" + c.merchantId)))
                return amt.multiply(c.pct).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).add(c.flat);
        return ZERO;
    }
    static String[] channel(int category, String nameOrId) {
        for (String[] c : CHANNELS) if (c[1].equals("" + category) && (c[2].equalsIgnoreCase(nameOrId) || c[0].equals(nameOrId))) return c;
        return null;
    }

    /** Why a payment of amt+fee cannot be made (a non-empty password must match), or null. */
    String check(User u, String pw, BigDecimal amt, BigDecimal fee) {
        if (!pw.isEmpty() && !pwOk(u, pw)) return "Incorrect password.";
        if (amt == null) return "Enter a valid amount.";
        return balance(u).compareTo(amt.add(fee)) < 0 ? INSUFFICIENT : null;
    }

    Txn row(User owner, String no, int code, int info, int serviceId, BigDecimal amt, BigDecimal fee, BigDecimal delta) {
        Txn t = new Txn();
        t.owner = owner; t.no = no == null ? "" + nextTxn++ : no; t.code = code; t.info = info; t.serviceId = serviceId;
        t.amount = amt; t.fee = fee; t.delta = delta;
        txns.add(t);
        return t;
    }
    /** Debit amount+fee from the payer (code 4), credit amount to the payee (code 3); returns the payer's row. */
    Txn transfer(User payer, User payee, BigDecimal amt, BigDecimal fee, int serviceId, int info, String comment) {
        String no = "" + nextTxn++;
        Txn out = row(payer, no, 4, info, serviceId, amt, fee, amt.add(fee).negate()), in = row(payee, no, 3, info, serviceId, amt, ZERO, amt);
        for (Txn t : List.of(out, in)) {
            t.comment = comment; t.from = payer.phone(); t.to = payee.phone(); t.receiverId = payee.id;
            t.serviceName = payee.merchant ? payee.name() : "Wallet";
        }
        out.other = payee; in.other = payer;
        award(payer, amt);
        return out;
    }
    /** 1 point per LE 10 paid. */
    void award(User u, BigDecimal amt) {
        int p = amt.divide(BigDecimal.valueOf(LE_PER_POINT), 0, RoundingMode.DOWN).intValue();
        if (p == 0) return;
        u.points += p;
        Points x = new Points();
        x.user = u; x.credit = true; x.points = p;
        points.add(x);
    }
}
