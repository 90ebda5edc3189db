// Stand-in server (test code, not part of the app): the account, code, inherit and order state
// behind the "act" actions of the sdk-api hosts and the pay proxy. Everything lives in memory.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {
    /** Error answers (retcode, retmsg). 100 is a success code to the app, so none of these use it. */
    static final int E_PASSWORD = 101, E_CODE = 102, E_TAKEN = 103, E_BOUND = 104, E_TOKEN = 105,
            E_NOT_FOUND = 106, E_INHERIT = 107, E_PARAM = 108, E_IMAGE = 109, E_ORDER_DONE = 205, E_ORDER_UNKNOWN = 400;
    /** Bind rows the bind page offers (official 1, Google 10, Facebook 100, phone 1000, email 100000, Twitter 10000000). */
    static final String BIND_MARK = "10101111";
    /** User-centre items shown (mobile, email, profile, orders, delete account), read from the right. */
    static final Map<String, Object> USER_CENTER = Json.obj(
            "mark", "00000000000000000100000000010111", "sort", "00000000000000000100000000020345");

    static final class Acct {
        String uid, name, autoName, secret, official = "", officialPass = "", mobile = "", email = "",
                facebook = "", google = "", twitter = "", inherit, movedTo;
        int status;
        final List<String> devices = new ArrayList<>();
        final Map<String, String> profile = new HashMap<>();
    }

    static final class Order {
        String id, uid, channel, goods, price;
        boolean delivered;
    }

    private final Map<String, Acct> byUid = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>(), findPwd = new HashMap<>();
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private final PublicKey appPublic;
    private final PrivateKey serverPrivate;
    private final Consumer<String> log;
    private int nextUid = 10000001, nextOrder = 1;

    Accounts(PublicKey appPublic, PrivateKey serverPrivate, Consumer<String> log) {
        this.appPublic = appPublic;
        this.serverPrivate = serverPrivate;
        this.log = log;
    }

    synchronized String lastCode(String target) {
        return lastCodes.get(target);
    }

    // ---------------------------------------------------------------- answers

    private static String ok(String msg, Object data) {
        return Json.of(Json.obj("retcode", 0, "retmsg", msg, "data", data == null ? Json.obj() : data));
    }

    private static String err(int code, String msg) {
        return Json.of(Json.obj("retcode", code, "retmsg", msg));
    }

    /** What every login answer carries (BeldelinEntity, TorlaRia.saveUserInfo and the bind readers). */
    private Map<String, Object> data(Acct a) {
        return Json.obj("user_id", a.uid, "user_name", a.name, "indulge", "0", "auto_name", a.autoName,
                "user_password", a.secret, "isbind", "0", "bindmark", BIND_MARK,
                "is_bind_mobile", a.mobile.isEmpty() ? "0" : "9", "is_bind_email", a.email.isEmpty() ? "0" : "9",
                "is_need_credit", 0, "user_status", a.status, "nick_name", a.profile.getOrDefault("nick_name", ""),
                "official_name", a.official, "mobile", a.mobile, "email", a.email,
                "facebook_username", a.facebook, "facebook_nickname", a.facebook, "google_username", a.google,
                "twitter_username", a.twitter, "usercenter_info", USER_CENTER);
    }

    private String login(Acct a, boolean isNew, Map<String, String> p, String how) {
        if (a.movedTo != null) a = byUid.get(a.movedTo);
        if (a.status == 8 && "1".equals(p.get("notdelconfirm"))) {
            a.status = 0;
            log.accept("uid " + a.uid + ": deletion cancelled by logging in again");
        }
        String dev = device(p);
        if (!a.devices.contains(dev)) a.devices.add(dev);
        String token = hex(16);
        tokens.put(token, a.uid);
        Map<String, Object> d = data(a);
        d.put("access_token", token);
        d.put("is_new", String.valueOf(isNew));
        log.accept(how + ": uid " + a.uid + " (" + a.name + ")" + (isNew ? " new" : ""));
        return ok("success", d);
    }

    private String account(Acct a, String msg, String statusKey, String status) {
        Map<String, Object> d = data(a);
        d.put(statusKey, status);
        return ok(msg, d);
    }

    // ---------------------------------------------------------------- helpers

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    private static final Pattern DEVICE_ID = Pattern.compile("\"device_id\"\\s*:\\s*\"([^\"]*)\"");

    /** The device id inside the RSA-encrypted "data" the app sends (TorlaRia.getDeviceData). */
    String device(Map<String, String> p) {
        String data = v(p, "data");
        if (data.isEmpty()) return "";
        try {
            Matcher m = DEVICE_ID.matcher(Rsa.decrypt(appPublic, data));
            if (m.find()) return m.group(1);
        } catch (Exception e) {
            log.accept("device data not readable: " + e);
        }
        return "data:" + md5(data);
    }

    private Acct create(String name, String device) {
        Acct a = new Acct();
        a.uid = String.valueOf(nextUid++);
        a.autoName = hex(4) + "@auto";
        a.name = name == null ? a.autoName : name;
        a.secret = hex(12);
        if (device != null && !device.isEmpty()) a.devices.add(device);
        byUid.put(a.uid, a);
        return a;
    }

    private Acct find(java.util.function.Predicate<Acct> test) {
        for (Acct a : byUid.values()) if (test.test(a)) return a;
        return null;
    }

    /** The caller's own account: by our token (accesstoken/token/gatoken), else auto_name, else access_token. */
    private Acct current(Map<String, String> p) {
        for (String k : new String[] {"accesstoken", "token", "gatoken", "accessToken"}) {
            String uid = tokens.get(v(p, k));
            if (uid != null) return byUid.get(uid);
        }
        String auto = v(p, "auto_name");
        if (!auto.isEmpty()) {
            Acct a = find(x -> x.autoName.equals(auto));
            if (a != null) return a;
        }
        String uid = tokens.get(v(p, "access_token"));
        return uid == null ? null : byUid.get(uid);
    }

    private Acct byLoginName(String n) {
        return n.isEmpty() ? null : find(a -> n.equals(a.official) || n.equals(a.name) || n.equals(a.mobile) || n.equals(a.email));
    }

    private String send(String target, String kind) {
        if (target.isEmpty()) return err(E_PARAM, "Please enter the " + kind + ".");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        pending.put(target, new String[] {code, String.valueOf(System.currentTimeMillis() + 600_000L)});
        lastCodes.put(target, code);
        // The code only goes to the log here; no SMS or mail is sent, though the answer says it
        // was.
        if (target.contains("@")) log.accept("Mail to " + target + ": code " + code);
        else log.accept("SMS to +" + target.replace('-', ' ') + ": code " + code);
        return ok("The verification code has been sent.", null);
    }

    /** True when code is the live code sent to one of the targets; the code is then used up. */
    private boolean check(String code, String... targets) {
        for (String t : targets) {
            String[] c = t == null || t.isEmpty() ? null : pending.get(t);
            if (c != null && c[0].equals(code.trim()) && Long.parseLong(c[1]) > System.currentTimeMillis()) {
                pending.remove(t);
                return true;
            }
        }
        return false;
    }

    private static final String BAD_CODE = "The verification code is wrong or has expired.";
    private static final String NO_LOGIN = "Login has expired. Please log in again.";

    // ---------------------------------------------------------------- sdk-api actions

    /** Answers one action ("autologin", "mobilebind", ...); null when there is no such action. */
    synchronized String handle(String action, Map<String, String> p) {
        String act = action.toLowerCase();
        // raced requests (TorlaRia.getRequestUrl) carry a trailing "b"
        if (act.matches("(autoregist|autologin|facebooklogin|googlelogin|officialregist|officiallogin)b")) act = act.substring(0, act.length() - 1);
        // sign-up on the bind page binds the name to the account logged in
        if (act.equals("officialregist") && "1".equals(v(p, "isbindtype"))) act = "officialbind";
        Acct a;
        switch (act) {
            case "autoregist": {
                String dev = device(p);
                String uid = devices.get(dev);
                boolean isNew = uid == null;
                a = isNew ? create(null, dev) : byUid.get(uid);
                devices.put(dev, a.uid);
                return login(a, isNew, p, "guest register");
            }
            case "autologin": {
                String user = v(p, "username");
                a = find(x -> x.autoName.equals(user));
                if (a == null || !a.secret.equals(v(p, "userpass"))) return err(E_PASSWORD, "Incorrect account or password.");
                return login(a, false, p, "auto login");
            }
            case "officialregist": {
                String user = v(p, "username");
                if (user.isEmpty() || v(p, "userpass").isEmpty()) return err(E_PARAM, "Please enter an account name and password.");
                if (byLoginName(user) != null) return err(E_TAKEN, "This account name is already taken.");
                a = create(user, device(p));
                a.official = user;
                a.officialPass = v(p, "userpass");
                profile(a, p);
                log.accept("registered " + user + " as uid " + a.uid);
                return login(a, true, p, "official register");
            }
            case "officiallogin": {
                a = byLoginName(v(p, "username"));
                if (a == null || a.officialPass.isEmpty() || !a.officialPass.equalsIgnoreCase(v(p, "userpass")))
                    return err(E_PASSWORD, "Incorrect account or password.");
                return login(a, false, p, "official login");
            }
            case "mobilelogin":
            case "emaillogin": {
                boolean mobile = act.startsWith("mobile");
                String target = v(p, mobile ? "mobile" : "email");
                if (!check(v(p, "code"), target)) return err(E_CODE, BAD_CODE);
                a = find(x -> target.equals(mobile ? x.mobile : x.email));
                boolean isNew = a == null;
                if (isNew) {
                    a = create(target, device(p));
                    if (mobile) a.mobile = target; else a.email = target;
                }
                return login(a, isNew, p, act);
            }
            case "facebooklogin":
            case "googlelogin":
            case "twitterlogin":
            case "thirdpartylogin": {
                String who = thirdId(p);
                if (who.isEmpty()) return err(E_PARAM, "The sign-in token is missing.");
                String suffix = "@" + (act.equals("thirdpartylogin") ? "huawei" : act.replace("login", ""));
                String name = md5(who).substring(0, 10) + suffix;
                a = find(x -> name.equals(x.facebook) || name.equals(x.google) || name.equals(x.twitter) || name.equals(x.name));
                boolean isNew = a == null;
                if (isNew) {
                    a = create(name, device(p));
                    setThird(a, suffix, name);
                }
                return login(a, isNew, p, act);
            }
            case "getmobilecode":
            case "getemailcode": {
                // the image code (phone codes, email unbind codes) must be the last one shown to this device
                String image = lastCodes.get("captcha:" + device(p));
                boolean asked = act.equals("getmobilecode") || "unbind".equals(v(p, "style"));
                if (asked && image != null && !image.equals(v(p, "usercode"))) return err(E_IMAGE, "The image code is wrong.");
                return act.equals("getmobilecode") ? send(v(p, "mobile"), "mobile number") : send(v(p, "email"), "email address");
            }
            case "getverifycodebyuid": {
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                boolean mobile = "mobile".equals(v(p, "type"));
                String target = mobile ? a.mobile : a.email;
                if (target.isEmpty()) return err(E_NOT_FOUND, "No " + (mobile ? "mobile number" : "email") + " is bound to this account.");
                return send(target, mobile ? "mobile number" : "email address");
            }
            case "mobilebind":
            case "bindphone":
            case "emailbind":
            case "bindmail": {
                boolean mobile = act.contains("phone") || act.startsWith("mobile");
                String target = v(p, mobile ? "mobile" : "email");
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                Acct owner = find(x -> target.equals(mobile ? x.mobile : x.email));
                if (owner != null && owner != a) return err(E_BOUND, "This " + (mobile ? "mobile number" : "email") + " is already bound to another account.");
                if (!check(v(p, "code"), target)) return err(E_CODE, BAD_CODE);
                if (mobile) a.mobile = target; else a.email = target;
                log.accept("uid " + a.uid + ": bound " + target);
                return account(a, "Bound successfully.", "bind_status", "1");
            }
            case "mobileunbind":
            case "unbindphone":
            case "emailunbind":
            case "unbindmail": {
                boolean mobile = act.contains("phone") || act.startsWith("mobile");
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                String target = mobile ? a.mobile : a.email;
                if (target.isEmpty()) return err(E_NOT_FOUND, "Nothing is bound here.");
                if (!check(v(p, "code"), target)) return err(E_CODE, BAD_CODE);
                if (mobile) a.mobile = ""; else a.email = "";
                log.accept("uid " + a.uid + ": unbound " + target);
                return account(a, "Unbound successfully.", "unbind_status", "0");
            }
            case "officialbind":
            case "conversion": {
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                boolean conv = act.equals("conversion");
                String user = v(p, conv ? "new_user_name" : "username");
                String pass = v(p, conv ? "new_password" : "userpass");
                if (user.isEmpty() || pass.isEmpty()) return err(E_PARAM, "Please enter an account name and password.");
                Acct owner = byLoginName(user);
                if (owner != null && owner != a) return err(E_TAKEN, "This account name is already taken.");
                a.official = a.name = user;
                a.officialPass = pass;
                profile(a, p);
                log.accept("uid " + a.uid + ": official account " + user);
                return account(a, "Bound successfully.", "bind_status", "1");
            }
            case "officialunbind":
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                a.official = a.officialPass = "";
                return account(a, "Unbound successfully.", "unbind_status", "0");
            case "facebookbind":
            case "googlebind":
            case "twitterbind":
            case "facebookunbind":
            case "googleunbind":
            case "twitterunbind":
            case "thirdpartyunbind": {
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                boolean bind = !act.contains("unbind");
                String suffix = "@" + (act.startsWith("thirdparty") ? "huawei" : act.replaceAll("(un)?bind", ""));
                String who = thirdId(p);
                if (bind && who.isEmpty()) return err(E_PARAM, "The sign-in token is missing.");
                setThird(a, suffix, bind ? md5(who).substring(0, 10) + suffix : "");
                log.accept("uid " + a.uid + (bind ? ": bound " : ": unbound ") + suffix.substring(1));
                return bind ? account(a, "Bound successfully.", "bind_status", "1") : account(a, "Unbound successfully.", "unbind_status", "0");
            }
            case "getinherit": {
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                if (a.inherit == null) {
                    a.inherit = hex(4).toUpperCase();
                    log.accept("transfer code for uid " + a.uid + ": " + a.inherit);
                }
                lastCodes.put("inherit:" + a.uid, a.inherit);
                try {
                    return ok("success", Json.obj("code", Rsa.encrypt(serverPrivate, a.inherit)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            case "setinherit": {
                String code = v(p, "inherit_code");
                Acct target = code.isEmpty() ? null : find(x -> code.equalsIgnoreCase(x.inherit));
                if (target == null) return err(E_INHERIT, "The transfer code is wrong.");
                target.inherit = null;
                target.secret = hex(12); // the old device's saved login stops working
                devices.values().removeIf(target.uid::equals);
                Acct caller = current(p);
                if (caller != null && caller != target) caller.movedTo = target.uid;
                String dev = device(p);
                if (!dev.isEmpty()) {
                    devices.put(dev, target.uid);
                    if (!target.devices.contains(dev)) target.devices.add(dev);
                }
                log.accept("uid " + target.uid + " transferred to device " + dev);
                return ok("success", Json.obj("user_id", target.uid, "auto_name", target.autoName, "bind_status", "2"));
            }
            case "findaccountbydevice": {
                String dev = device(p);
                List<Object> official = new ArrayList<>(), other = new ArrayList<>();
                for (Acct x : byUid.values()) {
                    if (!x.devices.contains(dev) || x.movedTo != null) continue;
                    if (!x.official.isEmpty()) official.add(Json.obj("official", x.official, "official_hash", hash(x)));
                    else other.add(x.name + " (uid " + x.uid + ")");
                }
                if (official.isEmpty() && other.isEmpty()) return err(E_NOT_FOUND, "No account was found on this device.");
                return ok("success", Json.obj("official", official, "utype", other));
            }
            case "findaccountbyinfo":
            case "findaccountlogin": {
                String uid = v(p, "uid"), mobile = v(p, "mobile"), email = v(p, "email"), hash = v(p, "official_hash");
                String[] live = pending.get(mobile.isEmpty() ? email : mobile);
                if ((!mobile.isEmpty() || !email.isEmpty()) && !check(v(p, "code"), mobile, email)) return err(E_CODE, BAD_CODE);
                // the lookup leaves the code for the login that follows it (the app sends the same code to both)
                if (live != null && act.equals("findaccountbyinfo")) pending.put(mobile.isEmpty() ? email : mobile, live);
                List<Acct> found = new ArrayList<>();
                for (Acct x : byUid.values())
                    if (x.movedTo == null && (uid.equals(x.uid) || (!mobile.isEmpty() && mobile.equals(x.mobile)) || (!email.isEmpty() && email.equals(x.email))
                            || (!hash.isEmpty() && hash.equals(hash(x))))) found.add(x);
                if (!hash.isEmpty()) found.removeIf(x -> !hash.equals(hash(x)));
                if (found.isEmpty()) return err(E_NOT_FOUND, "No account was found.");
                if (act.equals("findaccountlogin")) {
                    a = found.get(0);
                    String pass = v(p, "password");
                    if (!pass.isEmpty() && !pass.equalsIgnoreCase(a.officialPass)) return err(E_PASSWORD, "Incorrect account or password.");
                    return login(a, false, p, "find-account login");
                }
                List<Object> list = new ArrayList<>();
                for (Acct x : found) list.add(Json.obj("official", x.official.isEmpty() ? x.name : x.official, "official_hash", hash(x)));
                return ok("success", list);
            }
            case "findpasswd": {
                String dev = device(p), user = v(p, "user_name");
                a = user.isEmpty() ? byUid.get(String.valueOf(findPwd.get(dev))) : byLoginName(user);
                if (a == null) return err(E_NOT_FOUND, "No account was found.");
                String setup = v(p, "setup");
                if (setup.equalsIgnoreCase("Setup1")) {
                    if (a.mobile.isEmpty() && a.email.isEmpty()) return err(E_NOT_FOUND, "No mobile number or email is bound to this account.");
                    findPwd.put(dev, a.uid);
                    return ok("success", Json.obj("bind_mobile", a.mobile, "bind_email", a.email));
                }
                if (setup.equalsIgnoreCase("Setup2")) {
                    boolean mobile = "mobile".equals(v(p, "verify_type"));
                    return send(mobile ? a.mobile : a.email, mobile ? "mobile number" : "email address");
                }
                if (!check(v(p, "usercode"), a.mobile, a.email)) return err(E_CODE, BAD_CODE);
                if (v(p, "password").isEmpty()) return err(E_PARAM, "Please enter a new password.");
                a.officialPass = v(p, "password");
                if (a.official.isEmpty()) a.official = a.name;
                findPwd.remove(dev);
                log.accept("uid " + a.uid + ": password changed");
                return ok("The password has been changed.", Json.obj("bind_mobile", a.mobile, "bind_email", a.email));
            }
            case "destroyapply": {
                String uid = tokens.get(v(p, "token"));
                a = uid == null ? null : byUid.get(uid);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                String mc = v(p, "mobilecode"), ec = v(p, "emailcode");
                if (!mc.isEmpty() ? !check(mc, a.mobile, a.name) : !ec.isEmpty() ? !check(ec, a.email, a.name) : false)
                    return err(E_CODE, BAD_CODE);
                if (mc.isEmpty() && ec.isEmpty() && !a.officialPass.isEmpty() && !a.officialPass.equalsIgnoreCase(v(p, "userpass")))
                    return err(E_PASSWORD, "Incorrect password.");
                a.status = 8;
                log.accept("uid " + a.uid + ": deletion applied");
                return ok("Your account will be deleted. Logging in again before then cancels the deletion.", null);
            }
            case "getuserinfo":
            case "edituser": {
                a = current(p);
                if (a == null) return err(E_TOKEN, NO_LOGIN);
                if (act.equals("edituser")) {
                    profile(a, p);
                    return ok("Saved.", null);
                }
                // three levels, as the user centre names them: 0 low, 1 medium, 2 high (two or more bound)
                Map<String, Object> d = Json.obj("user_id", a.uid, "account_safe_level", Math.min(2,
                        (a.mobile.isEmpty() ? 0 : 1) + (a.email.isEmpty() ? 0 : 1) + (a.officialPass.isEmpty() ? 0 : 1)));
                for (String k : new String[] {"nick_name", "answer", "birthday", "country", "question", "sex"})
                    d.put(k, a.profile.getOrDefault(k, ""));
                return ok("success", d);
            }
            default:
                return null;
        }
    }

    private static String thirdId(Map<String, String> p) {
        for (String k : new String[] {"idToken", "authCode", "access_token", "param_access", "checkSign", "token"})
            if (!v(p, k).isEmpty()) return v(p, k);
        return "";
    }

    private static void setThird(Acct a, String suffix, String name) {
        if (suffix.equals("@facebook")) a.facebook = name;
        else if (suffix.equals("@google")) a.google = name;
        else if (suffix.equals("@twitter")) a.twitter = name;
    }

    private static String hash(Acct a) {
        return md5(a.uid + ":" + a.official).substring(0, 16);
    }

    private static void profile(Acct a, Map<String, String> p) {
        for (String k : new String[] {"nick_name", "answer", "birthday", "question", "sex"})
            if (p.containsKey(k)) a.profile.put(k, v(p, k));
        if (p.containsKey("selectcountrycode")) a.profile.put("country", v(p, "selectcountrycode"));
    }

    // ---------------------------------------------------------------- pay proxy

    /** getorderid(v6).php: an order id for the logged-in account named by accessToken. */
    synchronized String order(String channel, Map<String, String> p) {
        String uid = tokens.get(v(p, "accessToken"));
        if (uid == null) return err(E_TOKEN, NO_LOGIN);
        Map<String, String> ext = Json.flat(v(p, "customDataExt1"));
        Order o = new Order();
        o.id = "SO" + uid + "-" + (nextOrder++);
        o.uid = uid;
        o.channel = channel;
        o.goods = ext.getOrDefault("goodsId", "");
        o.price = ext.getOrDefault("price", "");
        orders.put(o.id, o);
        log.accept("order " + o.id + " for uid " + uid + " (" + channel + ", goods " + o.goods + ")");
        return ok("success", Json.obj("order_id", o.id));
    }

    /** payinterface / checkorder: confirms an order this server gave, once. */
    synchronized String confirm(String channel, Map<String, String> p) {
        Order o = orders.get(v(p, "order_id"));
        if (o == null) {
            log.accept("confirm refused, unknown order '" + v(p, "order_id") + "' (" + channel + ")");
            return err(E_ORDER_UNKNOWN, "Order not found.");
        }
        if (o.delivered) return err(E_ORDER_DONE, "The order has already been delivered.");
        o.delivered = true;
        String goods = v(p, "goods_id").isEmpty() ? o.goods : v(p, "goods_id");
        log.accept("order " + o.id + " confirmed (" + channel + ", goods " + goods + ")");
        return ok("success", Json.obj("order_id", o.id, "goods_id", goods, "pay_coins", o.price.isEmpty() ? "0" : o.price,
                "history_id", "H" + o.id.substring(2)));
    }

    // ---------------------------------------------------------------- captcha image

    /** A PNG showing a fresh 4-digit code (user.getcode); the code goes to the log and is checked when a code is sent. */
    synchronized byte[] captcha(Map<String, String> p) {
        String code = String.format("%04d", rnd.nextInt(10_000));
        String dev = device(p);
        lastCodes.put("captcha", code);
        lastCodes.put("captcha:" + dev, code);
        log.accept("captcha for device " + dev + ": " + code);
        return Png.digits(code);
    }
}
