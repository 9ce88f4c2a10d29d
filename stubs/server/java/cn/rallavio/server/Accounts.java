// Plain stand-in for the app's backend server: the account endpoints (SMS codes, password and code
// login, registration, WeChat binding, password/phone/profile changes, cancellation) and the
// token check. Users, codes and tokens live in the store ("users", "sms_codes", "tokens").
package cn.rallavio.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class Accounts {

    // the parameter keys are the app's to choose (its UserService is not in the first commit):
    // each value is looked up under the names below, first match wins
    private static final String[] PHONE = {"mobile", "phone", "name", "username", "user_name", "account", "tel"};
    private static final String[] PWD = {"password", "pwd", "pass", "passwd", "new_pwd", "newpwd", "new_password"};
    private static final String[] OLD_PWD = {"old_pwd", "oldpwd", "old_password", "old_pass", "oldpass"};
    private static final String[] CODE = {"yzm", "code", "verify_code", "yzm_code", "sms_code", "verifycode", "vcode", "captcha"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    /** The user a token was given to (tokens stay valid until the password changes or the user signs out), or null. */
    static JsonObject userOf(Store store, String token) {
        JsonObject t = token.isEmpty() ? null : store.find("tokens", "token", token);
        return t == null ? null : store.find("users", "user_id", Store.str(t, "user_id"));
    }

    private static void signOut(Req r, JsonObject user) {
        String id = Store.str(user, "user_id");
        r.store.remove("tokens", t -> id.equals(Store.str(t, "user_id")));
    }

    /**
     * Account endpoints: any path ending in account/<name> (ServiceUrl's guashan/v1 and user/v1 paths, the same
     * under rallavio/v1); the name is ServiceUrl's or the UserService method's, case ignored.
     */
    static Routes.Route route(String path) {
        int at = path.lastIndexOf("account/");
        if (at < 0) {
            return null;
        }
        switch (path.substring(at + "account/".length()).toLowerCase()) {
            case "login":
                return new Routes.Route(false, Accounts::login);
            case "loginbyyzm": case "loginbycode": case "codelogin": case "mobilelogin": case "smslogin":
                return new Routes.Route(false, Accounts::loginByCode);
            case "register": case "registerbyyzm": case "setpwd": case "setpassword":
                return new Routes.Route(false, Accounts::register);
            case "wxlogin": case "registerbywx":
                return new Routes.Route(false, Accounts::wechat);
            case "sendverifycode": case "getyzm": case "sendcode": case "sendsms":
                return new Routes.Route(false, Accounts::sendCode);
            case "forgetpwd": case "forgetuserpwd":
                return new Routes.Route(false, Accounts::forgetPassword);
            case "resetpwd": case "changeuserpwd": case "changepwd":
                return new Routes.Route(true, Accounts::changePassword);
            case "updatemobile": case "changeuserphone": case "changephone":
                return new Routes.Route(true, Accounts::changePhone);
            case "updateuserinfo": case "changeuserinfo":
                return new Routes.Route(true, Accounts::changeInfo);
            case "changezhizhiinfo": case "updatezhizhiinfo": case "updatezizhi": case "updatequalification":
                return new Routes.Route(true, Accounts::changeQualification);
            case "changelianxiren": case "updatelianxiren": case "updateemergcontact": case "updatecontact":
                return new Routes.Route(true, Accounts::changeContact);
            case "changebankinfo": case "updatebankinfo": case "updatebank":
                return new Routes.Route(true, Accounts::changeBank);
            case "applycancel": case "logout": case "cancel":
                return new Routes.Route(true, Accounts::cancel);
            default:
                return null;
        }
    }

    // ---- sign in ----

    private static JsonElement login(Req r) {
        String phone = r.p(PHONE);
        String pwd = r.p(PWD);
        if (pwd.isEmpty() && !r.p(CODE).isEmpty()) {
            return loginByCode(r);
        }
        JsonObject user = r.store.find("users", "mobile", phone);
        if (user == null) {
            throw Req.fail("该手机号未注册");
        }
        if (pwd.isEmpty() || !pwd.equals(Store.str(user, "password"))) {
            throw Req.fail("账号或密码错误");
        }
        return signIn(r, user);
    }

    private static JsonElement loginByCode(Req r) {
        String phone = r.p(PHONE);
        checkCode(r, phone);
        JsonObject user = r.store.find("users", "mobile", phone);
        if (user == null || Store.str(user, "password").isEmpty()) {
            throw Req.fail("请先设置登录密码");
        }
        useCode(r, phone);
        return signIn(r, user);
    }

    /** First sign-in of a phone: SMS code plus the new password; makes the account. */
    private static JsonElement register(Req r) {
        String phone = r.p(PHONE);
        String pwd = r.p(PWD);
        if (pwd.isEmpty()) {
            throw Req.fail("请设置登录密码");
        }
        checkCode(r, phone);
        JsonObject user = r.store.find("users", "mobile", phone);
        if (user != null && !Store.str(user, "password").isEmpty()) {
            throw Req.fail("该手机号已注册，请直接登录");
        }
        if (user == null) {
            user = newUser(r.store, phone);
        }
        user.addProperty("password", pwd);
        useCode(r, phone);
        return signIn(r, user);
    }

    /** WeChat sign-in: an unknown openid answers log_id "0" (bind a phone), then phone + code binds it. */
    private static JsonElement wechat(Req r) {
        String openid = r.p("openid", "open_id", "wechat_openid");
        if (openid.isEmpty()) {
            throw Req.fail("微信授权失败");
        }
        JsonObject user = r.store.find("users", "openid", openid);
        if (user != null) {
            return signIn(r, user);
        }
        String phone = r.p(PHONE);
        if (phone.isEmpty()) {
            JsonObject unbound = new JsonObject();
            unbound.addProperty("user_id", "");
            unbound.addProperty("token", "");
            unbound.addProperty("log_id", "0");
            unbound.add("info", new JsonObject());
            return unbound;
        }
        checkCode(r, phone);
        user = r.store.find("users", "mobile", phone);
        if (user == null) {
            user = newUser(r.store, phone);
        }
        user.addProperty("openid", openid);
        user.addProperty("unionid", r.p("unionid", "union_id", "wechat_unionid"));
        useCode(r, phone);
        return signIn(r, user);
    }

    /** Sends (prints) a 6-digit code. type 1 login/bind, 3 forgotten password, 4 door lock, 5 new phone. */
    private static JsonElement sendCode(Req r) {
        String phone = r.p(PHONE);
        if (!phone.matches("1\\d{10}")) {
            throw Req.fail("请输入正确的手机号");
        }
        String type = r.p("type");
        JsonObject user = r.store.find("users", "mobile", phone);
        if ("3".equals(type) && user == null) {
            throw Req.fail("该手机号未注册");
        }
        if ("5".equals(type) && user != null) {
            throw Req.fail("该手机号已被其他账号使用");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.store.remove("sms_codes", c -> phone.equals(Store.str(c, "phone")));
        JsonObject record = new JsonObject();
        record.addProperty("phone", phone);
        record.addProperty("code", code);
        record.addProperty("type", type);
        r.store.list("sms_codes").add(record);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        JsonObject yzm = new JsonObject();
        yzm.addProperty("needsetpwd", "1".equals(type) && (user == null || Store.str(user, "password").isEmpty()) ? 1 : 0);
        return yzm;
    }

    private static JsonElement forgetPassword(Req r) {
        String phone = r.p(PHONE);
        String pwd = r.p(PWD);
        JsonObject user = r.store.find("users", "mobile", phone);
        if (user == null) {
            throw Req.fail("该手机号未注册");
        }
        checkCode(r, phone);
        if (pwd.isEmpty()) {
            throw Req.fail("请输入新密码");
        }
        useCode(r, phone);
        user.addProperty("password", pwd);
        signOut(r, user);
        return new JsonObject();
    }

    // ---- signed-in changes ----

    private static JsonElement changePassword(Req r) {
        String pwd = r.p("pwd", "new_pwd", "newpwd", "new_password", "password", "pass");
        if (!r.p(OLD_PWD).equals(Store.str(r.user, "password"))) {
            throw Req.fail("原密码错误");
        }
        if (pwd.isEmpty()) {
            throw Req.fail("请输入新密码");
        }
        r.user.addProperty("password", pwd);
        signOut(r, r.user);
        return new JsonObject();
    }

    private static JsonElement changePhone(Req r) {
        String phone = r.p("new_mobile", "new_phone", "mobile", "phone", "tel");
        if (!phone.matches("1\\d{10}")) {
            throw Req.fail("请输入正确的手机号");
        }
        checkCode(r, phone);
        if (r.store.find("users", "mobile", phone) != null) {
            throw Req.fail("该手机号已被其他账号使用");
        }
        useCode(r, phone);
        r.user.addProperty("mobile", phone);
        info(r).addProperty("mobile", phone);
        signOut(r, r.user);
        return new JsonObject();
    }

    private static JsonElement changeInfo(Req r) {
        String nickname = r.p("nickname", "nick_name");
        String picId = r.p("picId", "pic_id", "avatar_id", "avatar");
        if (!nickname.isEmpty()) {
            info(r).addProperty("nickname", nickname);
        }
        if (r.store.uploads.containsKey(picId)) {
            info(r).addProperty("avatar", r.store.fileUrl(picId));
        }
        return new JsonObject();
    }

    /**
     * Qualification record; completing it grants the new-tenant coupon (newperson_coupon 1). The form
     * sends "" for what the user did not touch: an empty value keeps the stored one.
     */
    private static JsonElement changeQualification(Req r) {
        JsonObject info = info(r);
        keep(info, "birthday", r.p("birthday"));
        String sex = r.p("sex", "sexId", "sex_id");
        keep(info, "sex_name", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "");
        keep(info, "politics", r.p("politics"));
        String income = r.p("income_id", "income_level");
        keep(info, "income_level", income);
        keep(info, "income_level_name", option(r, "income_level", income));
        String edu = r.p("edu_id", "edu_level");
        keep(info, "edu_level", edu);
        keep(info, "edu_level_name", option(r, "edu_level", edu));
        keep(info, "job", r.p("job"));
        keep(info, "company", r.p("company"));
        keep(info, "company_address", r.p("company_address"));
        info.addProperty("newperson_coupon", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("newperson_coupon", 1);
        return reply;
    }

    private static JsonElement changeContact(Req r) {
        JsonObject info = info(r);
        String relation = r.p("relation_id", "emerg_relation");
        info.addProperty("emerg_relation", relation);
        info.addProperty("emerg_relation_name", option(r, "emerg_relation", relation));
        info.addProperty("emerg_contact", r.p("name", "emerg_contact", "contact_name"));
        info.addProperty("emerg_tel", r.p("mobile", "emerg_tel", "tel", "phone"));
        return new JsonObject();
    }

    private static JsonElement changeBank(Req r) {
        JsonObject info = info(r);
        String front = r.p("photo1_id", "bank_card_photo", "photo1");
        String back = r.p("photo2_id", "bank_card_photo_back", "photo2");
        if (!r.store.uploads.containsKey(front) || !r.store.uploads.containsKey(back)) {
            throw Req.fail("请上传银行卡正反面照片");
        }
        info.addProperty("bank_city", r.p("city", "bank_city"));
        info.addProperty("bank_name", r.p("bank_name"));
        info.addProperty("bank_brname", r.p("branch", "bank_brname"));
        info.addProperty("bank_card_no", r.p("card_no", "bank_card_no"));
        info.addProperty("bank_user_mobile", r.p("mobile", "bank_user_mobile"));
        info.addProperty("bank_card_photo", r.store.fileUrl(front));
        info.addProperty("bank_card_photo_back", r.store.fileUrl(back));
        info.addProperty("isset_bank", 1);
        return new JsonObject();
    }

    /** Account cancellation request: recorded on the user, who is signed out. */
    private static JsonElement cancel(Req r) {
        JsonObject request = new JsonObject();
        request.addProperty("reason", r.p("reason", "content", "remark"));
        request.addProperty("time", Store.now());
        r.user.add("cancel_request", request);
        signOut(r, r.user);
        return new JsonObject();
    }

    // ---- helpers ----

    /** The UserInfo reply, with a fresh token. */
    private static JsonElement signIn(Req r, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.add("user_id", user.get("user_id"));
        r.store.list("tokens").add(t);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", Store.str(user, "user_id"));
        info.addProperty("token", token);
        info.addProperty("log_id", Store.str(user, "user_id"));
        info.add("info", user.getAsJsonObject("info").deepCopy());
        return info;
    }

    private static JsonObject newUser(Store store, String phone) {
        JsonObject user = store.object("new_user").deepCopy();
        String id = String.valueOf(store.newId());
        user.addProperty("user_id", id);
        user.addProperty("mobile", phone);
        user.addProperty("password", "");
        JsonObject info = user.getAsJsonObject("info");
        info.addProperty("mobile", phone);
        info.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        store.list("users").add(user);
        return user;
    }

    private static JsonObject info(Req r) {
        return r.user.getAsJsonObject("info");
    }

    /** Stores the value unless it is empty. */
    private static void keep(JsonObject info, String key, String value) {
        if (!value.isEmpty()) {
            info.addProperty(key, value);
        }
    }

    private static void checkCode(Req r, String phone) {
        String code = r.p(CODE);
        if (code.isEmpty() || r.store.first("sms_codes",
                c -> phone.equals(Store.str(c, "phone")) && code.equals(Store.str(c, "code"))) == null) {
            throw Req.fail("验证码错误或已失效");
        }
    }

    private static void useCode(Req r, String phone) {
        r.store.remove("sms_codes", c -> phone.equals(Store.str(c, "phone")));
    }

    /** A door-lock code (getYZM type 4) for the user's phone; used up when it matches. */
    static boolean useDoorCode(Req r, String code) {
        String phone = Store.str(r.user, "mobile");
        boolean ok = !code.isEmpty() && r.store.first("sms_codes",
                c -> phone.equals(Store.str(c, "phone")) && code.equals(Store.str(c, "code"))) != null;
        if (ok) {
            useCode(r, phone);
        }
        return ok;
    }

    /** The name of an option value in the app's dictionary (cate_option). */
    private static String option(Req r, String list, String value) {
        for (JsonElement e : r.store.object("public_data").getAsJsonArray(list)) {
            if (Store.str(e.getAsJsonObject(), "value").equals(value)) {
                return Store.str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }
}
