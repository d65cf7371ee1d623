/*
 * Builds the route table of the backend that BackendServer serves, keeping its data in
 * BackendData. The constructor fills routes, path to handler, section by section, and each handler
 * takes a Req and returns data or a Reply: ok gives code 1, fail gives code 0 and is thrown to
 * stop a handler, and me throws code -1 when the request carries no user. Lists are paged by slice
 * from the 1-based page and num parameters. page renders the /out/ HTML pages, and its publish
 * form creates or updates community posts on POST. Paid actions record a PayOrder and return the
 * string handed to the pay SDK.
 */
package com.belvivan.stubs.server;

import com.belvivan.stubs.server.BackendData.Address;
import com.belvivan.stubs.server.BackendData.Comment;
import com.belvivan.stubs.server.BackendData.CommunityPost;
import com.belvivan.stubs.server.BackendData.Company;
import com.belvivan.stubs.server.BackendData.GoldLog;
import com.belvivan.stubs.server.BackendData.Goods;
import com.belvivan.stubs.server.BackendData.Order;
import com.belvivan.stubs.server.BackendData.PayOrder;
import com.belvivan.stubs.server.BackendData.Post;
import com.belvivan.stubs.server.BackendData.Product;
import com.belvivan.stubs.server.BackendData.Report;
import com.belvivan.stubs.server.BackendData.Shop;
import com.belvivan.stubs.server.BackendData.SysMsg;
import com.belvivan.stubs.server.BackendData.User;
import com.belvivan.stubs.server.BackendServer.Reply;
import com.belvivan.stubs.server.BackendServer.Req;
import com.belvivan.stubs.server.BackendServer.Upload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * STAND-IN (stubs/): the endpoints of the backend stand-in (see BackendServer), path relative to the root
 * -> handler, and its /out/*.html pages. Handlers run one at a time (BackendServer holds the data lock).
 */
