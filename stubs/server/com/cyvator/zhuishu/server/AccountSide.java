// The backend stand-in (test source root stubs/server): the account side — logins, SMS codes, registering,
// passwords, profile, balances, sign-ins, vouchers, monthly terms, records, history, messages, comments,
// feedback, questionnaire, welfare — and recharge, which is billing: orders stay unpaid unless a test calls
// StubServer.markPaid.
package com.cyvator.zhuishu.server;

import com.cyvator.zhuishu.server.Catalog.Book;
import com.cyvator.zhuishu.server.StubServer.Account;
import com.cyvator.zhuishu.server.StubServer.Buy;
import com.cyvator.zhuishu.server.StubServer.Comment;
import com.cyvator.zhuishu.server.StubServer.Msg;
import com.cyvator.zhuishu.server.StubServer.Order;
import com.cyvator.zhuishu.server.StubServer.Raw;
import com.cyvator.zhuishu.server.StubServer.Read;
import com.cyvator.zhuishu.server.StubServer.Req;
import com.cyvator.zhuishu.server.StubServer.Voucher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.cyvator.zhuishu.server.Catalog.page;
import static com.cyvator.zhuishu.server.Catalog.s;
import static com.cyvator.zhuishu.server.StubServer.listOrEnd;
import static com.cyvator.zhuishu.server.StubServer.map;
import static com.cyvator.zhuishu.server.StubServer.ok;
import static com.cyvator.zhuishu.server.StubServer.okMsg;
import static com.cyvator.zhuishu.server.StubServer.refuse;
import static com.cyvator.zhuishu.server.StubServer.relogin;

class AccountSide {
    private static final String VSIGN_SALT = "YOUR_VSIGN_SALT";     // as PublicApiUtils.PhoneLogin signs the code
    private final StubServer s;
    private final Catalog cat;

    AccountSide(StubServer s) {
        this.s = s;
        this.cat = s.cat;
    }

