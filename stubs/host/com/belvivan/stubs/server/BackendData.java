package com.belvivan.stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN (stubs/): the records of the backend stand-in (see BackendServer), held in memory, and the
 * small seed made by code at start. Every list the app shows gets a few entries.
 */
final class BackendData {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    static final String[] POST_TYPES = {"业务咨询", "雷区曝光", "口子分享", "业务推广", "人才招聘"};
    static final String[] PRODUCT_TYPES = {"信用贷", "抵押贷", "车贷"};
    static final String[] COMPANY_TYPES = {"贷款公司", "担保公司", "金融服务"};
    static final String[] SCOPES = {"信用贷", "抵押贷", "车贷", "房贷", "企业贷", "信用卡"};
    static final String[] SHOP_JOBS = {"信贷经理", "助贷顾问"};
    static final String[] BUSINESS_TYPES = {"信用贷", "抵押贷", "车贷", "房贷", "企业贷"};
    static final String[][] REPORT_TYPES = {{"个人征信报告", "1"}, {"大数据报告", "2"}, {"企业报告", "3"}};
    static final String[][] COMMUNITY_TYPES = {{"-2", "推荐"}, {"1", "行业资讯"}, {"2", "经验分享"}, {"3", "新手入门"}};
    /** Pin options of a circle post: id, name, price (0 = free). */
    static final Object[][] TOPS = {{1, "不置顶", 0}, {2, "置顶1天", 5}, {3, "置顶3天", 10}};
    /** Cities: name, AMap citycode, index letter, province, province code, lat, lng. */
    static final Object[][] CITIES = {
            {"北京", "010", "B", "北京", "010", 39.9042, 116.4074},
            {"上海", "021", "S", "上海", "021", 31.2304, 121.4737},
            {"广州", "020", "G", "广东", "440000", 23.1291, 113.2644},
            {"深圳", "0755", "S", "广东", "440000", 22.5431, 114.0579},
            {"杭州", "0571", "H", "浙江", "330000", 30.2741, 120.1551},
            {"成都", "028", "C", "四川", "510000", 30.5728, 104.0668}};
    /** Car brands: id, name, initial; series: id, brand id, name. */
    static final Object[][] BRANDS = {{1, "奥迪", "A"}, {2, "宝马", "B"}, {3, "奔驰", "B"}, {4, "大众", "D"}};
    static final Object[][] SERIES = {{11, 1, "A4L"}, {12, 1, "Q5L"}, {21, 2, "3系"}, {22, 2, "X3"},
            {31, 3, "C级"}, {41, 4, "朗逸"}, {42, 4, "帕萨特"}};

    static final class User {
        int id, gold, agentNum;
        double fee;
        String phone, nickname, head, pwd = "", realName = "", yw = "", money = "0.00", shopImg = "", citycode = "";
        boolean patter, partner, materials;
        double lat, lng;
        int msgSeen;
        final Set<Integer> follows = new HashSet<>();
    }

    static final class Post {
        int id, userId, pid, isTop, views;
        String title, content, area, time;
        boolean visible;
        List<String> imgs = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Comment {
        int id, postId, parentId, userId;
        String content, time;
    }

    static final class CommunityPost {
        int id, userId, typeId, status = 1, views;
        String title, content, img = "", bz = "", time;
        boolean top;
        List<String> tags = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Product {
        int id, ownerId;
        String title, desc, loanamoun, term, interest, type, lendtime, method, service, need, phone, wx;
        double price = 9.9;
    }

    static final class Company {
        int id, ownerId;
        String name, type, phone, city, citycode, address, addressDetail, shop;
        List<String> scope = new ArrayList<>();
        double lat, lng;
    }

    static final class Shop {
        int id, userId, status = 1;
        String name, job, companyName, phone, head, logo, citycode;
        List<String> yw = new ArrayList<>();
        double money = 6.6, lat, lng;
    }

    static final class PayOrder {
        String id, kind, payType;
        int userId, targetId;
        double amount;
        boolean paid;
    }

