// Stand-in for the wallet's backend: sessions, sign-up and log-in, profile, KYC, notifications, feedback.
package backend;

import backend.Server.Ctx;
import backend.Store.*;

import java.time.Instant;
import java.util.*;

import static backend.Server.*;
import static backend.Store.money;

final class AccountApi {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    static void register(Server s) {
        s.on("SessionController/TempToken", PLAIN, AccountApi::tempToken);
        s.on("AppDownloadLog/InsertLog", PRE, c -> {
            c.db.installs.add(new String[]{c.q.s("deviceUniqueId"), c.q.s("deviceType"), c.q.s("deviceToken"), Store.fmt(Instant.now())});
            return ok("Device registered.", m());
        });
        s.on("UserController/SendOtp", PRE, AccountApi::sendOtp);
        s.on("UserController/VerifyOTP", PRE, AccountApi::verifyOtp);
        s.on("UserController/SignUp", PRE, AccountApi::signUp);
        s.on("UserController/Login", PRE, AccountApi::login);
        s.on("UserController/ForgotPassword", PRE, AccountApi::forgotPassword);
        s.on("UserController/Logout", PRE, c -> {
            c.db.sessions.remove(c.s.token);
            return ok("Logged out successfully.", m());
        });
        s.on("UserController/ChangePassword", USER, AccountApi::changePassword);
        s.on("User/SendVerificationEmail", USER, c -> {
            if (c.u.emailVerified) return ok("Your e-mail address is already verified.", m());
            c.db.sendVerification(c.u);
            return ok("A verification link has been sent to " + c.u.email + ".", m());
        });
        s.on("UserController/UserProfile", USER, c -> ok("Profile details.", user(c, c.u)));
        s.on("UserController/UpdateUserProfileForApp", USER, AccountApi::updateProfile);
        s.on("UserController/FindCurrentBalance", USER, c -> ok("Current balance.", m("currentBalance", c.db.bal(c.u))));
        s.on("UserController/IsFirstTransaction", USER, c -> ok("First transaction status.",
                m("isFirstTransaction", c.db.txns.stream().anyMatch(t -> t.owner == c.u))));
        s.on("admin/documentdetail", USER, c -> ok("KYC details.", m("documetStatus", c.u.docState, "docStatus", c.u.docStatus, "documents", c.u.docs)));
        s.on("UserController/DocumentUpload", USER, AccountApi::documentUpload);
        s.on("MasterDataController/ChangeNotification", USER, c -> {
            c.u.notify = !c.u.notify;
            return ok("Notifications turned " + (c.u.notify ? "on." : "off."), m("isNotificationOn", c.u.notify));
        });
        s.on("AppDownloadLog/GetNotificationCount", USER, c -> ok("Unread notifications.",
                m("unReadMessage", c.db.notes.stream().filter(n -> n.user == c.u && !n.read).count())));
        s.on("AppDownloadLog/GetNotification", USER, AccountApi::notifications);
        s.on("AppDownloadLog/UpdateNotificationStatus", USER, c -> {
            c.db.notes.forEach(n -> { if (n.user == c.u) n.read = true; });
            return ok("Notifications marked as read.", m());
        });
        s.on("MasterDataController/FeedBackTypes", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (int i = 0; i < Store.FEEDBACK_TYPES.length; i++) r.add(m("feedbackTypeId", i + 1, "typeName", Store.FEEDBACK_TYPES[i]));
            return ok("Feedback types.", r);
        });
        s.on("MasterDataController/SaveFeedBack", USER, c -> {
            int type = c.q.i("feedbackTypeId");
            if (type < 1 || type > Store.FEEDBACK_TYPES.length) return fail("Select a feedback type.");
            if (c.q.s("feedBackMessage").isEmpty()) return fail("Enter your feedback.");
            c.db.feedback.add(new String[]{"" + c.u.id, Store.FEEDBACK_TYPES[type - 1], c.q.s("feedBackMessage"), Store.fmt(Instant.now())});
            return ok("Thank you for your feedback.", m());
        });
        s.on("MasterDataController/CallBack", USER, c -> {
            c.db.callbacks.add(new String[]{"" + c.u.id, c.u.phone(), Store.fmt(Instant.now())});
            c.srv.log("CALL-BACK request for customer care: " + c.u.name() + ", " + c.u.phone());
            return ok("Our customer care team will call you back shortly.", m());
        });
        s.on("CommonController/GetReferalUrl", USER, AccountApi::referral);
        s.on("User/ShareAndEarn", PLAIN, c -> c.u == null ? env(401, false, "Please log in to continue.", m()) : referral(c));
    }

    static Map<String, Object> tempToken(Ctx c) {
        Session s = c.db.newSession(null);
        return ok("Token generated.", m("token", s.token, "publicKey", s.pub, "privateKey", s.priv));
    }

    static Map<String, Object> sendOtp(Ctx c) {
        String[] p = Store.phone(c.q.s("isdCode"), c.q.s("mobile"));
        if (p[1].length() < 5) return fail("Enter a valid mobile number.");
        if (c.db.byPhone(p) != null) return fail("This mobile number is already registered.");
        Otp o = new Otp();
        o.code = String.format("%04d", RND.nextInt(10000));
        o.expires = Instant.now().plusSeconds(600);
        c.db.otps.put(p[0] + p[1], o);
        c.db.sms(p[0] + " " + p[1], "Your wallet verification code is " + o.code + ". It is valid for 10 minutes.");
        return ok("An OTP has been sent to " + p[0] + " " + p[1] + ".", m());
    }

    static Map<String, Object> verifyOtp(Ctx c) {
        String[] p = Store.phone(c.q.s("isdCode"), c.q.s("mobileNo"));
        Otp o = c.db.otps.get(p[0] + p[1]);
        if (o == null || !o.code.equals(c.q.s("otp"))) return fail("The OTP is not valid.");
        if (o.expires.isBefore(Instant.now())) return fail("The OTP has expired. Please request a new one.");
        o.verified = true;
        return ok("Mobile number verified.", m());
    }

    static Map<String, Object> signUp(Ctx c) {
        String[] p = Store.phone(c.q.s("stdCode"), c.q.s("mobileNumber"));
        Otp o = c.db.otps.get(p[0] + p[1]);
        String email = c.q.s("email");
        if (o == null || !o.verified || !o.code.equals(c.q.s("OTP"))) return fail("Please verify your mobile number first.");
        if (c.q.s("firstName").isEmpty() || c.q.s("password").isEmpty()) return fail("Enter your name and a password.");
        if (!email.matches(EMAIL)) return fail("Enter a valid e-mail address.");
        if (c.db.byEmail(email) != null) return fail("This e-mail address is already registered.");
        if (c.db.byPhone(p) != null) return fail("This mobile number is already registered.");
        User u = c.db.newUser(c.q.s("firstName"), c.q.s("lastName"), email, p, c.q.s("password"));
        u.device = c.q.s("deviceUniqueId");
        u.fcm = c.q.s("deviceToken");
        c.db.otps.remove(p[0] + p[1]);
        c.db.sendVerification(u);
        c.db.note(u, "Welcome", "Your wallet is ready. Verify your e-mail address to start paying.");
        return ok("Registration successful. Please verify your e-mail address.", session(c, u));
    }

    static Map<String, Object> login(Ctx c) {
        User u = c.db.byLogin(c.q.s("email_id"));
        if (u == null || !c.db.pwOk(u, c.q.s("password"))) return fail("Invalid credentials.");
        int type = u.mustChange ? 3 : u.loggedInBefore ? 2 : 1;
        u.loggedInBefore = true;
        u.fcm = c.q.s("deviceToken");
        u.device = c.q.s("deviceUniqueId");
        Map<String, Object> r = session(c, u);
        r.put("loginType", type);
        return ok(type == 3 ? "Please change your password." : "Login successful.", r);
    }

    /** Profile fields plus the new session's token and keys (the reply itself goes out under the caller's keys). */
    private static Map<String, Object> session(Ctx c, User u) {
        Session s = c.db.newSession(u);
        Map<String, Object> r = user(c, u);
        r.putAll(m("token", s.token, "publicKey", s.pub, "privateKey", s.priv));
        return r;
    }

    static Map<String, Object> user(Ctx c, User u) {
        return m("walletUserId", u.id, "firstName", u.first, "lastName", u.last, "emailId", u.email, "mobileNo", u.mobile, "stdCode", u.std,
                "qrCode", u.std + "," + u.mobile, "qrCodeUrl", c.base() + "files/qr/" + u.id + ".png", "currentBalance", c.db.bal(u),
                "earnedPoints", "" + u.points, "earnedAmount", money(Store.POINT_VALUE.multiply(java.math.BigDecimal.valueOf(u.points))),
                "profileImage", image(c, u), "emailVerified", u.emailVerified, "documetStatus", u.docState, "docStatus", u.docStatus,
                "isNotificationOn", u.notify);
    }

    static String image(Ctx c, User u) { return u.image.isEmpty() ? c.base() + "files/avatar/" + u.id + ".png" : u.image; }

    static Map<String, Object> forgotPassword(Ctx c) {
        User u = c.db.byLogin(c.q.s("email"));
        if (u == null) return fail("No account is registered with this e-mail address.");
        String pw = Server.key().substring(0, 8);
        c.db.setPw(u, pw);
        u.mustChange = true;
        c.db.email(u, "Your new wallet password: " + pw + " - please change it after you log in.");
        return ok("A new password has been sent to your e-mail address.", m());
    }

    static Map<String, Object> changePassword(Ctx c) {
        String np = c.q.s("newPassword");
        if (np.isEmpty()) return fail("Enter a new password.");
        if (!c.db.pwOk(c.u, c.q.s("oldPassword"))) return fail("The old password is not correct.");
        c.db.setPw(c.u, np);
        c.u.mustChange = false;
        c.db.note(c.u, "Password changed", "Your wallet password was changed.");
        return ok("Password changed successfully.", m());
    }

    static Map<String, Object> updateProfile(Ctx c) {
        User u = c.u;
        String email = c.q.s("emailId"), img = c.q.s("profileImage");
        if (c.q.s("firstName").isEmpty()) return fail("Enter your first name.");
        boolean changed = !email.isEmpty() && !email.equalsIgnoreCase(u.email);
        if (changed && !email.matches(EMAIL)) return fail("Enter a valid e-mail address.");
        if (changed && c.db.byEmail(email) != null) return fail("This e-mail address is already registered.");
        u.first = c.q.s("firstName");
        u.last = c.q.s("lastName");
        if (!img.isEmpty()) u.image = img;
        if (changed) {
            u.email = email;
            u.emailVerified = false;
            c.db.sendVerification(u);
        }
        return ok(changed ? "Profile updated. Please verify your new e-mail address." : "Profile updated successfully.", user(c, u));
    }

    static Map<String, Object> documentUpload(Ctx c) {
        String type = c.q.s("documentType"), url = c.q.s("documentUrl");
        if (type.isEmpty() || url.isEmpty()) return fail("Upload the document first.");
        c.u.docs.add(m("documentType", type, "documentNumber", c.q.s("documentNumber"), "documentUrl", url, "status", 2, "uploadedDate", Store.fmt(Instant.now())));
        c.u.docState = 2;
        c.u.docStatus = true;
        c.db.note(c.u, "KYC verified", "Your " + type + " has been verified.");
        return ok("Document uploaded and verified.", m("documetStatus", 2, "docStatus", true));
    }

    static Map<String, Object> notifications(Ctx c) {
        List<Object> r = new ArrayList<>();
        for (int i = c.db.notes.size() - 1; i >= 0; i--) {
            Note n = c.db.notes.get(i);
            if (n.user == c.u) r.add(m("title", n.title, "alterMessage", n.text, "createdDate", Store.D3.format(n.at)));
        }
        return ok(r.isEmpty() ? "No notifications yet." : "Notifications.", r);
    }

    static Map<String, Object> referral(Ctx c) {
        return ok("Referral link.", m("shareLink", "Join me on the wallet with my code " + c.u.referral + ": " + c.base() + "r/" + c.u.referral,
                "referralCode", c.u.referral));
    }
}