    /** The seed's accounts, comments and system messages. */
    void seed() {
        long now = s.started;
        for (JsonElement e : cat.arr("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(s(o, "id"), s(o, "name"), s(o, "password"));
            a.phone = s(o, "phone");
            a.contact = s(o, "contact");
            a.sex = s(o, "sex");
            a.birthday = s(o, "birthday");
            a.city = s(o, "city");
            a.ltype = s(o, "ltype");
            a.bi = o.get("bi").getAsInt();
            a.votes = o.get("votes").getAsInt();
            a.v = o.get("v").getAsInt();
            a.created = now - 100 * 86400L;
            if (o.get("vouchers").getAsInt() > 0) {
                Voucher v = s.giveVouchers(a, o.get("vouchers").getAsInt(), "活动赠送书券", 30);
                v.ctime = now - 3 * 86400L;
            }
            for (JsonElement b : o.getAsJsonArray("shelf")) a.shelf.add(b.getAsString());
        }
        int n = 0;
        for (JsonElement e : cat.arr("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = s(o, "id");
            c.bid = s(o, "bid");
            c.uid = s(o, "uid");
            c.cont = s(o, "cont");
            c.star = o.get("star").getAsInt();
            c.ctime = now - o.get("days_ago").getAsInt() * 86400L - 3600;
            s.comments.put(c.id, c);
            for (JsonElement re : o.getAsJsonArray("replies")) {
                JsonObject ro = re.getAsJsonObject();
                Comment r = new Comment();
                r.id = c.id + "-" + (++n);
                r.cmid = c.id;
                r.bid = c.bid;
                r.uid = s(ro, "uid");
                r.cont = s(ro, "cont");
                r.ctime = now - ro.get("days_ago").getAsInt() * 86400L;
                c.replies.add(r);
                s.replies.put(r.id, r);
            }
        }
        for (JsonElement e : cat.arr("messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg m = new Msg();
            m.id = s(o, "id");
            m.type = s(o, "type");
            m.tid = s(o, "tid");
            m.url = s(o, "url");
            m.title = s(o, "title");
            m.ctime = now - o.get("days_ago").getAsInt() * 86400L;
            s.messages.add(m);
        }
    }

    void register() {
        s.on(this::login, "/p/member_login.php");
        s.on(this::loginPhone, "/p/member_login_phone.php");
        s.on(this::loginThird, "/p/member_login_qq.php", "/p/member_login_wx.php", "/p/member_login_wb.php");
        s.on(this::tourist, "/p/member_login_tourist_jud.php", "/p/member_login_tourist.php");
        s.on(this::logout, "/p/member_login_out.php");
        s.on(this::smsVerify, "/p/member_sms_verify.php");
        s.on(this::registerAccount, "/p/member_register.php");
        s.on(this::findPassword, "/p/member_findpsw.php");
        s.on(this::changePassword, "/p/member_password.php");
        s.on(this::penName, "/p/member_penname.php");
        s.on(this::completeInfo, "/p/mission_complete_info.php");
        s.on(this::likedClasses, "/p/member_change_class.php");
        s.on(this::bindPhone, "/p/member_bind_phone.php", "/p/member_tourist_phone.php");
        s.on(this::personal, "/personal.php");
        s.on(this::money, "/p/member_money_refresh.php");
        s.on(this::notify, "/p/member_notify.php");
        s.on(this::notifyUpdate, "/p/member_notify_update.php");
        s.on(this::systemMessages, "/system_message.php");
        // money
        s.on(this::amountList, "/api/recharge/amountList", "/recharge_amount_list.php");
        s.on(this::nativePay, "/wxpay/native_wxpay.php", "/alipay/rsa_sign.php", "/p/member_recharge.php");
        s.on(this::payPage, "/api/app/pay", "/api/app/pay/html.php", "/pay/h5.php");
        s.on(this::monthlyPlans, "/monthly_amt.php");
        s.on(this::openMonthly, "/p/member_monthly.php");
        s.on(this::vouchers, "/p/member_vouchers.php");
        s.on(this::exchange, "/api/vouchers/exchange");
        s.on(this::newcomer, "/api/vouchers/newcomerCoupons");
        s.on(this::rechargeRecords, "/p/member_recharge_record.php");
        s.on(this::chapterBuys, "/p/member_buy_book.php");
        s.on(this::bookBuys, "/p/member_purchase_book_record.php");
        s.on(r -> listOrEnd(page(s.need(r).rewards, r.page(), 10)), "/p/member_reward_out.php");
        s.on(r -> listOrEnd(page(s.need(r).monthly, r.page(), 10)), "/p/member_monthly_record.php");
        s.on(this::buysOfBook, "/p/member_buy_bookinfo.php");
        // sign-in, sharing, activities
        s.on(this::checkin, "/p/member_checkin.php");
        s.on(this::checkinRecord, "/api/ingots/checkinRecord", "/p/member_checkin_record.php");
        s.on(this::makeUpSign, "/api/checkin/remain");
        s.on(this::shareVouchers, "/p/member_share_vouchers.php");
        s.on(this::invite, "/api/activity/zqDetails");
        s.on(this::activities, "/activity.php");
        s.on(this::questionnaire, "/api/questionnaire");
        s.on(this::answer, "/api/questionnaire/add");
        s.on(this::readTime, "/api/memberRead");
        s.on(this::readVoucher, "/api/memberRead/getVoucher");
        s.on(this::ingotsNew, "/api/ingots/new");
        s.on(this::ingotsNewReceive, "/api/ingots/newReceive");
        s.on(this::ingotsHourly, "/api/ingots/integer");
        s.on(r -> ingots(r, "task:" + r.s("tid"), 5, "该任务奖励已经领取过了"), "/api/ingots/ingotsReceive");
        s.on(r -> ingots(r, "video:" + s.now() / 600, 10, "看得太快了，稍后再来"), "/api/ingots/videoAd");
        // history, messages, comments, feedback
        s.on(this::history, "/p/member_recent_history.php", "/p/member_recent_read.php");
        s.on(this::clearHistory, "/p/member_clear_history.php");
        s.on(this::myComments, "/p/member_comment.php", "/p/member_comment_in.php");
        s.on(this::repliesToMe, "/p/member_comment_reply.php");
        s.on(this::commentInfo, "/p/member_comment_info.php");
        s.on(this::commentReplies, "/comment_reply.php");
        s.on(this::replyIn, "/p/member_reply_in.php");
        s.on(this::laud, "/p/laud.php");
        s.on(this::suggest, "/p/member_suggest.php");
        s.on(this::suggestions, "/p/member_suggest_list.php");
    }

    // ---------------------------------------------------------------- accounts

    Account newAccount(String id, String name, String password) {
        Account a = new Account();
        a.id = id != null ? id : String.valueOf(10001 + s.accounts.size());
        a.name = name;
        a.password = password;
        a.contact = name;
        a.created = s.now();
        s.accounts.put(a.id, a);
        return a;
    }

    boolean hasPaid(Account a) {
        return s.orders.values().stream().anyMatch(o -> o.paid && o.uid.equals(a.id));
    }

    Map<String, Object> userInfo(Account a) {
        long now = s.now();
        return map("id", a.id, "token", a.token, "name", a.name, "login", a.name, "contact", a.contact,
                "pic", cat.img("/img/avatar/" + a.id + ".png"), "phone", a.phone, "sex", a.sex, "birthday", a.birthday, "city", a.city,
                "ltype", a.ltype, "bi", a.bi, "vouchers", a.vouchers(now), "votes", a.votes, "v", a.v, "mon", a.mon(now),
                "mon_et", a.monEt, "exus", a.tourist ? "0" : "1", "utype", a.tourist ? 1 : 0, "isfc", hasPaid(a) ? 0 : 1,
                "redpack", "0", "qq", a.platform.equals("qq") ? 1 : 0, "wx", a.platform.equals("wx") ? 1 : 0,
                "wb", a.platform.equals("wb") ? 1 : 0, "ltime", String.valueOf(a.lastLogin));
    }

    Object loggedIn(Account a) {
        s.issueToken(a);
        return okMsg("登录成功", userInfo(a));
    }

    Object login(Req r) {
        String name = r.has("username") ? r.s("username") : r.s("mobile");
        String password = r.has("password") ? r.s("password") : r.s("pass");
        if (name.isEmpty()) throw refuse("请填写用户名");
        if (password.isEmpty()) throw refuse("请填写密码");
        Account a = s.byName(name);
        if (a == null) throw refuse("账号不存在");
        if (!a.password.equals(password)) throw refuse("密码错误");
        return loggedIn(a);
    }

    /** The SMS code issued to the phone within the last 10 minutes, or a refusal. */
    String codeOf(String phone) {
        String[] c = s.sms.get(phone);
        if (c == null) throw refuse("请先获取验证码");
        if (s.now() - Long.parseLong(c[1]) > 600) throw refuse("验证码已过期，请重新获取");
        return c[0];
    }

    void checkCode(Req r, String phone) {
        String code = codeOf(phone);
        boolean good = r.has("vsign") ? r.s("vsign").equals(StubServer.md5(VSIGN_SALT + code))
                : code.equals(r.has("code") ? r.s("code") : r.s("mobile_code"));
        if (!good) throw refuse("验证码错误");
    }

    Object loginPhone(Req r) {
        String phone = r.s("phone");
        checkCode(r, phone);
        s.sms.remove(phone);
        Account a = s.byPhone(phone);
        if (a == null) {
            a = newAccount(null, "m" + phone, StubServer.md5(phone + s.now()).substring(0, 10));
            a.phone = phone;
            a.contact = "书友" + phone.substring(phone.length() - 4);
            a.sex = r.s("sex_channel");
            welcome(a);
        }
        return loggedIn(a);
    }

    /** QQ, WeChat and Weibo sign-ins (the client's sign-in stand-in never gets that far): one account per usid. */
    Object loginThird(Req r) {
        String platform = r.path.contains("_qq") ? "qq" : r.path.contains("_wx") ? "wx" : "wb";
        String usid = r.s("usid");
        if (usid.isEmpty()) throw refuse("授权失败，请重试");
        // Any non-empty usid signs in: no token is checked with QQ, WeChat or Weibo, so a request
        // naming an existing usid gets that account's session.
        for (Account a : s.accounts.values()) if (a.platform.equals(platform) && a.usid.equals(usid)) return loggedIn(a);
        Account a = newAccount(null, platform + usid, StubServer.md5(usid).substring(0, 10));
        a.platform = platform;
        a.usid = usid;
        a.contact = r.has("username") ? r.s("username") : "书友" + a.id;
        a.sex = r.s("sex");
        welcome(a);
        return loggedIn(a);
    }

    Object tourist(Req r) {
        String idfv = r.s("idfv");
        for (Account a : s.accounts.values()) if (a.tourist && a.idfv.equals(idfv)) return loggedIn(a);
        Account a = newAccount(null, "yk" + (10001 + s.accounts.size()), StubServer.md5(idfv).substring(0, 10));
        a.tourist = true;
        a.idfv = idfv;
        a.contact = "游客" + a.id;
        return loggedIn(a);
    }

    Object logout(Req r) {
        Account a = s.need(r);
        a.token = "";
        return okMsg("已退出登录", null);
    }

    void welcome(Account a) {
        s.message(a, "8", "", "欢迎来到追书，" + a.contact + "！每天签到可领5-10书券");
    }

    Object smsVerify(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw refuse("手机号码格式不正确");
        if ("bind".equals(r.s("type"))) {
            Account owner = s.byPhone(phone);
            Account me = s.who(r);
            if (owner != null && owner != me) throw refuse("该手机号已绑定其他账号");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.sms.put(phone, new String[]{code, String.valueOf(s.now())});
        // Nothing is texted: the fresh code comes back as the reply's data, and only the message
        // masks the middle four digits.
        return okMsg("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7), code);
    }

    Object registerAccount(Req r) {
        String name = r.s("username"), password = r.s("password");
        if (name.length() < 4 || name.length() > 20) throw refuse("用户名长度4-20");
        if (password.length() < 6 || password.length() > 15) throw refuse("密码长度6-15");
        if (s.byName(name) != null) throw refuse("用户名已存在");
        if (r.has("phone")) {
            checkCode(r, r.s("phone"));
            if (s.byPhone(r.s("phone")) != null) throw refuse("该手机号已注册");
        }
        Account a = newAccount(null, name, password);
        a.phone = r.s("phone");
        a.sex = r.s("sex_channel");
        a.idfv = r.s("idfv");
        welcome(a);
        return okMsg("注册成功", null);
    }

    Object findPassword(Req r) {
        String phone = r.s("phone"), pass = r.s("pass");
        Account a = s.byPhone(phone);
        if (a == null) throw refuse("该手机号未注册");
        codeOf(phone);
        if (pass.length() < 6 || pass.length() > 15) throw refuse("密码长度6-15");
        a.password = pass;
        s.sms.remove(phone);
        return okMsg("修改成功", null);
    }

    Object changePassword(Req r) {
        Account a = s.need(r);
        if (!a.password.equals(r.s("opassword"))) throw refuse("原密码错误");
        String pass = r.s("password");
        if (pass.length() < 6 || pass.length() > 15) throw refuse("密码长度6-15");
        a.password = pass;
        return okMsg("修改成功", null);
    }

    Object penName(Req r) {
        Account a = s.need(r);
        String name = r.s("contact");
        if (name.length() < 2 || name.length() > 20) throw refuse("昵称长度2-20");
        for (Account o : s.accounts.values()) if (o != a && o.contact.equals(name)) throw refuse("该昵称已被使用");
        a.contact = name;
        return okMsg("修改成功", map("contact", name));
    }

    Object completeInfo(Req r) {
        Account a = s.need(r);
        if (r.has("contact")) a.contact = r.s("contact");
        if (r.has("sex")) a.sex = r.s("sex");
        if (r.has("city")) a.city = r.s("city");
        if (r.has("birthday")) a.birthday = r.s("birthday");
        if (r.has("ltype")) a.ltype = r.s("ltype");
        String msg = "修改成功";
        if (!a.sex.isEmpty() && !a.city.isEmpty() && !a.birthday.isEmpty() && a.done.add("info")) {
            s.giveVouchers(a, 100, "完善资料奖励书券", 30);
            msg = "修改成功，获得100书券";
        }
        return okMsg(msg, userInfo(a));
    }

    Object likedClasses(Req r) {
        Account a = s.need(r);
        for (String id : r.s("ltype").split(","))
            if (!id.trim().isEmpty() && !cat.classes.containsKey(id.trim())) throw refuse("分类不存在：" + id);
        a.ltype = r.s("ltype");
        return okMsg("定制成功", map("ltype", a.ltype));
    }

    Object bindPhone(Req r) {
        Account a = s.need(r);
        String phone = r.s("phone");
        checkCode(r, phone);
        Account owner = s.byPhone(phone);
        if (owner != null && owner != a) throw refuse("该手机号已绑定其他账号");
        a.phone = phone;
        a.tourist = false;
        s.sms.remove(phone);
        return okMsg("绑定成功", userInfo(a));
    }

    Object personal(Req r) {
        Account viewer = s.who(r);
        Account a = s.accounts.get(r.s("pid"));
        if (a == null) throw refuse("用户不存在");
        long now = s.now();
        int lauds = 0;
        List<Map<String, Object>> comments = new ArrayList<>();
        BookSide books = new BookSide(s);
        for (Comment c : s.comments.values()) {
            if (c.uid.equals(a.id)) comments.add(books.comment(c, viewer));
            if (c.uid.equals(a.id)) lauds += c.lauds.size();
            for (Comment x : c.replies) if (x.uid.equals(a.id)) lauds += x.lauds.size();
        }
        comments.sort((x, y) -> ((String) y.get("ctime")).compareTo((String) x.get("ctime")));
        long online = a.readSeconds + a.history.size() * 600L;
        return ok(map("personal_info", map("id", a.id, "contact", a.contact, "pic", cat.img("/img/avatar/" + a.id + ".png"),
                "online_time", online, "laud_num", lauds, "mon", a.mon(now), "v", a.v, "sex", a.sex),
                "bookshelf_list", cat.items(books.shelfBooks(a)), "comment_list", comments));
    }

    Object money(Req r) {
        Account a = s.need(r);
        long now = s.now();
        return ok(map("bi", a.bi, "vouchers", a.vouchers(now), "votes", a.votes, "v", a.v, "mon", a.mon(now),
                "mon_et", String.valueOf(a.monEt), "redpack", "0", "isfc", hasPaid(a) ? 0 : 1));
    }

    List<Msg> messagesFor(Account a) {
        return s.messages.stream().filter(m -> m.uid == null || (a != null && m.uid.equals(a.id)))
                .sorted((x, y) -> Long.compare(y.ctime, x.ctime)).collect(Collectors.toList());
    }

    Object notify(Req r) {
        Account a = s.who(r);
        List<Msg> list = messagesFor(a);
        JsonObject n = cat.obj("shelf_notice");
        boolean unread = a != null && !a.readNotices.contains(s(n, "rid"));
        return ok(map("systemmessage", map("id", list.isEmpty() ? "0" : list.get(0).id, "title", list.isEmpty() ? "" : list.get(0).title),
                "bookshelf", map("rd", unread ? 1 : 0, "rid", s(n, "rid"), "pic", cat.img(s(n, "pic")), "bid", s(n, "bid"),
                        "type", s(n, "type"), "title", s(n, "title"))));
    }

    Object notifyUpdate(Req r) {
        Account a = s.who(r);
        if (a != null && r.has("rid")) a.readNotices.add(r.s("rid"));
        return okMsg("已读", null);
    }

    Object systemMessages(Req r) {
        Account a = s.who(r);
        List<Map<String, Object>> list = page(messagesFor(a), r.page(), 10).stream()
                .map(m -> map("id", m.id, "type", m.type, "tid", m.tid, "url", m.url.isEmpty() ? "" : cat.img(m.url), "title", m.title,
                        "ctime", String.valueOf(m.ctime))).collect(Collectors.toList());
        Map<String, Object> reply = listOrEnd(list);
        reply.put("result", map("message_list", list));
        return reply;
    }

    // ---------------------------------------------------------------- money (billing answers unpaid)

    Object amountList(Req r) {
        Account a = s.accounts.get(r.s("uid"));
        JsonObject rc = cat.obj("recharge");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : rc.getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            list.add(map("rmb", o.get("rmb").getAsInt(), "bi", o.get("bi").getAsInt(), "quan", o.get("quan").getAsInt(),
                    "sel", o.get("sel").getAsInt(), "hot", o.get("hot").getAsInt()));
        }
        return ok(map("referer", s(rc, "referer"), "des", "1元=100书币，充值后立即到账", "sdk", rc.get("sdk").getAsInt(),
                "wxpay_url", cat.img("/pay/h5.php"), "alipay_url", cat.img("/pay/h5.php"), "isfc", a == null || !hasPaid(a) ? 1 : 0, "list", list));
    }

    Order newOrder(Account a, int rmb, int tid, String bid, String aid) {
        if (rmb <= 0) throw refuse("请选择充值金额");
        Order o = new Order();
        o.id = String.valueOf(s.now()) + String.format("%04d", s.nextId++);
        o.uid = a.id;
        o.rmb = rmb;
        o.tid = tid;
        o.bid = bid;
        o.aid = aid;
        o.bi = rmb * 100;
        for (JsonElement e : cat.obj("recharge").getAsJsonArray("list"))
            if (e.getAsJsonObject().get("rmb").getAsInt() == rmb) {
                o.bi = e.getAsJsonObject().get("bi").getAsInt();
                o.quan = e.getAsJsonObject().get("quan").getAsInt();
            }
        o.ctime = s.now();
        s.orders.put(o.id, o);
        return o;
    }

    /** WeChat and Alipay app orders: made and signed, never paid here (the pay stand-ins don't pay). */
    Object nativePay(Req r) {
        Account a = s.need(r);
        int tid = r.path.contains("alipay") ? 1 : 7;
        Order o = newOrder(a, r.n("money", 0), tid, r.s("bid"), r.s("aid"));
        o.way = tid == 1 ? "alipay" : "wxpay";
        // The prepay id, nonce and sign are made here from the order id and time instead of being
        // issued by WeChat Pay or Alipay, and data is an unsigned order string, so a real pay SDK
        // would not accept them.
        String nonce = StubServer.md5(o.id).substring(0, 16);
        String data = "out_trade_no=" + o.id + "&total_amount=" + o.rmb + ".00&subject=" + o.bi + "书币";
        return okMsg("订单已创建，等待支付", map("order_id", o.id, "prepayid", "wx" + o.id, "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", o.ctime, "sign", StubServer.md5(o.id + nonce + o.ctime).toUpperCase(), "data", data));
    }

    /** The pay web pages: they make an order and show it waiting; a paid order's page leaves for the app's end page. */
    Object payPage(Req r) {
        boolean appPay = r.path.startsWith("/api/app/pay");
        String done = appPay ? "https://m.novelsite.example/user/" : "https://m.novelapp.example/user/";
        Order o = s.orders.get(r.s("order"));
        if (o == null) {
            Account a;
            try {
                a = s.need(r);
            } catch (StubServer.Fail f) {
                return Raw.html("充值", "<p>登录信息已失效，请返回重新登录。</p>");
            }
            int rmb = r.n("money", 0);
            if (rmb <= 0) {      // the chooser's page (tid, no amount): one link per amount, the same request plus money
                StringBuilder links = new StringBuilder("<p>请选择充值金额：</p>");
                String query = r.params.entrySet().stream().filter(e -> !e.getKey().equals("money"))
                        .map(e -> e.getKey() + "=" + java.net.URLEncoder.encode(e.getValue(), java.nio.charset.StandardCharsets.UTF_8))
                        .collect(Collectors.joining("&"));
                for (JsonElement e : cat.obj("recharge").getAsJsonArray("list")) {
                    JsonObject x = e.getAsJsonObject();
                    links.append("<p><a href=\"").append(cat.img(r.path + "?" + query + "&money=" + x.get("rmb").getAsInt())).append("\">")
                            .append(x.get("rmb").getAsInt()).append("元 = ").append(x.get("bi").getAsInt()).append("书币</a></p>");
                }
                return Raw.html("充值", links.toString());
            }
            o = newOrder(a, rmb, r.n("tid", 7), r.s("bid"), r.s("aid"));
            o.way = "h5";
        }
        if (o.paid)
            return Raw.html("支付成功", "<p>订单 " + o.id + " 已支付，" + o.bi + "书币已到账。</p><script>location.href='" + done + "?order=" + o.id + "'</script>");
        return Raw.html("待支付", "<p>订单号：" + o.id + "</p><p>金额：¥" + o.rmb + "（" + o.bi + "书币" + (o.quan > 0 ? "，送" + o.quan + "书券" : "")
                + "）</p><p>支付方式：" + (o.tid == 1 ? "支付宝" : "微信支付") + "</p><p>状态：等待支付。支付服务暂不可用，订单未支付，余额不变。</p>"
                + "<p><a href=\"" + cat.img(r.path + "?order=" + o.id) + "\">刷新支付结果</a></p>");
    }

    /** Only a test's markPaid gets here: the order's coins and vouchers are credited and a recharge record kept. */
    void pay(Order o) {
        if (o == null || o.paid) return;
        Account a = s.accounts.get(o.uid);
        o.paid = true;
        o.ptime = s.now();
        a.bi += o.bi;
        if (o.quan > 0) s.giveVouchers(a, o.quan, "充值赠送书券", 30);
        s.message(a, "1", "", "充值成功：" + o.rmb + "元，" + o.bi + "书币已到账");
    }

    Object monthlyPlans(Req r) {
        List<List<Object>> list = new ArrayList<>();
        for (JsonElement e : cat.arr("monthly_plans")) {
            JsonObject o = e.getAsJsonObject();
            list.add(List.of(o.get("months").getAsInt(), o.get("price").getAsInt(), o.get("price").getAsInt() * 100, s(o, "desc")));
        }
        return ok(map("list", list));
    }

    /** Opens or extends the monthly term: the plan's price in yuan times 100 coins, from coins only. */
    Object openMonthly(Req r) {
        Account a = s.need(r);
        int months = r.n("num", 0), price = r.n("money", -1);
        JsonObject plan = null;
        for (JsonElement e : cat.arr("monthly_plans"))
            if (e.getAsJsonObject().get("months").getAsInt() == months && e.getAsJsonObject().get("price").getAsInt() == price) plan = e.getAsJsonObject();
        if (plan == null) throw refuse("没有这个包月套餐");
        int cost = price * 100;
        if (a.bi < cost) throw refuse("书币不足，请先充值");
        a.bi -= cost;
        long now = s.now(), from = Math.max(now, a.monEt);
        a.monEt = from + months * 30L * 86400L;
        a.monthly.add(0, map("ctime", String.valueOf(now), "vtime", String.valueOf(a.monEt), "num", String.valueOf(months), "money", String.valueOf(cost)));
        s.message(a, "8", "", "包月开通成功，有效期至" + Instant.ofEpochSecond(a.monEt).atZone(Catalog.ZONE).toLocalDate());
        return okMsg("包月成功", map("mon", 1, "mon_et", a.monEt, "bi", a.bi));
    }

    Object vouchers(Req r) {
        Account a = s.need(r);
        long now = s.now();
        String type = r.has("type") ? r.s("type") : "1";
        List<Map<String, Object>> out = new ArrayList<>();
        List<Voucher> list = new ArrayList<>(a.vouchers);
        list.sort((x, y) -> Long.compare(y.ctime, x.ctime));
        for (Voucher v : list) {
            boolean usable = v.left > 0 && v.vtime > now, used = v.left == 0, expired = v.left > 0 && v.vtime <= now;
            if ((type.equals("1") && usable) || (type.equals("2") && used) || (type.equals("3") && expired))
                out.add(map("id", v.id, "dam", String.valueOf(v.amount), "acname", v.name, "ctime", String.valueOf(v.ctime),
                        "vtime", String.valueOf(v.vtime), "bam", String.valueOf(v.left)));
        }
        return listOrEnd(out);      // none: QuanListFragment shows its empty view
    }

    Object exchange(Req r) {
        Account a = s.need(r);
        String code = r.s("code").toUpperCase();
        if (code.isEmpty()) throw refuse("请输入兑换码");
        JsonObject found = null;
        for (JsonElement e : cat.arr("exchange_codes")) if (s(e.getAsJsonObject(), "code").equals(code)) found = e.getAsJsonObject();
        if (found == null) throw refuse("兑换码无效");
        if (!s.usedCodes.add(code)) throw refuse("该兑换码已被使用");
        int n = found.get("vouchers").getAsInt();
        s.giveVouchers(a, n, s(found, "name"), 30);
        return okMsg("兑换成功，获得" + n + "书券", map("vouchers", n));
    }

    Object newcomer(Req r) {
        Account a = s.need(r);
        JsonObject nc = cat.obj("newcomer");
        int n = nc.get("vouchers").getAsInt();
        if ("receive".equals(r.s("act"))) {
            if (a.newcomerTaken) throw refuse("新人礼包已经领取过了");
            a.newcomerTaken = true;
            s.giveVouchers(a, n, s(nc, "name"), nc.get("days").getAsInt());
            return okMsg("领取成功", map("isre", 1, "dam", n, "info", n + "书券已放入账户"));
        }
        return ok(map("isre", a.newcomerTaken ? 1 : 0, "dam", n, "info", a.newcomerTaken ? "已领取" : "新人礼包待领取"));
    }

    Object rechargeRecords(Req r) {
        Account a = s.need(r);
        List<Order> paid = s.orders.values().stream().filter(o -> o.paid && o.uid.equals(a.id))
                .sorted((x, y) -> Long.compare(y.ptime, x.ptime)).collect(Collectors.toList());
        return listOrEnd(page(paid, r.page(), 10).stream().map(o -> map("id", o.id, "tid", String.valueOf(o.tid), "rmb", String.valueOf(o.rmb),
                "status", "1", "money", String.valueOf(o.bi), "rtime", String.valueOf(o.ptime))).collect(Collectors.toList()));
    }

    List<Map<String, Object>> buysByBook(Account a, boolean whole) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        List<Buy> list = new ArrayList<>(a.buys);
        list.sort((x, y) -> Long.compare(y.ctime, x.ctime));
        for (Buy b : list) {
            if (b.whole != whole) continue;
            Book book = cat.books.get(b.bid);
            Map<String, Object> row = rows.computeIfAbsent(b.bid, k -> map("bid", Integer.parseInt(b.bid), "pic", cat.cover(book), "title", book.title,
                    "ctime", b.ctime, "num", 0, "money", 0));
            row.put("num", (int) row.get("num") + (whole ? book.chapters.size() : 1));
            row.put("money", (int) row.get("money") + b.money);
        }
        for (Map<String, Object> row : rows.values()) {
            int coins = (int) row.get("money");
            row.put("rmb", String.format("%.2f", coins / 100.0));
            row.put("money", String.valueOf(coins));
        }
        return new ArrayList<>(rows.values());
    }

    Object chapterBuys(Req r) {
        return listOrEnd(page(buysByBook(s.need(r), false), r.page(), 10));
    }

    Object bookBuys(Req r) {
        return listOrEnd(page(buysByBook(s.need(r), true), r.page(), 10));
    }

    Object buysOfBook(Req r) {
        Account a = s.need(r);
        List<Map<String, Object>> rows = a.buys.stream().filter(b -> b.bid.equals(r.s("bid")))
                .sorted((x, y) -> Long.compare(y.ctime, x.ctime))
                .map(b -> map("cid", b.cid, "title", b.title, "ctime", String.valueOf(b.ctime), "money", String.valueOf(b.money)))
                .collect(Collectors.toList());
        return listOrEnd(page(rows, r.page(), 10));
    }

    // ---------------------------------------------------------------- sign-in, sharing, activities

    LocalDate today() {
        return LocalDate.parse(s.today());
    }

    /** Days signed in a row up to today (or up to yesterday when today isn't signed yet). */
    int streak(Account a) {
        LocalDate d = today();
        if (!a.checkins.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (a.checkins.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    int signReward(int streak) {
        JsonObject si = cat.obj("signin");
        return Math.min(si.get("max").getAsInt(), si.get("base").getAsInt() + Math.max(0, streak - 1));
    }

    Object checkin(Req r) {
        Account a = s.need(r);
        boolean signed = a.checkins.contains(s.today());
        if ("checkin".equals(r.s("act"))) {
            if (a.tourist) return ok(map("isin", 2, "dam", 0, "checkin", String.valueOf(a.checkins.size()), "checkinc", "0", "msg", "游客不能签到"));
            if (signed) throw refuse("今天已经签到过了，明天再来吧");
            a.checkins.add(s.today());
            int streak = streak(a), dam = signReward(streak);
            JsonObject si = cat.obj("signin");
            s.giveVouchers(a, dam, s(si, "name"), si.get("valid_days").getAsInt());
            return okMsg("签到成功，获得" + dam + "书券", map("isin", 1, "dam", dam, "checkin", String.valueOf(a.checkins.size()),
                    "checkinc", String.valueOf(streak), "msg", "签到成功"));
        }
        int streak = streak(a);
        return ok(map("isin", a.tourist ? 2 : signed ? 3 : 0, "dam", signed ? signReward(streak) : signReward(streak + 1),
                "checkin", String.valueOf(a.checkins.size()), "checkinc", String.valueOf(streak), "msg", signed ? "今日已签到" : "今日未签到"));
    }

    Object checkinRecord(Req r) {
        Account a = s.need(r);
        List<String> days = a.checkins.stream().map(d -> {
            LocalDate x = LocalDate.parse(d);
            return x.getYear() + "-" + x.getMonthValue() + "-" + x.getDayOfMonth();
        }).collect(Collectors.toList());
        return ok(map("checkin", a.checkins.size(), "checkinc", streak(a), "checkin_date", days));
    }

    /** Make-up sign-in for a past day of this month: 20 coins; sta 203 when the coins don't cover it. */
    Object makeUpSign(Req r) {
        Account a = s.need(r);
        LocalDate day;
        try {
            String[] p = r.s("date").split("-");
            day = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (Exception e) {
            throw refuse("日期不正确");
        }
        LocalDate t = today();
        if (!day.isBefore(t) || day.getMonthValue() != t.getMonthValue() || day.getYear() != t.getYear())
            return ok(map("sta", 201, "dam", 0, "msg", "只能补签本月之前的日子"));
        if (a.checkins.contains(day.toString())) return ok(map("sta", 201, "dam", 0, "msg", "这一天已经签到过了"));
        if (a.bi < 20) return ok(map("sta", 203, "dam", 0, "msg", "补签需要20书币，余额不足"));
        a.bi -= 20;
        a.checkins.add(day.toString());
        JsonObject si = cat.obj("signin");
        int dam = si.get("base").getAsInt();
        s.giveVouchers(a, dam, "补签奖励书券", si.get("valid_days").getAsInt());
        return ok(map("sta", 200, "dam", dam, "msg", "补签成功，获得" + dam + "书券"));
    }

    Object shareVouchers(Req r) {
        Account a = s.need(r);
        JsonObject sr = cat.obj("share_rewards");
        String type = r.s("type");
        if (!sr.has(type) || type.equals("name") || type.equals("valid_days")) throw refuse("分享方式不正确");
        if (!a.done.add("share:" + type + ":" + s.today())) throw refuse("今天已经领过这个分享奖励了");
        int bam = sr.get(type).getAsInt();
        s.giveVouchers(a, bam, s(sr, "name"), sr.get("valid_days").getAsInt());
        return okMsg("分享成功，获得" + bam + "书券", map("bam", bam));
    }

    Object invite(Req r) {
        JsonObject in = cat.obj("invite");
        List<Map<String, Object>> books = new ArrayList<>();
        for (JsonElement e : in.getAsJsonArray("books")) {
            Book b = cat.books.get(s(e.getAsJsonObject(), "id"));
            books.add(map("id", Integer.parseInt(b.id), "pic", cat.cover(b), "title", b.title, "price", s(e.getAsJsonObject(), "price")));
        }
        return ok(map("share_tit", s(in, "share_tit"), "sta", in.get("sta").getAsInt(), "share_url", cat.img(s(in, "share_url")),
                "share_pic", cat.img("/img/invite/share.png"), "pic_head", cat.img("/img/banner/invite-head.png"),
                "pic_tail", cat.img("/img/banner/invite-tail.png"), "pic_bgcolor", s(in, "pic_bgcolor"), "book_list", books));
    }

    Object activities(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.arr("activities")) {
            JsonObject o = e.getAsJsonObject();
            list.add(map("type", s(o, "type"), "title", s(o, "title"), "intro", s(o, "intro"), "pic", cat.img(s(o, "pic"))));
        }
        return ok(map("activity_list", list));
    }

    Object questionnaire(Req r) {
        Account a = s.accounts.get(r.s("uid"));
        JsonObject q = cat.obj("questionnaire");
        Map<String, Object> qlist = new LinkedHashMap<>();
        for (String k : q.keySet()) qlist.put(k, q.get(k).getAsString());
        return ok(map("qlist", qlist, "answered", a != null && a.answers != null ? 1 : 0));
    }

    Object answer(Req r) {
        Account a = s.need(r);
        Map<String, String> ans = new LinkedHashMap<>();
        for (String k : cat.obj("questionnaire").keySet()) {
            if (!r.s(k).equals("1") && !r.s(k).equals("2")) throw refuse("还有问题没回答");
            ans.put(k, r.s(k));
        }
        if (!r.has("mark")) throw refuse("最后一个问题还没填写");
        if (a.answers != null) throw refuse("您已经提交过问卷了");
        ans.put("mark", r.s("mark"));
        a.answers = ans;
        return okMsg("提交成功", null);
    }

    Object readTime(Req r) {
        Account a = s.need(r);
        a.readSeconds += Math.max(0, r.n("dur", 0));
        return ok(map("dur", a.readSeconds));
    }

    /** Vouchers for reading time: type 1, 2, 3 after 30, 60, 120 minutes, each once a day. */
    Object readVoucher(Req r) {
        Account a = s.need(r);
        int type = r.n("type", 0);
        if (type < 1 || type > 3) throw refuse("没有这个奖励");
        int minutes = type == 3 ? 120 : type * 30;
        if (a.readSeconds < minutes * 60) throw refuse("再读" + (minutes - a.readSeconds / 60) + "分钟才能领取");
        if (!a.done.add("readvou:" + type + ":" + s.today())) throw refuse("今天已经领取过了");
        int vou = type * 10;
        s.giveVouchers(a, vou, "阅读奖励书券", 7);
        return ok(map("vou", vou, "ingots", 0));
    }

    Object ingotsNew(Req r) {
        Account a = s.accounts.get(r.s("uid"));
        if (a == null) throw relogin();
        return ok(map("isre", a.done.contains("ingots-new") ? 1 : 0, "money", "1.00"));
    }

    Object ingotsNewReceive(Req r) {
        Account a = s.need(r);
        if (!a.done.add("ingots-new")) return okMsg("新人红包已经领取过了", map("isre", 2, "money", "0"));
        a.ingots += 100;
        return ok(map("isre", 1, "money", "1.00"));
    }

    Object ingotsHourly(Req r) {
        return ingots(r, "hour:" + s.now() / 3600, 10, "本时段的福利已经领取过了");
    }

    Object ingots(Req r, String key, int n, String already) {
        Account a = s.need(r);
        if (!a.done.add(key)) throw refuse(already);
        a.ingots += n;
        return okMsg("领取成功", map("ingots", n, "total", a.ingots));
    }

    // ---------------------------------------------------------------- history, comments, feedback

    /** Reading history grouped by day, newest first; "day" is the page, five days to a page. */
    Object history(Req r) {
        Account a = s.need(r);
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        List<Read> list = new ArrayList<>(a.history);
        list.sort((x, y) -> Long.compare(y.time, x.time));
        for (Read rd : list) {
            Book b = cat.books.get(rd.bid);
            Catalog.Chapter c = cat.chaptersById.get(rd.cid);
            String day = Instant.ofEpochSecond(rd.time).atZone(Catalog.ZONE).toLocalDate().toString();
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(map("bid", b.id, "mtime", String.valueOf(rd.time), "title", b.title,
                    "pic", cat.cover(b), "daodu", b.intro, "cid", rd.cid, "cname", c == null ? "" : c.title, "status", String.valueOf(b.end),
                    "contact", cat.writerName(b), "zuid", b.writerId));
        }
        int p = Math.max(1, r.n("day", r.n("p", 1)));
        List<List<Map<String, Object>>> pageDays = page(new ArrayList<>(days.values()), p, 5);
        Map<String, Object> reply = listOrEnd(pageDays);
        reply.put("result", map("book_count", String.valueOf(list.size()), "book_list", pageDays));
        return reply;
    }

    Object clearHistory(Req r) {
        Account a = s.need(r);
        a.history.clear();
        return okMsg("清除成功", null);
    }

    /** p/member_comment.php lists my comments; with cont (and bid or id) it writes one, as p/member_comment_in.php does. */
    Object myComments(Req r) {
        Account a = s.need(r);
        String cont = r.has("cont") ? r.s("cont") : r.s("content");
        BookSide books = new BookSide(s);
        if (!cont.isEmpty() || r.path.endsWith("_in.php")) {
            if (cont.isEmpty()) throw refuse("请先输入评论内容");
            Book b = books.book(r, "bid", "id");
            Comment c = new Comment();
            c.id = String.valueOf(900 + s.nextId++);
            c.bid = b.id;
            c.uid = a.id;
            c.cont = cont;
            c.star = Math.max(0, Math.min(5, r.has("star") ? r.n("star", 0) : r.n("score", 0)));
            c.ctime = s.now();
            s.comments.put(c.id, c);
            return okMsg("评论成功", books.comment(c, a));
        }
        List<Comment> mine = s.comments.values().stream().filter(c -> c.uid.equals(a.id))
                .sorted((x, y) -> Long.compare(y.ctime, x.ctime)).collect(Collectors.toList());
        return listOrEnd(page(mine, r.page(), 10).stream().map(c -> books.comment(c, a)).collect(Collectors.toList()));
    }

    /** Replies others wrote to my comments or to my replies, newest first, in the comment shape. */
    Object repliesToMe(Req r) {
        Account a = s.need(r);
        BookSide books = new BookSide(s);
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.comments.values())
            for (Comment x : c.replies) {
                if (x.uid.equals(a.id)) continue;
                Comment target = x.reid.isEmpty() ? c : s.replies.get(x.reid);
                if (target != null && target.uid.equals(a.id)) list.add(x);
            }
        list.sort((x, y) -> Long.compare(y.ctime, x.ctime));
        return listOrEnd(page(list, r.page(), 10).stream().map(x -> books.comment(x, a)).collect(Collectors.toList()));
    }

    Object commentInfo(Req r) {
        Account a = s.who(r);
        Comment c = s.comments.get(r.s("cmid"));
        if (c == null) throw refuse("评论不存在或已删除");
        return ok(new BookSide(s).comment(c, a));
    }

    Object commentReplies(Req r) {
        Account a = s.who(r);
        Comment c = s.comments.get(r.s("cmid"));
        if (c == null) throw refuse("评论不存在或已删除");
        List<Map<String, Object>> list = page(c.replies, r.page(), 10).stream().map(x -> {
            Account w = s.accounts.get(x.uid);
            Comment to = x.reid.isEmpty() ? null : s.replies.get(x.reid);
            Account toWho = to == null ? null : s.accounts.get(to.uid);
            return map("id", x.id, "cmid", c.id, "rname", w == null ? "书友" : w.contact, "rpic", cat.img("/img/avatar/" + x.uid + ".png"),
                    "ruid", x.uid, "cont", x.cont, "ctime", String.valueOf(x.ctime), "laud", String.valueOf(x.lauds.size()),
                    "is_laud", a != null && x.lauds.contains(a.id) ? 1 : 0, "reid", x.reid, "to_name", toWho == null ? "" : toWho.contact);
        }).collect(Collectors.toList());
        return listOrEnd(list);
    }

    /** A reply to a comment (reid empty or 0) or to one of its replies; the app sends uid without a token here. */
    Object replyIn(Req r) {
        Account a = s.who(r);
        if (a == null) throw relogin();
        Comment c = s.comments.get(r.s("cmid"));
        if (c == null) throw refuse("评论不存在或已删除");
        if (!r.has("cont")) throw refuse("请先输入回复内容");
        Comment x = new Comment();
        x.id = c.id + "-" + (s.nextId++);
        x.cmid = c.id;
        x.bid = c.bid;
        x.uid = a.id;
        x.cont = r.s("cont");
        x.reid = s.replies.containsKey(r.s("reid")) ? r.s("reid") : "";
        x.ctime = s.now();
        c.replies.add(x);
        s.replies.put(x.id, x);
        return okMsg("回复成功", map("id", x.id, "reply_num", String.valueOf(c.replies.size())));
    }

    Object laud(Req r) {
        Account a = s.who(r);
        if (a == null) throw refuse("请先登录");
        Comment target = r.has("reid") ? s.replies.get(r.s("reid")) : s.comments.get(r.s("cmid"));
        if (target == null) throw refuse("评论不存在或已删除");
        if (!target.lauds.add(a.id)) throw refuse("已经点过赞了");
        return okMsg("点赞成功", map("laud", String.valueOf(target.lauds.size())));
    }

    private final List<Map<String, Object>> guestFeedback = new ArrayList<>();

    Object suggest(Req r) {
        Account a = s.who(r);
        String cont = r.s("cont");
        if (cont.isEmpty()) throw refuse("反馈内容不能为空");
        Map<String, Object> row = map("txt", cont, "ctime", String.valueOf(s.now()), "reply", "", "status", "0", "tel", r.s("tel"),
                "bid", r.s("bid"), "aid", r.s("aid"), "phone", r.s("phoneModel"));
        (a == null ? guestFeedback : a.suggestions).add(row);
        return okMsg("提交成功，我们将尽快处理", null);
    }

    Object suggestions(Req r) {
        Account a = s.who(r);
        if (a == null) return ok(new ArrayList<>());
        return ok(a.suggestions.stream().map(x -> map("txt", x.get("txt"), "ctime", x.get("ctime"), "reply", x.get("reply"), "status", x.get("status")))
                .collect(Collectors.toList()));
    }
}