    static final class Goods {
        int id, type, otherType, price, stock, sold;
        String title, pic;
    }

    static final class GoldLog {
        int id, userId, type, gold;
        String log, time;
    }

    static final class Address {
        String name, phone, province, city, area, detail;
    }

    static final class Order {
        int id, userId, goodsId, num, status;
        String orderNum, name, phone, address, content, payTime, sendTime = "", other1 = "", other2 = "";
    }

    static final class SysMsg {
        int id, userId;
        String title, content, time;
        final Set<Integer> readBy = new HashSet<>();
    }

    static final class Report {
        int id, userId, type, code;
        boolean patter;
        String reportName, buttonMsg, name, phone, skipMsg, url = "";
    }

    final String root;
    private int seq;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    String lastOrderId;
    final List<Post> posts = new ArrayList<>();
    final List<Comment> circleComments = new ArrayList<>();
    final List<CommunityPost> communityPosts = new ArrayList<>();
    final List<Comment> communityComments = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final List<Company> companies = new ArrayList<>();
    final List<Shop> shops = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<GoldLog> goldLogs = new ArrayList<>();
    final Map<Integer, Address> addresses = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<SysMsg> sysMsgs = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    /** The latest app version and its APK url ("" until a newer version is released). */
    int versionCode = 1;
    String apkUrl = "";

    BackendData(String root) {
        this.root = root;
        seed();
    }