final class BackendApi {
    interface Route {
        Object run(Req r);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The pages under /out/: name -> title. */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        String[] pages = {"agreement", "用户协议", "questions", "常见问题", "online", "在线客服", "about", "关于我们",
                "shop", "经纪人店铺", "card", "经纪人名片", "shopjoin", "经纪人入驻", "tx", "提现", "txlog", "提现记录",
                "partner", "成为合伙人", "extension", "推广中心", "team", "我的团队", "agents", "我的代理",
                "commission", "我的佣金", "withdrawal", "提现", "feedback", "意见反馈", "reportabout", "报告说明",
                "invite", "邀请好友", "rule", "活动规则", "report", "报告详情", "community", "帖子详情",
                "welfare", "福利活动", "coupon", "兑换券", "gold", "金币说明", "product", "产品介绍"};
        for (int i = 0; i < pages.length; i += 2) {
            PAGES.put(pages[i], pages[i + 1]);
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    private final BackendData db;

    BackendApi(BackendData db) {
        this.db = db;
        account();
        circle();
        companiesAndProducts();
        findAndShops();
        homeAndBridge();
        community();
        welfare();
        reports();
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static Reply fail(String msg) {
        return new Reply(0, msg, null);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    /** The caller's user, or the -1 reply that makes the app log out. */
    static User me(Req r) {
        if (r.user == null) {
            throw new Reply(-1, r.badToken ? "登录已失效，请重新登录" : "请先登录", null);
        }
        return r.user;
    }

    /** One page of a list: page starts at 1, num is the page size. */
    static <T> List<T> slice(List<T> all, Req r, int defaultNum) {
        int num = Math.max(1, r.integer("num", defaultNum));
        int from = Math.min(all.size(), (Math.max(1, r.integer("page", 1)) - 1) * num);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }

    /** Whether a find sub-type id sb ("" or "0" = all, else the 1-based place of a kind in kinds) takes this kind. */
    static boolean sbMatch(String sb, String[] kinds, String kind) {
        return sb.isEmpty() || sb.equals("0") || sb.equals(String.valueOf(Arrays.asList(kinds).indexOf(kind) + 1));
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Kilometres from the caller (the lat/lng sent, else the user's last location) to a place; -1 if unknown. */
    private static double km(double lat, double lng, Req r) {
        double vlat = r.dbl("lat"), vlng = r.dbl("lng");
        if ((vlat == 0 || vlng == 0) && r.user != null) {
            vlat = r.user.lat;
            vlng = r.user.lng;
        }
        if (vlat == 0 || vlng == 0 || lat == 0 || lng == 0) {
            return -1;
        }
        double dLat = Math.toRadians(lat - vlat), dLng = Math.toRadians(lng - vlng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(vlat)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static String distanceText(double lat, double lng, Req r) {
        double km = km(lat, lng, r);
        return km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    private String store(Upload f) {
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.') + 1)
                .toLowerCase().replaceAll("[^a-z0-9]", "") : "";
        String name = "u" + db.id() + (ext.isEmpty() ? "" : "." + ext.substring(0, Math.min(5, ext.length())));
        db.uploads.put(name, f.bytes);
        return db.root + "uploads/" + name;
    }

    /** Remembers an unpaid order and returns what the pay SDK is handed (data.info). */
    private String payOrder(User u, String kind, int targetId, String payType, double amount, String subject) {
        if (!payType.equals("alipay") && !payType.equals("weixin")) {
            throw fail("请选择支付方式");
        }
        PayOrder o = new PayOrder();
        o.id = "PAY" + System.currentTimeMillis() + db.id();
        o.kind = kind;
        o.payType = payType;
        o.userId = u.id;
        o.targetId = targetId;
        o.amount = amount;
        db.payOrders.put(o.id, o);
        db.lastOrderId = o.id;
        String total = String.format(Locale.ROOT, "%.2f", amount);
        // Unlike a real pay backend, nothing here signs the order: sign is fixed text in both the
        // Alipay and WeChat forms, and the WeChat appid and partnerid are fixed too.
        if (payType.equals("alipay")) {
            return "out_trade_no=" + o.id + "&total_amount=" + total + "&subject="
                    + URLEncoder.encode(subject, StandardCharsets.UTF_8) + "&sign_type=RSA2&sign=stand-in";
        }
        String nonce = Long.toHexString(BackendData.RANDOM.nextLong());
        return GSON.toJson(m("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", o.id,
                "package", "Sign=WXPay", "packageValue", "Sign=WXPay", "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in"));
    }

    private void checkCode(String phone, String code) {
        String sent = db.smsCodes.get(phone);
        Long at = db.smsTimes.get(phone);
        if (sent == null || !sent.equals(code) || System.currentTimeMillis() - at > 10 * 60_000) {
            throw fail("验证码错误或已过期");
        }
        db.smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- account, messages

    private void account() {
        on("mobile/login/send", r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            String code = String.format("%04d", BackendData.RANDOM.nextInt(10000));
            db.smsCodes.put(phone, code);
            db.smsTimes.put(phone, System.currentTimeMillis());
            db.lastSms.put(phone, code);
            System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
            return ok("验证码已发送", null);
        });
        on("mobile/login/login", r -> {
            String phone = r.get("phone");
            checkCode(phone, r.get("code"));
            User u = db.userByPhone(phone);
            if (u == null) {
                u = db.addUser(phone);
            }
            return ok("登录成功", m("token", db.issueToken(u), "id", u.id));
        });
        // data.code: 1 = phone not registered (set a password, phone typed again), 2 = registered without
        // a password (set one, phone filled in), 3 = password set (password login).
        on("mobile/login/passlogin", r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            User u = db.userByPhone(phone);
            return m("code", u == null ? 1 : u.pwd.isEmpty() ? 2 : 3);
        });
        on("mobile/login/passPwdLogin", r -> {
            User u = db.userByPhone(r.get("phone"));
            if (u == null || u.pwd.isEmpty()) {
                throw fail("该手机号未设置密码");
            }
            if (!u.pwd.equals(r.get("pwd"))) {
                throw fail("密码错误");
            }
            return ok("登录成功", m("token", db.issueToken(u), "id", u.id));
        });
        on("mobile/login/forgetPwd", r -> {
            String phone = r.get("phone"), pwd = r.get("pwd");
            if (pwd.length() < 6 || pwd.length() > 20) {
                throw fail("请设置密码长度6-20位");
            }
            checkCode(phone, r.get("code"));
            User u = db.userByPhone(phone);
            if (u == null) {
                u = db.addUser(phone);
            }
            u.pwd = pwd;
            return ok("密码设置成功", m("token", db.issueToken(u), "id", u.id));
        });
        on("mobile/user/getUserInfo", r -> {
            User u = me(r);
            return m("head", u.head, "phone", u.phone, "nickname", u.nickname, "ischoose", true, "real_name", u.realName);
        });
        on("mobile/user/uploadHead", r -> {
            User u = me(r);
            if (r.files.isEmpty()) {
                throw fail("请选择图片");
            }
            u.head = store(r.files.get(0));
            return ok("头像已更新", u.head);
        });
        on("mobile/user/changeData", r -> {
            User u = me(r);
            if (r.get("nickname").isEmpty()) {
                throw fail("昵称不能为空");
            }
            u.nickname = r.get("nickname");
            return ok("修改成功", null);
        });
        on("mobile/user/changeRealName", r -> {
            User u = me(r);
            if (r.get("name").isEmpty()) {
                throw fail("姓名不能为空");
            }
            u.realName = r.get("name");
            return ok("修改成功", null);
        });
        on("mobile/version/androidVersion", r -> m("versionCode", db.versionCode, "versionName", "1." + (db.versionCode - 1),
                "url", db.apkUrl, "content", db.apkUrl.isEmpty() ? "已是最新版本" : "发现新版本，是否更新？", "isForce", false));
        on("partner/user/getCenterInfo", r -> {
            User u = me(r);
            return m("name", u.nickname, "phone", u.phone, "head", u.head, "money", u.money,
                    "goldCoin", String.valueOf(u.gold), "is_partner", u.partner, "agent_num", u.agentNum,
                    "fee", u.fee, "tg_money", db.page("team"), "goldCoin_url", db.page("gold"),
                    "partner_url", db.page("partner"), "partner_all_url", db.page("agents"),
                    "commission", db.page("commission"), "extension", db.page("extension"),
                    "tx_status", Double.parseDouble(u.money) >= 100, "tx_url", db.page("withdrawal"),
                    "tx_msg", "累计满100元可提现", "feed_back_url", db.page("feedback"),
                    "report_about", db.page("reportabout"));
        });
        on("partner/index/getUserBgPic", r -> {
            User u = me(r);
            String url = db.page("invite") + "?code=" + u.id;
            return m("title", "邀请好友赚佣金", "url", url, "rule_url", db.page("rule"),
                    "list", List.of(db.img(1), db.img(2), db.img(3)),
                    "share", m("title", "邀请你加入", "desc", u.nickname + "邀请你一起做业务", "url", url, "icon", u.head));
        });
        on("mobile/user/getUserHasMsg", r -> {
            User u = me(r);
            return db.sysMsgs.stream().anyMatch(s -> visible(s, u) && !s.readBy.contains(u.id))
                    || circleMsgs(u).stream().anyMatch(c -> c.id > u.msgSeen);
        });
        on("mobile/sysmsg/getSysMsg", r -> {
            User u = me(r);
            List<SysMsg> list = db.sysMsgs.stream().filter(s -> visible(s, u))
                    .sorted(Comparator.comparingInt((SysMsg s) -> s.id).reversed()).collect(Collectors.toList());
            list.forEach(s -> s.readBy.add(u.id));
            return m("list", slice(list, r, 20).stream()
                    .map(s -> m("id", s.id, "title", s.title, "content", s.content, "create_time", s.time))
                    .collect(Collectors.toList()));
        });
        on("mobile/user/getUserCilList", r -> {
            User u = me(r);
            List<Comment> list = circleMsgs(u);
            list.forEach(c -> u.msgSeen = Math.max(u.msgSeen, c.id));
            List<Object> out = new ArrayList<>();
            for (Comment c : slice(list, r, 10)) {
                Post p = db.post(c.postId);
                User author = db.user(c.userId), owner = db.user(p.userId);
                Comment parent = db.comment(db.circleComments, c.parentId);
                out.add(m("tz_id", p.id, "time", c.time, "name", author.nickname, "head", author.head,
                        "content", c.content, "tz_user_name", owner.nickname,
                        "tz_title", p.title.isEmpty() ? p.content : p.title,
                        "tz_img", p.imgs.isEmpty() ? "" : p.imgs.get(0), "is_first", parent == null,
                        "pl_name", parent == null ? "" : db.user(parent.userId).nickname,
                        "pl_comtent", parent == null ? "" : parent.content));
            }
            return m("list", out);
        });
        on("mobile/user/followUser", r -> {
            User u = me(r);
            User t = db.user(r.integer("user_id", 0));
            if (t == null) {
                throw fail("用户不存在");
            }
            if (t == u) {
                throw fail("不能关注自己");
            }
            if (r.get("type").equals("2")) {
                u.follows.remove(t.id);
                return ok("已取消关注", null);
            }
            u.follows.add(t.id);
            return ok("关注成功", null);
        });
        on("mobile/user/getUserFollowList", r -> userList(r, true));
        on("mobile/user/getUserFenList", r -> userList(r, false));
        on("mobile/user/getUserOtherInfo", r -> {
            User t = db.user(r.integer("user_id", r.user == null ? 0 : r.user.id));
            if (t == null) {
                throw fail("用户不存在");
            }
            Shop s = db.shopOf(t.id);
            boolean hasShop = s != null && s.status == 1;
            return m("info", m("id", t.id, "nickname", t.nickname, "head", t.head, "gz", t.follows.size(),
                    "fs", db.users.values().stream().filter(x -> x.follows.contains(t.id)).count(),
                    "fbCount", db.posts.stream().filter(p -> p.visible && p.userId == t.id).count(),
                    "isGz", r.user != null && r.user.follows.contains(t.id), "has_shop", hasShop,
                    "shop_url", hasShop ? db.page("shop") + "?id=" + s.id : ""));
        });
    }

    /** One page of the users the user_id (else the caller) follows, or of those following it. */
    private Map<String, Object> userList(Req r, boolean follows) {
        int id = r.integer("user_id", 0);
        User t = db.user(id == 0 ? me(r).id : id);
        if (t == null) {
            throw fail("用户不存在");
        }
        List<User> list = db.users.values().stream()
                .filter(x -> follows ? t.follows.contains(x.id) : x.follows.contains(t.id))
                .sorted(Comparator.comparingInt((User x) -> x.id)).collect(Collectors.toList());
        return m("list", slice(list, r, 20).stream().map(x -> m("id", x.id, "nickname", x.nickname, "head", x.head))
                .collect(Collectors.toList()));
    }

    private static boolean visible(SysMsg s, User u) {
        return s.userId == 0 || s.userId == u.id;
    }

    /** Circle comments aimed at the user: on the user's posts, or replies to the user's comments; newest first. */
    private List<Comment> circleMsgs(User u) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : db.circleComments) {
            Post p = db.post(c.postId);
            Comment parent = db.comment(db.circleComments, c.parentId);
            if (c.userId != u.id && p != null && (parent == null ? p.userId == u.id : parent.userId == u.id)) {
                out.add(0, c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- circle posts and comments

    private List<Comment> topComments(List<Comment> store, int postId) {
        return store.stream().filter(c -> c.postId == postId && c.parentId == 0)
                .sorted(Comparator.comparingInt((Comment c) -> c.id).reversed()).collect(Collectors.toList());
    }

    private List<Comment> replies(List<Comment> store, int commentId) {
        return store.stream().filter(c -> c.parentId == commentId)
                .sorted(Comparator.comparingInt((Comment c) -> c.id).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> commentView(List<Comment> store, Comment c) {
        User a = db.user(c.userId);
        List<Comment> replies = replies(store, c.id);
        return m("id", c.id, "user_id", c.userId, "nickname", a.nickname, "head", a.head, "content", c.content,
                "time", c.time, "comment_num", replies.size(), "child", replies.stream().limit(2)
                        .map(x -> m("nickname", db.user(x.userId).nickname, "content", x.content))
                        .collect(Collectors.toList()));
    }

    private Map<String, Object> postView(Post p, User viewer) {
        User a = db.user(p.userId);
        return m("id", p.id, "user_id", p.userId, "nickname", a.nickname, "head", a.head, "title", p.title,
                "content", p.content, "create_time", p.time, "zan", p.likes.size(),
                "comment", topComments(db.circleComments, p.id).size(), "is_top", p.isTop, "pid", p.pid,
                "myzan", viewer != null && p.likes.contains(viewer.id),
                "guanzhu", viewer != null && viewer.follows.contains(p.userId),
                "img", p.imgs.stream().map(s -> m("src", s)).collect(Collectors.toList()),
                "big_img", new ArrayList<>(p.imgs), "view", p.views);
    }

    /** Visible posts, pinned first then newest, one page, as the viewer sees them. */
    private Map<String, Object> postList(Stream<Post> posts, Req r) {
        List<Post> list = posts.filter(p -> p.visible)
                .sorted(Comparator.comparingInt((Post p) -> p.isTop).thenComparingInt(p -> p.id).reversed())
                .collect(Collectors.toList());
        return m("list", slice(list, r, 20).stream().map(p -> postView(p, r.user)).collect(Collectors.toList()));
    }

    private Post visiblePost(Req r) {
        Post p = db.post(r.integer("id", 0));
        if (p == null || !p.visible) {
            throw fail("帖子不存在");
        }
        return p;
    }

    private void circle() {
        on("mobile/circle/getProduct", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < BackendData.POST_TYPES.length; i++) {
                list.add(m("id", i + 1, "name", BackendData.POST_TYPES[i], "show", true));
            }
            return m("list", list);
        });
        on("mobile/circle/getTopList", r -> m("list", Arrays.stream(BackendData.TOPS)
                .map(t -> m("id", t[0], "name", t[1], "price", t[2])).collect(Collectors.toList())));
        on("mobile/circle/createCircle", r -> {
            User u = me(r);
            Object[] top = Arrays.stream(BackendData.TOPS).filter(t -> String.valueOf(t[0]).equals(r.get("topid")))
                    .findFirst().orElse(null);
            int pid = r.integer("pid", 0);
            if (r.get("content").isEmpty()) {
                throw fail("请输入正文内容");
            }
            if (r.get("area").isEmpty()) {
                throw fail("请选择区域");
            }
            if (top == null) {
                throw fail("请选择是否置顶");
            }
            if (pid < 1 || pid > BackendData.POST_TYPES.length) {
                throw fail("请选择发布类型");
            }
            if (r.files.size() > 9) {
                throw fail("最多上传9张");
            }
            int price = (int) top[2];
            Post p = new Post();
            p.id = db.id();
            p.userId = u.id;
            p.pid = pid;
            p.title = r.get("title");
            p.content = r.get("content");
            p.area = r.get("area");
            p.time = BackendData.now();
            p.visible = price == 0;
            String info = price == 0 ? "" : payOrder(u, "circle", p.id, r.get("type"), price, "业务圈" + top[1]);
            r.files.forEach(f -> p.imgs.add(store(f)));
            db.posts.add(p);
            return ok(price == 0 ? "发布成功" : "请完成支付", m("info", info));
        });
        // pid: "" all, 1-5 one type, "100" the business types (1, 3, 4, 5); citycode: area holds it or is
        // "all"; sb: a find sub-type (the post type).
        on("mobile/circle/getList", r -> {
            String pid = r.get("pid"), city = r.get("citycode"), sb = r.get("sb");
            return postList(db.posts.stream()
                    .filter(p -> pid.isEmpty() || (pid.equals("100") ? p.pid != 2 : pid.equals(String.valueOf(p.pid))))
                    .filter(p -> city.isEmpty() || p.area.equals("all") || Arrays.asList(p.area.split(",")).contains(city))
                    .filter(p -> sbMatch(sb, BackendData.POST_TYPES, BackendData.POST_TYPES[p.pid - 1])), r);
        });
        on("mobile/circle/getUserTz", r -> {
            int uid = r.integer("user_id", 0);
            return postList(db.posts.stream().filter(p -> p.userId == uid), r);
        });
        on("mobile/circle/getTzDetail", r -> {
            Post p = visiblePost(r);
            p.views++;
            Map<String, Object> view = postView(p, r.user);
            view.put("info", postView(p, r.user));
            return view;
        });
        on("mobile/circle/changeZan", r -> {
            User u = me(r);
            Post p = visiblePost(r);
            return toggleLike(p.likes, u);
        });
        on("mobile/comment/getCommentList", r -> {
            Post p = visiblePost(r);
            List<Comment> list = topComments(db.circleComments, p.id);
            return m("list", slice(list, r, 40).stream().map(c -> commentView(db.circleComments, c))
                    .collect(Collectors.toList()), "comment", list.size());
        });
        on("mobile/comment/pushComment", r -> {
            User u = me(r);
            Post p = visiblePost(r);
            if (r.get("content").isEmpty()) {
                throw fail("评论内容不能为空");
            }
            Comment c = db.addComment(db.circleComments, p.id, 0, u.id, r.get("content"));
            return ok("评论成功", commentView(db.circleComments, c));
        });
        on("mobile/comment/getOneComment", r -> {
            Comment c = db.comment(db.circleComments, r.integer("id", 0));
            if (c == null) {
                throw fail("评论不存在");
            }
            return m("list", slice(replies(db.circleComments, c.id), r, 20).stream()
                    .map(x -> commentView(db.circleComments, x)).collect(Collectors.toList()));
        });
        on("mobile/comment/replyComment", r -> reply(db.circleComments, r, visiblePost(r).id));
        on("mobile/circle/getAreaList", r -> {
            Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
            Map<String, List<Object>> children = new HashMap<>();
            List<Object> hot = new ArrayList<>();
            for (Object[] c : BackendData.CITIES) {
                Map<String, Object> city = m("name", c[0], "citycode", c[1], "first", c[2], "provinceName", c[3],
                        "lat", c[5], "lng", c[6]);
                if (hot.size() < 4) {
                    hot.add(city);
                }
                if (c[0].equals(c[3])) {
                    areas.put((String) c[3], city);
                } else {
                    List<Object> child = children.computeIfAbsent((String) c[3], k -> new ArrayList<>());
                    areas.computeIfAbsent((String) c[3], k -> m("name", c[3], "citycode", c[4], "child", child));
                    child.add(city);
                }
            }
            return m("hot", hot, "area", new ArrayList<>(areas.values()));
        });
    }

    /** Adds a reply (pid) to a comment of post postId; shared by circle and community. */
    private Object reply(List<Comment> store, Req r, int postId) {
        User u = me(r);
        Comment parent = db.comment(store, r.integer("pid", 0));
        if (parent == null || parent.postId != postId) {
            throw fail("评论不存在");
        }
        if (r.get("content").isEmpty()) {
            throw fail("回复内容不能为空");
        }
        return ok("回复成功", commentView(store, db.addComment(store, postId, parent.id, u.id, r.get("content"))));
    }

    // ---------------------------------------------------------------- companies, loan products

    private Map<String, Object> companyView(Company c, Req r) {
        return m("id", c.id, "name", c.name, "type", c.type, "phone", c.phone, "city", c.city, "citycode", c.citycode,
                "address", c.address, "address_detail", c.addressDetail, "juli", distanceText(c.lat, c.lng, r),
                "shop", c.shop, "scope", new ArrayList<>(c.scope));
    }

    private static Map<String, Object> productItem(Product p) {
        return m("id", p.id, "title", p.title, "desc", p.desc, "loanamoun", p.loanamoun, "term", p.term,
                "interest", p.interest, "type", p.type);
    }

    private void companiesAndProducts() {
        on("mobile/company/getStatus", r -> {
            User u = me(r);
            if (db.companies.stream().anyMatch(c -> c.ownerId == u.id)) {
                return new Reply(3, "您的公司已入驻", null);
            }
            return u.materials ? ok("请填写公司信息", null) : new Reply(0, "请先上传入驻资料", null);
        });
        on("mobile/company/uploadComp", r -> {
            User u = me(r);
            for (String name : new String[]{"id_positive", "id_otherside", "license", "shop"}) {
                if (r.file(name) == null) {
                    throw fail("请上传完整的入驻资料");
                }
            }
            for (String name : new String[]{"id_positive", "id_otherside", "license"}) {
                store(r.file(name));
            }
            u.shopImg = store(r.file("shop"));
            u.materials = true;
            return ok("资料上传成功", null);
        });
        on("mobile/company/getComConfig", r -> m("list", m("type", List.of(BackendData.COMPANY_TYPES),
                "scope", List.of(BackendData.SCOPES))));
        on("mobile/company/authComp", r -> {
            User u = me(r);
            if (!u.materials) {
                throw fail("请先上传入驻资料");
            }
            if (db.companies.stream().anyMatch(c -> c.ownerId == u.id)) {
                throw fail("您的公司已入驻");
            }
            for (String key : new String[]{"name", "address", "type", "city", "scope"}) {
                if (r.get(key).isEmpty()) {
                    throw fail("请填写完整的公司信息");
                }
            }
            Company c = new Company();
            c.id = db.id();
            c.ownerId = u.id;
            c.name = r.get("name");
            c.type = r.get("type");
            c.phone = r.get("phone");
            c.city = r.get("city");
            Object[] city = db.city(c.city);
            c.citycode = city == null ? "" : (String) city[1];
            c.lat = city == null ? 0 : (double) city[5];
            c.lng = city == null ? 0 : (double) city[6];
            c.address = city == null ? c.city : BackendData.place(city);
            c.addressDetail = r.get("address");
            c.shop = u.shopImg;
            c.scope.addAll(Arrays.asList(r.get("scope").split(",")));
            db.companies.add(c);
            return ok("提交成功", null);
        });
        on("mobile/company/getCompList", r -> {
            String city = r.get("citycode"), sb = r.get("sb");
            List<Company> list = db.companies.stream().filter(c -> city.isEmpty() || city.equals(c.citycode))
                    .filter(c -> sbMatch(sb, BackendData.COMPANY_TYPES, c.type))
                    .sorted(Comparator.comparingInt((Company c) -> c.id).reversed()).collect(Collectors.toList());
            return m("list", slice(list, r, 20).stream().map(c -> companyView(c, r)).collect(Collectors.toList()));
        });
        on("mobile/company/getUserCompany", r -> {
            int uid = r.integer("user_id", 0);
            List<Company> list = db.companies.stream().filter(c -> c.ownerId == uid).collect(Collectors.toList());
            return m("list", slice(list, r, 20).stream().map(c -> companyView(c, r)).collect(Collectors.toList()));
        });

        on("mobile/circleproduct/getType", r -> m("list", new ArrayList<>(List.of(BackendData.PRODUCT_TYPES))));
        // The options of the product release form (the app has no screen for it).
        on("mobile/circleproduct/getAllType", r -> m("type", List.of(BackendData.PRODUCT_TYPES),
                "method", List.of("等额本息", "先息后本", "随借随还"), "interest", List.of("月息0.5%", "月息0.8%", "月息1%"),
                "service", List.of("无费用", "1%", "2%"), "need", List.of("身份证", "银行流水", "征信报告", "房产证", "行驶证")));
        on("mobile/circleproduct/getProductList", r -> {
            String type = r.get("type"), sb = r.get("sb");
            List<Product> list = db.products.stream().filter(p -> type.isEmpty() || type.equals(p.type))
                    .filter(p -> sbMatch(sb, BackendData.PRODUCT_TYPES, p.type))
                    .sorted(Comparator.comparingInt((Product p) -> p.id).reversed()).collect(Collectors.toList());
            return m("list", slice(list, r, 20).stream().map(BackendApi::productItem).collect(Collectors.toList()));
        });
        on("mobile/circleproduct/getUserPdList", r -> {
            int uid = r.integer("user_id", 0);
            List<Product> list = db.products.stream().filter(p -> p.ownerId == uid).collect(Collectors.toList());
            return m("list", slice(list, r, 20).stream().map(BackendApi::productItem).collect(Collectors.toList()));
        });
        on("mobile/circleproduct/getProductDetail", r -> {
            Product p = product(r);
            User v = r.user;
            boolean open = v != null && (v.id == p.ownerId || db.paid(v, "product", p.id));
            return m("info", m("id", p.id, "title", p.title, "desc", p.desc, "loanamoun", p.loanamoun, "term", p.term,
                    "interest", p.interest, "type", p.type, "lendtime", p.lendtime, "method", p.method,
                    "service", p.service, "need", p.need, "price", p.price, "hasphone", open,
                    "phone", open ? p.phone : "", "wx", open ? p.wx : ""));
        });
        // Keys of the release form: title, desc, type, loanamoun ("a-b万"), term, interest, lendtime,
        // method, service, need (comma list), phone, wx.
        on("mobile/circleproduct/addProduct", r -> {
            User u = me(r);
            if (r.get("title").isEmpty() || r.get("type").isEmpty() || !r.get("loanamoun").contains("-")) {
                throw fail("请填写完整的产品信息");
            }
            Product p = new Product();
            p.id = db.id();
            p.ownerId = u.id;
            p.title = r.get("title");
            p.desc = r.get("desc");
            p.type = r.get("type");
            p.loanamoun = r.get("loanamoun");
            p.term = r.get("term");
            p.interest = r.get("interest");
            p.lendtime = r.get("lendtime");
            p.method = r.get("method");
            p.service = r.get("service");
            p.need = r.get("need");
            p.phone = r.get("phone").isEmpty() ? u.phone : r.get("phone");
            p.wx = r.get("wx");
            db.products.add(p);
            return ok("发布成功", null);
        });
        on("shop/index/getPhoneCompany", r -> {
            User u = me(r);
            Product p = product(r);
            return m("info", payOrder(u, "product", p.id, r.get("type"), p.price, "查看" + p.title + "联系方式"));
        });
    }

    private Product product(Req r) {
        int id = r.integer("id", 0);
        return db.products.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> fail("产品不存在"));
    }

    // ---------------------------------------------------------------- find, peers (shops)

    private Map<String, Object> shopView(Shop s, Req r) {
        boolean open = r.user != null && (r.user.id == s.userId || db.paid(r.user, "shop", s.id));
        return m("id", s.id, "name", s.name, "job", s.job, "company_name", s.companyName,
                "juli", distanceText(s.lat, s.lng, r), "phone", open ? s.phone : BackendData.mask(s.phone), "hasphone", open,
                "yw", new ArrayList<>(s.yw), "head", s.head, "logo", s.logo, "money", s.money,
                "shop_url", db.page("shop") + "?id=" + s.id, "url", db.page("card") + "?id=" + s.id);
    }

    private Shop shop(Req r) {
        int id = r.integer("id", 0);
        return db.shops.stream().filter(s -> s.id == id && s.status == 1).findFirst().orElseThrow(() -> fail("经纪人不存在"));
    }

    private static List<Object> children(String[] names) {
        List<Object> list = new ArrayList<>(List.of(m("id", "0", "name", "全部")));
        for (int i = 0; i < names.length; i++) {
            list.add(m("id", String.valueOf(i + 1), "name", names[i]));
        }
        return list;
    }

    private void findAndShops() {
        on("mobile/find/getlist", r -> List.of(m("type", 1, "name", "经纪人", "child", children(BackendData.SHOP_JOBS)),
                m("type", 2, "name", "公司", "child", children(BackendData.COMPANY_TYPES)),
                m("type", 3, "name", "产品", "child", children(BackendData.PRODUCT_TYPES)),
                m("type", 4, "name", "业务圈", "child", children(BackendData.POST_TYPES))));
        on("shop/index/hasChooseType", r -> m("status", me(r).yw.isEmpty() ? 1 : 0, "yw", List.of(BackendData.BUSINESS_TYPES)));
        on("shop/index/chooseYw", r -> {
            User u = me(r);
            if (r.get("yw").isEmpty()) {
                throw fail("请选择业务类型");
            }
            u.yw = r.get("yw");
            return ok("设置成功", null);
        });
        on("shop/index/upUserLocation", r -> {
            User u = me(r);
            u.lat = r.dbl("lat");
            u.lng = r.dbl("lng");
            return ok("成功", null);
        });
        on("shop/index/getShopList", r -> {
            String city = r.get("city_code"), sb = r.get("sb");
            List<Shop> list = db.shops.stream().filter(s -> s.status == 1)
                    .filter(s -> city.isEmpty() || city.equals(s.citycode))
                    .filter(s -> sbMatch(sb, BackendData.SHOP_JOBS, s.job))
                    .sorted(Comparator.comparingDouble(s -> km(s.lat, s.lng, r) < 0 ? Double.MAX_VALUE : km(s.lat, s.lng, r)))
                    .collect(Collectors.toList());
            return m("list", slice(list, r, 20).stream().map(s -> shopView(s, r)).collect(Collectors.toList()));
        });
        on("shop/index/getOne", r -> {
            me(r);
            Map<String, Object> view = shopView(shop(r), r);
            return (boolean) view.get("hasphone") ? ok("成功", view) : new Reply(0, "尚未支付", null);
        });
        on("shop/index/getPhone", r -> {
            User u = me(r);
            Shop s = shop(r);
            return m("info", payOrder(u, "shop", s.id, r.get("type"), s.money, "查看" + s.name + "联系方式"));
        });
        // status: -1 not joined (url = join page), 0 under review, 1 joined.
        on("shop/index/userHasIn", r -> {
            User u = me(r);
            Shop s = db.shopOf(u.id);
            int status = s == null ? -1 : s.status;
            String msg = status == -1 ? "您还未入驻" : status == 0 ? "入驻审核中" : "已入驻";
            return ok(msg, m("status", status, "msg", msg, "shop_money", s == null ? 0 : 88.0,
                    "shop_url", s == null ? "" : db.page("shop") + "?id=" + s.id, "url", db.page("shopjoin"),
                    "shop_tx", db.page("tx") + "?from=app", "shop_tx_log", db.page("txlog") + "?from=app",
                    "shop_logo", s == null ? "" : s.logo, "shop_name", s == null ? "" : s.name));
        });
    }

    // ---------------------------------------------------------------- home, web bridge helpers

    private void homeAndBridge() {
        on("mobile/index/getNewIndex", r -> {
            User u = me(r);
            String[] names = {"信用贷", "抵押贷", "车贷", "企业贷", "信用卡", "征信查询", "大数据"};
            List<Object> product = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                product.add(m("mark", "", "name", names[i], "img", db.img(i % 6 + 1),
                        "url", db.page("product") + "?name=" + URLEncoder.encode(names[i], StandardCharsets.UTF_8)));
            }
            product.add(m("mark", "all", "name", "更多", "img", db.img(1), "url", ""));
            List<Object> news = new ArrayList<>();
            for (User x : db.users.values()) {
                news.add(m("name", BackendData.mask(x.phone) + " 获得佣金 ", "money", "50.00"));
            }
            return m("userInfo", m("head", u.head, "name", u.nickname, "phone", u.phone, "money", u.money,
                            "is_partner", u.partner, "tg_url", db.page("extension"), "all_url", db.page("commission"),
                            "tx_status", Double.parseDouble(u.money) >= 100, "tx_url", db.page("withdrawal"),
                            "tx_msg", "累计满100元可提现", "partner_url", db.page("partner"), "yqm_code", "YQ" + u.id),
                    "logurl", db.page("about"),
                    "pPopup", m("unique", "popup-1", "show", true, "img_url", db.img(3), "jumpType", 0,
                            "url", db.page("welfare")),
                    "product", product,
                    "circle", postList(db.posts.stream(), r).get("list"),
                    "news", news,
                    "sendList", List.of(m("icon", db.img(4), "name", "邀请好友", "desc", "邀请好友得佣金", "url", db.page("invite")),
                            m("icon", db.img(5), "name", "推广中心", "desc", "分享产品赚收益", "url", db.page("extension"))));
        });
        on("mobile/index/getIndexInfo", r -> m());
        on("mobile/upload/uploadImg", r -> {
            me(r);
            Upload f = r.file("img") != null ? r.file("img") : r.files.isEmpty() ? null : r.files.get(0);
            if (f == null) {
                throw fail("请选择图片");
            }
            return store(f);
        });
        // No OCR here: the VIN is made from the picture's hash, the same picture giving the same VIN.
        on("mobile/car/getCarVin", r -> {
            me(r);
            Upload f = r.file("vinPic");
            if (f == null) {
                throw fail("请选择图片");
            }
            store(f);
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(f.bytes);
                String chars = "ABCDEFGHJKLMNPRSTUVWXYZ0123456789";
                StringBuilder vin = new StringBuilder("L");
                for (int i = 0; i < 16; i++) {
                    vin.append(chars.charAt((hash[i] & 0xff) % chars.length()));
                }
                return vin.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        });
        on("mobile/car/getCarBrandApp", r -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Object[] b : BackendData.BRANDS) {
                groups.computeIfAbsent((String) b[2], k -> new ArrayList<>()).add(m("brand_id", String.valueOf(b[0]),
                        "brand_name", b[1], "brand_pic", db.img((int) b[0]), "initial", b[2], "itemType", 1));
            }
            return new ArrayList<>(groups.values());
        });
        on("mobile/car/getCarSeries", r -> Arrays.stream(BackendData.SERIES)
                .filter(s -> String.valueOf(s[1]).equals(r.get("brand_id")))
                .map(s -> m("series_id", String.valueOf(s[0]), "series_name", s[2], "brand_id", String.valueOf(s[1])))
                .collect(Collectors.toList()));
        on("mobile/car/getCarmodels", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] s : BackendData.SERIES) {
                if (String.valueOf(s[0]).equals(r.get("series_id"))) {
                    for (String trim : new String[]{"舒适型", "豪华型"}) {
                        list.add(m("model_id", s[0] + "" + list.size(), "model_name", s[2] + " 2021款 " + trim,
                                "series_id", String.valueOf(s[0]), "brand_id", String.valueOf(s[1]),
                                "brand_pic", db.img((int) s[1])));
                    }
                }
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- community (学院)

    private Map<String, Object> communityPostView(CommunityPost k, User viewer) {
        User a = db.user(k.userId);
        return m("id", k.id, "user_id", k.userId, "nickname", a.nickname, "head", a.head, "title", k.title,
                "content", k.content, "create_time", k.time, "comment", topComments(db.communityComments, k.id).size(),
                "view", k.views, "img", k.img, "tag", new ArrayList<>(k.tags), "type", k.typeId,
                "gz", viewer != null && viewer.follows.contains(k.userId), "bz", k.bz,
                "edit_url", db.page("publish") + "?id=" + k.id);
    }

    private List<Object> communityPostList(Stream<CommunityPost> posts, Req r) {
        List<CommunityPost> list = posts.sorted(Comparator.comparingInt((CommunityPost k) -> k.id).reversed()).collect(Collectors.toList());
        return slice(list, r, 20).stream().map(k -> communityPostView(k, r.user)).collect(Collectors.toList());
    }

    private CommunityPost publishedPost(Req r) {
        CommunityPost k = db.communityPost(r.integer("id", 0));
        if (k == null || k.status != 1) {
            throw fail("帖子不存在");
        }
        return k;
    }

    private void community() {
        on("community/index/getAppTypeList", r -> Arrays.stream(BackendData.COMMUNITY_TYPES)
                .map(t -> m("id", Integer.parseInt(t[0]), "name", t[1])).collect(Collectors.toList()));
        on("community/index/getFbUrl", r -> m("ft", r.user != null, "isFt", r.user != null, "url", db.page("publish")));
        // type -2 = recommended (all types) with the pinned posts in top (three, or none); keyword = search.
        on("community/index/getList", r -> {
            String keyword = r.get("keyword");
            int type = r.integer("type", -2);
            Stream<CommunityPost> posts = db.communityPosts.stream().filter(k -> k.status == 1);
            posts = !keyword.isEmpty() ? posts.filter(k -> k.title.contains(keyword) || k.content.contains(keyword))
                    : posts.filter(k -> type == -2 || k.typeId == type);
            List<Object> top = new ArrayList<>();
            if (keyword.isEmpty() && type == -2) {
                db.communityPosts.stream().filter(k -> k.status == 1 && k.top).limit(3).forEach(k -> top.add(communityPostView(k, r.user)));
            }
            return m("list", communityPostList(posts, r), "top", top.size() < 3 ? List.of() : top);
        });
        on("community/index/getSearchKey", r -> List.of("信用贷", "征信", "抵押贷", "新手"));
        on("community/index/getTzAppDetail", r -> {
            CommunityPost k = publishedPost(r);
            k.views++;
            String url = db.page("community") + "?id=" + k.id;
            return m("comment", topComments(db.communityComments, k.id).size(), "zan_num", k.likes.size(),
                    "zan", r.user != null && k.likes.contains(r.user.id), "img", k.img.isEmpty() ? db.img(1) : k.img,
                    "detail_url", url, "share_title", k.title, "share_desc", k.content, "share_url", url,
                    "share_img", k.img.isEmpty() ? db.img(1) : k.img);
        });
        on("community/index/changeZan", r -> {
            User u = me(r);
            CommunityPost k = publishedPost(r);
            return toggleLike(k.likes, u);
        });
        on("community/index/getCommentList", r -> {
            CommunityPost k = publishedPost(r);
            List<Comment> list = topComments(db.communityComments, k.id);
            return m("list", slice(list, r, 20).stream().map(c -> commentView(db.communityComments, c))
                    .collect(Collectors.toList()), "count", list.size());
        });
        on("community/index/pushComment", r -> {
            User u = me(r);
            CommunityPost k = publishedPost(r);
            if (r.get("content").isEmpty()) {
                throw fail("评论内容不能为空");
            }
            return ok("评论成功", commentView(db.communityComments, db.addComment(db.communityComments, k.id, 0, u.id, r.get("content"))));
        });
        on("community/index/getOneComment", r -> {
            Comment c = db.comment(db.communityComments, r.integer("id", 0));
            if (c == null) {
                throw fail("评论不存在");
            }
            List<Comment> list = replies(db.communityComments, c.id);
            return m("list", slice(list, r, 20).stream().map(x -> commentView(db.communityComments, x))
                    .collect(Collectors.toList()), "count", list.size());
        });
        on("community/index/replyComment", r -> reply(db.communityComments, r, publishedPost(r).id));
        on("community/index/getUserList", r -> {
            User u = me(r);
            int status = r.integer("status", 1);
            return m("list", communityPostList(db.communityPosts.stream().filter(k -> k.userId == u.id && k.status == status), r));
        });
        on("community/index/delCommunity", r -> {
            User u = me(r);
            CommunityPost k = db.communityPost(r.integer("id", 0));
            if (k == null || k.userId != u.id) {
                throw fail("帖子不存在");
            }
            db.communityPosts.remove(k);
            db.communityComments.removeIf(c -> c.postId == k.id);
            return ok("删除成功", null);
        });
        on("community/index/getListByUser", r -> {
            int uid = r.integer("user_id", 0);
            return m("list", communityPostList(db.communityPosts.stream().filter(k -> k.userId == uid && k.status == 1), r));
        });
    }

    // ---------------------------------------------------------------- welfare: gold, goods, orders

    private Map<String, Object> tile(int id, String img, String url, String name) {
        return m("id", id, "img", img, "pic", img, "url", url, "jumpType", 0, "title", name, "name", name, "price", "0");
    }

    /** Points a tile at a route (jumpType 1) or at a goods detail (jumpType 2, url = goods id); 0 is a web page. */
    @SuppressWarnings("unchecked")
    private static Object jump(Object tile, int jumpType, String url) {
        ((Map<String, Object>) tile).put("jumpType", jumpType);
        ((Map<String, Object>) tile).put("url", url);
        return tile;
    }

    private static Map<String, Object> goodsItem(Goods g) {
        return m("id", g.id, "title", g.title, "price", String.valueOf(g.price), "pic", g.pic, "img", g.pic,
                "name", g.title, "url", "", "jumpType", 0);
    }

    private static Map<String, Object> block(int type, String title, List<Object> data) {
        return m("type", type, "headerTitle", title, "headerDisplay", title.isEmpty() ? 0 : 1,
                "footerDispaly", 0, "footerTitle", "", "footerData", new ArrayList<>(), "data", data);
    }

    private List<Object> tiles(String... names) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(tile(i + 1, db.img(i % 6 + 1), db.page("welfare") + "?n=" + (i + 1), names[i]));
        }
        return list;
    }

    private Order order(Req r, User u) {
        int id = r.integer("id", 0);
        return db.orders.stream().filter(o -> o.id == id && o.userId == u.id).findFirst()
                .orElseThrow(() -> fail("订单不存在"));
    }

    private void welfare() {
        // Blocks 6-10 of the welfare home: banner, small pictures, newcomer (3, with a footer banner),
        // exchange zone (goods) and more services.
        on("newapp/welfare/indexInfo", r -> {
            List<Object> top = tiles("福利活动", "金币商城");
            jump(top.get(1), 1, "/fuli/goldShopFragment");
            List<Object> news = tiles("新人礼包", "首单福利", "金币明细");
            jump(news.get(1), 2, String.valueOf(db.goods.get(0).id));
            jump(news.get(2), 1, "/fuli/goldDetailFragment");
            Map<String, Object> newcomer = block(8, "新手专项", news);
            newcomer.put("footerDispaly", 1);
            newcomer.put("footerData", tiles("邀请有礼", "会员专享"));
            return List.of(block(6, "", top),
                    block(7, "热门福利", tiles("话费券", "视频会员", "外卖红包", "打车券")),
                    newcomer,
                    block(9, "兑换专区", db.goods.stream().limit(3).map(BackendApi::goodsItem).collect(Collectors.toList())),
                    block(10, "更多服务", tiles("征信查询", "贷款计算", "帮助中心", "联系客服")));
        });
        on("newapp/signin/getGoldDetail", r -> {
            User u = me(r);
            String today = LocalDate.now().toString();
            int in = 0, out = 0, day = 0;
            for (GoldLog g : db.goldLogs) {
                if (g.userId == u.id) {
                    in += g.type == 1 ? g.gold : 0;
                    out += g.type == 0 ? g.gold : 0;
                    day += g.type == 1 && g.time.startsWith(today) ? g.gold : 0;
                }
            }
            return m("gold", String.valueOf(u.gold), "in", in, "day", day, "out", out);
        });
        on("newapp/signin/getGoldDetailList", r -> {
            User u = me(r);
            String type = r.get("type");
            List<GoldLog> list = db.goldLogs.stream().filter(g -> g.userId == u.id)
                    .filter(g -> type.isEmpty() || type.equals(String.valueOf(g.type)))
                    .sorted(Comparator.comparingInt((GoldLog g) -> g.id).reversed()).collect(Collectors.toList());
            return m("list", slice(list, r, 10).stream().map(g -> m("id", g.id, "log", g.log, "create_time", g.time,
                    "type", g.type, "gold", String.valueOf(g.gold))).collect(Collectors.toList()));
        });
        on("newapp/goods/getIndexInfo", r -> {
            User u = me(r);
            return m("user", m("head", u.head, "gold", String.valueOf(u.gold)),
                    "banner", tiles("金币商城", "兑换有礼"),
                    "tj_list", db.goods.stream().limit(4).map(BackendApi::goodsItem).collect(Collectors.toList()));
        });
        // type 0 default order, 1 by sales, 2 by price; sort 1 = high to low, 0 = low to high.
        on("newapp/goods/getAllList", r -> {
            int type = r.integer("type", 0);
            Comparator<Goods> order = type == 1 ? Comparator.comparingInt(g -> g.sold)
                    : type == 2 ? Comparator.comparingInt(g -> g.price) : Comparator.comparingInt(g -> g.id);
            if (type != 0 && r.integer("sort", 0) == 1) {
                order = order.reversed();
            }
            List<Goods> list = db.goods.stream().sorted(order).collect(Collectors.toList());
            return m("list", slice(list, r, 10).stream().map(BackendApi::goodsItem).collect(Collectors.toList()));
        });
        on("newapp/goods/getDetail", r -> {
            Goods g = db.goods(r.integer("id", 0));
            if (g == null) {
                throw fail("商品不存在");
            }
            return m("id", g.id, "title", g.title, "price", String.valueOf(g.price), "stock", g.stock,
                    "type", g.type, "pic", g.pic, "img", List.of(g.pic, db.img(6)));
        });
        on("newapp/goods/getAddress", r -> {
            Address a = db.addresses.get(me(r).id);
            return a == null ? List.of() : List.of(m("name", a.name, "phone", a.phone,
                    "address", a.province + a.city + a.area + a.detail, "detail", a.detail,
                    "province", a.province, "city", a.city, "area", a.area));
        });
        on("newapp/goods/addAddress", r -> {
            User u = me(r);
            for (String key : new String[]{"name", "phone", "province", "city", "area", "address"}) {
                if (r.get(key).isEmpty()) {
                    throw fail("请填写完整的收货地址");
                }
            }
            Address a = new Address();
            a.name = r.get("name");
            a.phone = r.get("phone");
            a.province = r.get("province");
            a.city = r.get("city");
            a.area = r.get("area");
            a.detail = r.get("address");
            db.addresses.put(u.id, a);
            return ok("保存成功", null);
        });
        on("newapp/goods/sureOrder", r -> {
            User u = me(r);
            Goods g = db.goods(r.integer("id", 0));
            int num = r.integer("num", 1);
            if (g == null) {
                throw fail("商品不存在");
            }
            if (num < 1 || g.stock < num) {
                throw fail("库存不足");
            }
            if (u.gold < g.price * num) {
                throw fail("金币不足");
            }
            if (g.type == 2 && (r.get("name").isEmpty() || r.get("phone").isEmpty() || r.get("address").isEmpty())) {
                throw fail("请输入收货地址");
            }
            db.placeOrder(u, g, num, r.get("name"), r.get("phone"), r.get("address"), r.get("content"));
            return ok("兑换成功", null);
        });
        on("newapp/goods/getLogList", r -> {
            User u = me(r);
            List<Order> list = db.orders.stream().filter(o -> o.userId == u.id)
                    .sorted(Comparator.comparingInt((Order o) -> o.id).reversed()).collect(Collectors.toList());
            return m("list", slice(list, r, 10).stream().map(o -> {
                Goods g = db.goods(o.goodsId);
                return m("id", o.id, "type", g.type, "create_time", o.payTime, "status", o.status, "title", g.title,
                        "order_num", o.orderNum, "num", o.num, "total_price", String.valueOf(g.price * o.num), "pic", g.pic);
            }).collect(Collectors.toList()));
        });
        on("newapp/goods/getLogDetail", r -> {
            Order o = order(r, me(r));
            Goods g = db.goods(o.goodsId);
            return m("status", o.status, "name", o.name, "phone", o.phone, "address", o.address, "pic", g.pic,
                    "title", g.title, "price", String.valueOf(g.price), "num", o.num, "order_num", o.orderNum,
                    "pay_time", o.payTime, "send_time", o.sendTime, "other_1", o.other1, "other_2", o.other2,
                    "other_type", g.otherType);
        });
    }

    // ---------------------------------------------------------------- reports

    private Map<String, Object> reportView(Report x) {
        return m("id", x.id, "report_name", x.reportName, "button_msg", x.buttonMsg, "name", x.name, "phone", x.phone,
                "icon", db.img(4), "code", x.code, "url", x.url, "skip_msg", x.skipMsg, "type", x.type, "itemType", 101);
    }

    private Object reportList(Req r, boolean patter) {
        User u = me(r);
        int type = r.integer("type", 0);
        List<Report> list = db.reports.stream().filter(x -> x.userId == u.id && x.patter == patter)
                .filter(x -> type == 0 || x.type == type)
                .sorted(Comparator.comparingInt((Report x) -> x.id).reversed()).collect(Collectors.toList());
        return m("list", slice(list, r, 10).stream().map(this::reportView).collect(Collectors.toList()));
    }

    private Object deleteReport(Req r, boolean patter) {
        User u = me(r);
        int id = r.integer("id", 0);
        if (!db.reports.removeIf(x -> x.id == id && x.userId == u.id && x.patter == patter)) {
            throw fail("报告不存在");
        }
        return ok("删除成功", null);
    }

    private void reports() {
        on("newapp/report/userIsPatter", r -> me(r).patter);
        on("newapp/report/getProductList", r -> {
            me(r);
            return Arrays.stream(BackendData.REPORT_TYPES).map(t -> m("name", t[0], "type", Integer.parseInt(t[1])))
                    .collect(Collectors.toList());
        });
        on("newapp/report/getReportList", r -> reportList(r, false));
        on("newapp/report/getPatterList", r -> reportList(r, true));
        on("newapp/report/deleteReport", r -> deleteReport(r, false));
        on("newapp/report/deletePatterReport", r -> deleteReport(r, true));
    }

    // ---------------------------------------------------------------- pages under /out/

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
    }

    /** The page /out/name.html, or null (404). */
    String page(String name, Req r) {
        if (name.equals("publish")) {
            return publish(r);
        }
        String title = PAGES.get(name);
        if (title == null) {
            return null;
        }
        CommunityPost k = name.equals("community") ? db.communityPost(r.integer("id", 0)) : null;
        if (k != null && k.status == 1) {
            return html(k.title, "<p>" + esc(db.user(k.userId).nickname + " " + k.time) + "</p><p>" + esc(k.content) + "</p>");
        }
        Shop s = name.equals("shop") || name.equals("card") ? db.shops.stream()
                .filter(x -> x.id == r.integer("id", 0)).findFirst().orElse(null) : null;
        if (s != null) {
            return html(s.name, "<p>" + esc(s.job + " · " + s.companyName) + "</p><p>" + esc(String.join(" ", s.yw)) + "</p>");
        }
        return html(title, "<p>" + esc(title) + "页面。</p>");
    }

    /** The community publish form (its url comes from getFbUrl, or edit_url with id): POST creates or resubmits. */
    private String publish(Req r) {
        if (r.user == null) {
            return html("发布帖子", "<p>请先登录</p>");
        }
        CommunityPost k = db.communityPost(r.integer("id", 0));
        if (k != null && k.userId != r.user.id) {
            return html("发布帖子", "<p>帖子不存在</p>");
        }
        String note = "";
        if (r.method.equals("POST")) {
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
                note = "<p>标题和内容不能为空</p>";
            } else {
                if (k == null) {
                    k = new CommunityPost();
                    k.id = db.id();
                    k.userId = r.user.id;
                    db.communityPosts.add(k);
                }
                k.typeId = Math.max(1, Math.min(3, r.integer("type", 1)));
                k.title = r.get("title");
                k.content = r.get("content");
                k.tags = new ArrayList<>(List.of(BackendData.COMMUNITY_TYPES[k.typeId][1]));
                k.status = 1;
                k.bz = "";
                k.time = BackendData.now();
                return html("发布帖子", "<p>发布成功</p>");
            }
        }
        StringBuilder options = new StringBuilder();
        for (int i = 1; i < BackendData.COMMUNITY_TYPES.length; i++) {
            options.append("<option value=\"").append(i).append("\"").append(k != null && k.typeId == i ? " selected" : "")
                    .append(">").append(BackendData.COMMUNITY_TYPES[i][1]).append("</option>");
        }
        return html("发布帖子", note + "<form method=\"post\"><select name=\"type\">" + options + "</select>"
                + "<input name=\"title\" placeholder=\"标题\" value=\"" + esc(k == null ? "" : k.title) + "\">"
                + "<textarea name=\"content\" placeholder=\"内容\">" + esc(k == null ? "" : k.content) + "</textarea>"
                + "<button type=\"submit\">发布</button></form>");
    }

    /** A like toggled: taken back when the user had liked, given otherwise. */
    private Object toggleLike(Set<Integer> likes, User u) {
        if (likes.remove(u.id)) {
            return ok("取消点赞", null);
        }
        likes.add(u.id);
        return ok("点赞成功", null);
    }
}