    int id() {
        return ++seq;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String ago(int minutes) {
        return LocalDateTime.now().minusMinutes(minutes).format(TIME);
    }

    String img(int n) {
        return root + "uploads/seed" + n + ".png";
    }

    String page(String name) {
        return root + "out/" + name + ".html";
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    User user(int id) {
        return users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String issueToken(User u) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    /** Registers a phone: a default name and head, and the welcome gold with its log entry. */
    User addUser(String phone) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.head = img(1);
        users.put(u.id, u);
        addGold(u, 1, 1000, "注册奖励");
        return u;
    }

    void addGold(User u, int type, int gold, String log) {
        GoldLog g = new GoldLog();
        g.id = id();
        g.userId = u.id;
        g.type = type;
        g.gold = gold;
        g.log = log;
        g.time = now();
        goldLogs.add(g);
        u.gold += type == 1 ? gold : -gold;
    }

    Object[] city(String nameOrCode) {
        for (Object[] c : CITIES) {
            if (c[0].equals(nameOrCode) || c[1].equals(nameOrCode) || (c[0] + "市").equals(nameOrCode)) {
                return c;
            }
        }
        return null;
    }

    /** "省 市" of a city row, or the city alone for a municipality. */
    static String place(Object[] city) {
        return city[0].equals(city[3]) ? (String) city[0] : city[3] + " " + city[0];
    }

    Post post(int id) {
        return posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    CommunityPost communityPost(int id) {
        return communityPosts.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Comment comment(List<Comment> list, int id) {
        return list.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    Shop shopOf(int userId) {
        return shops.stream().filter(s -> s.userId == userId).findFirst().orElse(null);
    }

    boolean paid(User u, String kind, int targetId) {
        return u != null && payOrders.values().stream()
                .anyMatch(o -> o.paid && o.userId == u.id && o.kind.equals(kind) && o.targetId == targetId);
    }

    Goods goods(int id) {
        return goods.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    /** Spends the gold, takes the stock and writes the order; virtual goods are delivered at once. */
    Order placeOrder(User u, Goods g, int num, String name, String phone, String address, String content) {
        addGold(u, 0, g.price * num, "兑换" + g.title);
        g.stock -= num;
        g.sold += num;
        Order o = new Order();
        o.id = id();
        o.userId = u.id;
        o.goodsId = g.id;
        o.num = num;
        o.orderNum = "DH" + System.currentTimeMillis() + o.id;
        o.name = name;
        o.phone = phone;
        o.address = address;
        o.content = content;
        o.payTime = now();
        if (g.type != 2) {
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                StringBuilder code = new StringBuilder();
                while (code.length() < 8) {
                    code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
                }
                codes.add(g.otherType == 1 ? page("coupon") + "?code=" + code : code.toString());
            }
            o.other1 = String.join(",", codes);
            o.status = 1;
            o.sendTime = o.payTime;
        }
        orders.add(o);
        return o;
    }

    /** A 16x16 PNG of one colour, for the seeded pictures. */
    private static byte[] png(int rgb) {
        byte[] raw = new byte[16 * 49];
        for (int i = 0; i < raw.length; i++) {
            int x = i % 49;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private void seed() {
        int[] colors = {0x5377FD, 0xFE6348, 0x2DB84D, 0xF5A623, 0x9B59B6, 0x1ABC9C};
        for (int i = 0; i < colors.length; i++) {
            uploads.put("seed" + (i + 1) + ".png", png(colors[i]));
        }
        String[][] people = {{"13800000001", "张经理"}, {"13800000002", "李顾问"}, {"13800000003", "王小二"},
                {"13800000004", "赵专员"}};
        User[] seeded = new User[people.length];
        for (int i = 0; i < people.length; i++) {
            User u = seeded[i] = addUser(people[i][0]);
            u.nickname = people[i][1];
            u.head = img(i + 1);
            Object[] c = CITIES[i];
            u.citycode = (String) c[1];
            u.lat = (double) c[5];
            u.lng = (double) c[6];
        }
        User u1 = seeded[0], u2 = seeded[1], u3 = seeded[2], u4 = seeded[3];
        u1.pwd = "123456";
        u1.patter = true;
        u1.partner = true;
        u1.money = "128.50";
        u1.agentNum = 2;
        u1.fee = 36.5;
        u1.yw = "信用贷,抵押贷";
        u1.materials = true;
        u1.follows.add(u2.id);
        u3.follows.add(u1.id);

        Object[][] shopRows = {{u1, "张经理的店", 0, "恒信金融"}, {u2, "李顾问助贷", 1, "安达担保"}, {u4, "赵专员工作室", 0, "广融服务"}};
        for (Object[] row : shopRows) {
            User u = (User) row[0];
            Shop s = new Shop();
            s.id = id();
            s.userId = u.id;
            s.name = (String) row[1];
            s.job = SHOP_JOBS[(int) row[2]];
            s.companyName = (String) row[3];
            s.phone = u.phone;
            s.head = u.head;
            s.logo = img(5);
            s.lat = u.lat;
            s.lng = u.lng;
            s.citycode = u.citycode;
            s.yw.addAll(Arrays.asList("信用贷", "车贷"));
            shops.add(s);
        }

        Object[][] postRows = {
                {u1, 1, "all", "本周信用贷政策汇总", "整理了本周各家银行信用贷的准入变化，欢迎交流。", 2, 1},
                {u2, 3, "010", "北京地区抵押贷口子", "房产抵押，利率优惠，放款快。", 1, 0},
                {u3, 2, "all", "注意这类中介", "前期收费的都要小心，提醒大家。", 0, 0},
                {u4, 4, "020,0755", "广深车贷推广", "车贷业务，可上门办理。", 1, 0},
                {u1, 5, "all", "招聘信贷经理", "底薪加提成，欢迎投递。", 0, 0},
                {u2, 1, "021", "上海企业贷咨询", "有企业贷需求的朋友可以私信。", 3, 0}};
        int minutes = 600;
        for (Object[] row : postRows) {
            Post p = new Post();
            p.id = id();
            p.userId = ((User) row[0]).id;
            p.pid = (int) row[1];
            p.area = (String) row[2];
            p.title = (String) row[3];
            p.content = (String) row[4];
            for (int i = 0; i < (int) row[5]; i++) {
                p.imgs.add(img(2 + i));
            }
            p.isTop = (int) row[6];
            p.visible = true;
            p.time = ago(minutes -= 60);
            posts.add(p);
        }
        posts.get(0).likes.add(u2.id);
        Comment c1 = addComment(circleComments, posts.get(0).id, 0, u2.id, "总结得很到位，收藏了。");
        addComment(circleComments, posts.get(0).id, c1.id, u1.id, "谢谢支持。");
        addComment(circleComments, posts.get(1).id, 0, u3.id, "请问利率多少？");

        Object[][] productRows = {
                {u1, "工薪信用贷", "凭工资流水申请，最快当天放款", "1-5万", "1-3年", "月息0.8%", 0},
                {u2, "房产抵押贷", "全款或按揭房均可", "10-100万", "1-10年", "月息0.5%", 1},
                {u4, "车辆抵押贷", "押证不押车", "3-30万", "1-3年", "月息0.9%", 2},
                {u1, "小额应急贷", "线上审批", "0.5-2万", "3-12个月", "日息0.05%", 0}};
        for (Object[] row : productRows) {
            Product p = new Product();
            p.id = id();
            p.ownerId = ((User) row[0]).id;
            p.title = (String) row[1];
            p.desc = (String) row[2];
            p.loanamoun = (String) row[3];
            p.term = (String) row[4];
            p.interest = (String) row[5];
            p.type = PRODUCT_TYPES[(int) row[6]];
            p.lendtime = "1-3个工作日";
            p.method = "等额本息";
            p.service = "";
            p.need = "身份证,银行流水,征信报告";
            p.phone = ((User) row[0]).phone;
            p.wx = "wx" + ((User) row[0]).phone.substring(7);
            products.add(p);
        }

        Object[][] companyRows = {{u1, "恒信金融服务有限公司", 0, "北京", "朝阳区建国路88号"},
                {u2, "安达融资担保有限公司", 1, "上海", "浦东新区世纪大道100号"},
                {u4, "广融金融信息服务公司", 2, "广州", "天河区珠江新城"}};
        for (Object[] row : companyRows) {
            Company c = new Company();
            c.id = id();
            c.ownerId = ((User) row[0]).id;
            c.name = (String) row[1];
            c.type = COMPANY_TYPES[(int) row[2]];
            Object[] city = city((String) row[3]);
            c.city = (String) city[0];
            c.citycode = (String) city[1];
            c.lat = (double) city[5];
            c.lng = (double) city[6];
            c.address = place(city);
            c.addressDetail = (String) row[4];
            c.phone = ((User) row[0]).phone;
            c.shop = img(6);
            c.scope.addAll(Arrays.asList(SCOPES).subList(0, 3 + (int) row[2]));
            companies.add(c);
        }

        Object[][] communityRows = {
                {u1, 1, "2024年信贷行业观察", "从政策到市场，一文看懂今年的变化。", true, 1},
                {u2, 2, "如何提高客户通过率", "资料准备是关键，这里分享几点经验。", true, 2},
                {u3, 3, "新手入门：征信基础", "征信报告怎么看？从这几栏开始。", true, 0},
                {u4, 2, "抵押贷办理流程分享", "评估、面签、抵押登记，一步步来。", false, 3},
                {u1, 1, "监管新规解读", "新规对助贷行业的影响。", false, 4},
                {u2, 3, "常见术语一览", "月息、年化、等额本息都是什么意思。", false, 0}};
        minutes = 900;
        for (Object[] row : communityRows) {
            CommunityPost k = new CommunityPost();
            k.id = id();
            k.userId = ((User) row[0]).id;
            k.typeId = (int) row[1];
            k.title = (String) row[2];
            k.content = (String) row[3];
            k.top = (boolean) row[4];
            k.img = (int) row[5] == 0 ? "" : img((int) row[5]);
            k.tags.addAll(Arrays.asList(COMMUNITY_TYPES[k.typeId][1], "干货"));
            k.time = ago(minutes -= 100);
            communityPosts.add(k);
        }
        CommunityPost failed = new CommunityPost();
        failed.id = id();
        failed.userId = u1.id;
        failed.typeId = 2;
        failed.status = 2;
        failed.title = "我的第一篇帖子";
        failed.content = "内容待补充";
        failed.bz = "内容过短，请补充后重新提交";
        failed.time = ago(30);
        communityPosts.add(failed);
        Comment k1 = addComment(communityComments, communityPosts.get(0).id, 0, u2.id, "写得很好，学习了。");
        addComment(communityComments, communityPosts.get(0).id, k1.id, u3.id, "同感。");

        Object[][] goodsRows = {{"京东E卡50元", 1, 0, 500, 10}, {"视频会员月卡", 1, 1, 300, 5},
                {"保温杯", 2, 0, 800, 3}, {"蓝牙耳机", 2, 0, 2000, 1}, {"话费充值券10元", 1, 0, 100, 50},
                {"外卖红包", 1, 1, 50, 99}, {"帆布袋", 2, 0, 200, 20}, {"数据线", 2, 0, 150, 30}, {"打车券", 1, 1, 80, 40},
                {"笔记本", 2, 0, 120, 25}, {"音乐会员月卡", 1, 1, 250, 8}, {"充电宝", 2, 0, 1200, 6}};
        for (int i = 0; i < goodsRows.length; i++) {
            Object[] row = goodsRows[i];
            Goods g = new Goods();
            g.id = id();
            g.title = (String) row[0];
            g.type = (int) row[1];
            g.otherType = (int) row[2];
            g.price = (int) row[3];
            g.stock = (int) row[4];
            g.pic = img(i % 5 + 2);
            goods.add(g);
        }
        Address a = new Address();
        a.name = "张经理";
        a.phone = u1.phone;
        a.province = "北京市";
        a.city = "北京市";
        a.area = "朝阳区";
        a.detail = "建国路88号";
        addresses.put(u1.id, a);
        placeOrder(u1, goods.get(1), 1, a.name, a.phone, a.province + a.city + a.area + a.detail, "");
        // a shipped physical order, with its express number
        Order shipped = placeOrder(u1, goods.get(7), 1, a.name, a.phone, a.province + a.city + a.area + a.detail, "");
        shipped.status = 1;
        shipped.sendTime = shipped.payTime;
        shipped.other2 = "SF1234567890";

        String[][] msgRows = {{"欢迎使用", "欢迎加入，完善资料后可发布业务圈。"}, {"福利上线", "金币商城已上线，签到领金币兑好礼。"}};
        for (String[] row : msgRows) {
            SysMsg m = new SysMsg();
            m.id = id();
            m.title = row[0];
            m.content = row[1];
            m.time = ago(2000 - m.id);
            sysMsgs.add(m);
        }

        Object[][] reportRows = {{u1, false, 1, 1, "个人征信报告", "查看报告", "陈先生", "13900000001", ""},
                {u1, false, 2, 2, "大数据报告", "生成中", "刘女士", "13900000002", ""},
                {u1, false, 1, 3, "个人征信报告", "已过期", "孙先生", "13900000003", ""},
                {u1, false, 3, 5, "企业报告", "查询失败", "周总", "13900000004", "企业信息不完整，请核对后重试"},
                {u1, true, 1, 1, "个人征信报告", "查看报告", "吴先生", "13900000005", ""},
                {u1, true, 2, 4, "大数据报告", "待授权", "郑女士", "13900000006", ""},
                {u2, false, 1, 1, "个人征信报告", "查看报告", "钱先生", "13900000007", ""}};
        for (Object[] row : reportRows) {
            Report r = new Report();
            r.id = id();
            r.userId = ((User) row[0]).id;
            r.patter = (boolean) row[1];
            r.type = (int) row[2];
            r.code = (int) row[3];
            r.reportName = (String) row[4];
            r.buttonMsg = (String) row[5];
            r.name = (String) row[6];
            r.phone = (String) row[7];
            r.skipMsg = (String) row[8];
            r.url = r.code == 1 ? page("report") + "?id=" + r.id : "";
            reports.add(r);
        }
    }

    Comment addComment(List<Comment> list, int postId, int parentId, int userId, String content) {
        Comment c = new Comment();
        c.id = id();
        c.postId = postId;
        c.parentId = parentId;
        c.userId = userId;
        c.content = content;
        c.time = now();
        list.add(c);
        return c;
    }
}
