// Stand-in for the app's backend server (not served): a small HTTP server on 127.0.0.1 that answers
// the sns services posted to WS_SERVICE_URL, the logistics query, the image upload and file downloads
// from an in-memory store seeded from seed.json beside this file; what the app sends changes the store.
// Billing is not rebuilt: getSellerPayKey hands out a throw-away key, and only balancepayorder pays.
package backend;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {
    /** Rows per page of every paged list (the app sends page = 1, 2, ...). */
    public static final int PAGE_SIZE = 10;

    /** Services that need no login token. */
    private static final List<String> NO_LOGIN = Arrays.asList("queryappversion", "newsellerlogin",
            "validateuserisexist", "getcheckcode", "verifycode", "pwdRecovery");

    /** Services that list a table's rows, filtered on one request field of the same name if given. */
    private static final String[][] LISTS = {{"queryallbrandlist", "brands"}, {"querycatagorylist", "categories"},
            {"queryprovincelist", "provinces"}, {"querycitylist", "cities"}, {"queryarealist", "areas"},
            {"payment", "payments"}, {"querybanktypelist", "bank_types"}, {"querysharecategory", "share_categories"},
            {"queryvideocategory", "video_categories"}, {"queryvideolive", "live"}, {"mallView", "banners"},
            {"queryconfigcustomerpool", "pool_config"},
            {"mallListView", "mall_items", "id"}, {"querykpi", "kpi", "mchat_id"},
            {"queryservicequestionbanklist", "questions", "type"}, {"queryuserincomeexpenses", "incomes", "user_id"},
            {"querynewmchatgoodslist", "store_goods", "user_id"},
            {"queryAgentOrderList", "purchase_orders", "user_id"}, {"queryDistAgentOrderList", "purchase_orders", "user_id"},
            {"queryAgentOrderDetail", "purchase_orders", "order_id"}, {"queryDistAgentOrderDetail", "purchase_orders", "order_id"},
            {"queryorderdetail", "orders", "order_id"}, {"querydistorderdetail", "orders", "order_id"}};

    /** Login fields the app reads as numbers. */
    private static final String[] LOGIN_NUMBERS = {"user_id", "level", "balance", "mchat_id", "parent_mchat_id",
            "ordernotice_status", "orderpaynotice_status", "orderdelivernotice_status", "activitynotice_status"};

    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQ"
            + "kWg2AAAAFklEQVR42mM4sSCAJMQwqmFUw/DVAABijrgQeRWbJQAAAABJRU5ErkJggg==");

    private static BackendServer running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String base;
    private Map<String, List<Map<String, Object>>> db;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastId;
    private String payKey;

    // The request being answered.
    private Map<String, Object> p;
    private Map<String, Object> me;

    private BackendServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server on a free port (or re-seeds the running one) and returns its base URL. */
    public static synchronized String start() {
        try {
            if (running == null) {
                running = new BackendServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running.seed();
        return running.base;
    }

    /** The last SMS code sent to this phone number (or session id), or null. */
    public static String lastCode(String mobile) {
        synchronized (running) {
            return running.codes.get(mobile);
        }
    }

    /** The live rows of a table of the store, e.g. "cart" or "users". */
    public static List<Map<String, Object>> table(String name) {
        synchronized (running) {
            return running.t(name);
        }
    }

    private synchronized void seed() {
        String text;
        InputStream resource = BackendServer.class.getResourceAsStream("seed.json");
        try (InputStream in = resource != null ? resource : new FileInputStream("stubs/backend/seed.json")) {
            text = new String(readAll(in), UTF_8).replace("{base}", base);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Matcher now = Pattern.compile("\\{now([+-]\\d+)?\\}").matcher(text);
        StringBuffer seeded = new StringBuffer();
        while (now.find()) {
            now.appendReplacement(seeded, now() + (now.group(1) == null ? 0 : Long.parseLong(now.group(1))) + "");
        }
        now.appendTail(seeded);
        db = gson.fromJson(seeded.toString(), new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        tokens.clear();
        codes.clear();
        files.clear();
        files.put("/download/tjz_seller.apk", "stand-in package".getBytes(UTF_8));
        lastId = 10000;
        for (Map<String, Object> user : t("users")) {
            EMChatManager.getInstance().createAccountOnServer(s(user.get("im_user_name")), s(user.get("im_user_pwd")));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.endsWith("/wsservice")) {
                out = gson.toJson(service(gson.fromJson(new String(body, UTF_8), Map.class))).getBytes(UTF_8);
            } else if (path.endsWith("/order_logistics_select")) {
                List<Map<String, Object>> traces = new ArrayList<>();
                for (Map<String, Object> row : where("logistics", "express_no", form(body).get("express_no"))) {
                    traces.add(pick(row, "time", "context"));
                }
                out = gson.toJson(Collections.singletonMap("data", traces)).getBytes(UTF_8);
            } else if (path.endsWith("/uploadimg.php")) {
                String name = "/img/upload" + id() + ".jpg";
                files.put(name, part(body, "Filedata"));
                out = (base + name).getBytes(UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                out = files.containsKey(path) ? files.get(path)
                        : path.startsWith("/img/") || path.startsWith("/gcode") ? PLACEHOLDER_PNG : null;
                type = "application/octet-stream";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> service(Map<String, Object> request) {
        String sns = s(request.get("sns"));
        p = request.get("parameter") instanceof Map ? (Map<String, Object>) request.get("parameter") : new HashMap<>();
        me = tokens.get(s(request.get("devicetoken")));
        if (me == null && !NO_LOGIN.contains(sns)) {
            return reply("11", "登录已过期，请重新登录！", null, null);
        }
        try {
            for (String[] list : LISTS) {
                if (list[0].equals(sns)) {
                    return ok(page(list.length < 3 ? t(list[1]) : where(list[1], list[2], p(list[2]))));
                }
            }
            return answer(sns, s(request.get("sessionId")));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply("1", "请求失败，请稍后再试！", null, null);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String sns, String sessionId) {
        Map<String, Object> row;
        Map<String, Object> user = user(p("user_id"));
        List<Map<String, Object>> rows;
        switch (sns) {
        // Start, login, account
        case "queryappversion":
            return reply("0", "", null, new LinkedHashMap<>(t("app_version").get(0)));
        case "newsellerlogin":
            row = one("users", "user_name", p("username"));
            if (row == null || s(row.get("pwd")).isEmpty()) {
                return reply("41", "手机号码尚未注册，请确认手机号是否有误！", null, null);
            }
            if (!s(row.get("pwd")).equalsIgnoreCase(p("pwd"))) {
                return reply("42", "密码错误，请重新输入！", null, null);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, row);
            // the device's push binding, where the server pushes to this seller
            put(row, "android_user_id", p("android_user_id"), "android_channel_id", p("android_channel_id"));
            Map<String, Object> login = new LinkedHashMap<>(row);
            login.remove("pwd");
            for (String key : LOGIN_NUMBERS) {
                login.put(key, money(row.get(key)));
            }
            login.put("token", token);
            return reply("0", "", null, login);
        case "validateuserisexist":
            return one("users", "user_name", p("mobile")) != null ? reply("7", "该手机号已经被注册！", null, null) : ok();
        case "getcheckcode":
            boolean known = one("users", "user_name", p("mobile")) != null;
            if ("update".equals(p("funtype")) && known) {
                return reply("7", "该手机号已经被注册！", null, null);
            }
            if ("forget".equals(p("funtype")) && !known) {
                return reply("41", "手机号码尚未注册，请确认手机号是否有误！", null, null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(p("mobile"), code);
            if (!sessionId.isEmpty()) {
                codes.put(sessionId, code);
            }
            return ok();
        case "verifycode":
            return checkCode(p("user_name"));
        case "verifyselleruserupdatemobilecode":
            return checkCode(sessionId);
        case "pwdRecovery":
            row = one("users", "user_name", p("user_name"));
            if (row == null) {
                return reply("41", "手机号码尚未注册，请确认手机号是否有误！", null, null);
            }
            row.put("pwd", p("new_pwd"));
            return ok();
        case "updatesellerusermobilegetcode":
            if (one("users", "user_name", p("mobile")) != null) {
                return reply("7", "该手机号已经被注册！", null, null);
            }
            user.put("user_name", p("mobile"));
            return ok();
        case "updateuserwechat":
            user.put("wechat_id", p("wechat"));
            return ok();
        case "updateuserinfoservice":
            for (String key : new String[] {"avatarUrl", "sex", "indiv_sign", "area", "nick_name"}) {
                if (p.containsKey(key)) {
                    user.put(key, p(key));
                }
            }
            return ok();
        case "querymyshopinfo":
            return ok(pick(user, "wechat_id", "avatar", "background"));
        case "updateUserAvatar":
            put(user, "avatar", p("avatar_url"), "avatarUrl", p("avatar_url"));
            return ok();
        case "updateuserbgimg":
            user.put("background", p("bg_url"));
            return ok();
        case "convertshorturl":
            return reply("0", "", null, map("newurl", base + "/s/" + Integer.toHexString(p("url").hashCode())));
        case "queryuserparentinfo":
            row = one("users", "mchat_id", user.get("parent_mchat_id"));
            return ok(row == null ? null : put(pick(row, "nick_name", "user_name", "sex"), "avaterUrl", row.get("avatarUrl")));
        case "queryuserreferee":
            row = one("users", "mchat_id", user.get("parent_mchat_id"));
            return reply("0", "", null, row == null ? null : map("nick_name", row.get("nick_name"), "phone", row.get("user_name")));
        case "updateuserreferee":
            row = one("users", "user_name", p("phone"));
            if (row == null) {
                return reply("13", "推荐人不存在，修改推荐人失败！", null, null);
            }
            user.put("parent_mchat_id", row.get("mchat_id"));
            return ok();

        // Home, IM, customer pool
        case "querymchatisserviceauth":
            return ok(pick(one("users", "mchat_id", p("mchat_id")), "is_investment_auth", "is_pass_advanced"));
        case "queryspecustomerisexist":
            return reply("0", "", null, map("is_exist", "true".equals(user.get("is_exist")) + ""));
        case "getgrabcustomer":
            return ok(where("pool", "recommend_mchat_id", ""));
        case "updateuserrecommend":
            row = one("pool", "user_id", p("user_id"));
            if (row == null || !s(row.get("recommend_mchat_id")).isEmpty()) {
                return reply("51", "该用户已经被抢了！", null, null);
            }
            row.put("recommend_mchat_id", p("recommend_mchat_id"));
            Map<String, Object> owner = one("users", "mchat_id", p("recommend_mchat_id"));
            t("customers").add(map("kind", "approved", "mchat_id", "", "user_id", owner == null ? "" : owner.get("user_id"),
                    "avatarUrl", "", "nick_name", row.get("nick_name"), "pay_time", now() + "",
                    "user_name", row.get("user_name"), "phone", row.get("user_name")));
            return ok();
        case "queryimuserinfo":
            List<String> names = Arrays.asList(p("im_user_name").split(","));
            rows = new ArrayList<>();
            for (Map<String, Object> u : t("users")) {
                if (names.contains(s(u.get("im_user_name")))) {
                    rows.add(put(pick(u, "im_user_name", "user_id", "indiv_sign", "sex", "role", "gmt_created", "area",
                            "avatarUrl", "wechat_id"), "im_nick_name", u.get("nick_name")));
                }
            }
            return ok(rows);
        case "querymchatusercarttypenumber":
            return reply("0", "", null, map("number", where("cart", "user_id", p("user_id")).size() + ""));
        case "querymessageunread":
            return reply("0", "", null, map("num", where("messages", "user_id", p("user_id"), "is_read", "0").size() + ""));

        // Purchase orders
        case "cancelselleragentorder":
            one("purchase_orders", "order_id", p("order_id")).put("order_status", "4");
            return ok();
        case "sellerorderconfirmreceipt":
            one("purchase_orders", "order_id", p("order_id")).put("order_status", "3");
            return ok();

        // Purchase mall, cart, checkout, pay
        case "querybrandgoodslist":
            return ok(page(where("goods", "brand_id", p("brand_id").isEmpty() ? null : p("brand_id"))));
        case "querygoodsbycatagoryidlist":
            return ok(page(filter(t("goods"), g -> under("categories", "cat_id", g.get("cat_id"), p("catagory_id")))));
        case "querycoregoodslist":
            return ok(page(where("goods", "is_core", "1")));
        case "querySellerGoodsDetail":
            row = new LinkedHashMap<>(goods(p("goods_id")));
            row.put("price", row.get("1".equals(user.get("type")) ? "dist_price" : "in_price"));
            row.putIfAbsent("combo_id", row.get("goods_id"));
            return ok(row);
        case "addorupdatemchatcart":
            Map<String, Object> goods = goods(p("goods_id"));
            row = one("cart", "user_id", p("user_id"), "goods_id", p("goods_id"), "sku_id", p("sku_id"));
            long number = (long) num(p("goods_number")) + (row == null ? 0 : (long) num(row.get("goods_number")));
            if (number > stock(goods, p("sku_id"))) {
                return reply("1", "该商品库存不足！", null, null);
            }
            if (row == null) {
                t("cart").add(row = map("id", id(), "user_id", p("user_id"), "goods_id", p("goods_id"),
                        "goods_name", goods.get("goods_name"), "goods_img", goods.get("goods_img"),
                        "cost_price", goods.get("price"), "sku_id", p("sku_id"),
                        "sku_value", p("sku_value").isEmpty() ? "属性:默认" : p("sku_value"),
                        "goods_type", p("goods_type"), "gmt_created", now() + ""));
            }
            put(row, "goods_number", number + "", "price", p("price"), "status", "1");
            return ok();
        case "querymchatusercart":
            rows = where("cart", "user_id", p("user_id"));
            for (Map<String, Object> item : rows) {
                item.put("stock_num", stock(goods(s(item.get("goods_id"))), s(item.get("sku_id"))) + "");
            }
            return ok(rows);
        case "removemchatcart":
            t("cart").removeIf(item -> p("id").equals(s(item.get("id"))));
            return ok();
        case "removeallmchatcart":
            t("cart").removeAll(where("cart", "user_id", p("user_id")));
            return ok();
        case "selectsellercart":
            List<String> selected = Arrays.asList(p("cart_id").split(","));
            for (Map<String, Object> item : where("cart", "user_id", me.get("user_id"))) {
                item.put("status", selected.contains(s(item.get("id"))) ? "1" : "0");
            }
            return ok();
        case "updateSellerGoodsNumberBatch":
            for (String pair : p("cart_id").split(";")) {
                row = one("cart", "user_id", p("user_id"), "id", pair.split(",")[0]);
                if (row != null) {
                    row.put("goods_number", pair.split(",")[1]);
                }
            }
            return ok();
        case "validatesellercartstock":
            for (Map<String, Object> item : (List<Map<String, Object>>) p.get("cart_data")) {
                Map<String, Object> stocked = goods(s(item.get("goods_id")));
                if (num(item.get("goods_number")) > stock(stocked, s(item.get("sku_id")))) {
                    return reply("18", stocked.get("goods_name") + "库存不足！", null, null);
                }
            }
            return ok();
        case "createagentorderbycart1_0":
        case "createdistorderbycart1_0":
            return createOrder();
        case "queryuserbalance":
            return ok(pick(user, "balance", "cumulative_revenue"));
        case "balancepayorder":
            row = one("purchase_orders", "order_id", p("order_id"));
            BigDecimal amount = money(row.get("order_amount"));
            if (money(user.get("balance")).compareTo(amount) < 0) {
                return reply("37", "账户余额不足！", null, null);
            }
            user.put("balance", money(user.get("balance")).subtract(amount).toPlainString());
            put(row, "pay_status", "1", "order_status", "1", "pay_name", "余额支付", "trade_no", "YE" + p("order_sn"));
            income(user, "进货支付", amount, "1", "1");
            return ok();
        case "getSellerPayKey":
            String wxpay = "appid=wx0000000000000000&partnerid=1900000000&prepayid=wx" + p("order_no")
                    + "&noncestr=" + id() + "&timestamp=" + now() + "&package=Sign=WXPay";
            return reply("0", "", null, map("packageSign", "alipay".equals(p("paycode")) ? payKey()
                    : wxpay + "&sign=" + Integer.toHexString(wxpay.hashCode()).toUpperCase()));

        // Buyer orders, customers
        case "queryOrderList":
        case "querydistorderlist":
            rows = where("orders", "user_id", p("user_id").isEmpty() ? null : p("user_id"),
                    "dist_mchat_id", p("dist_mchat_id").isEmpty() ? null : p("dist_mchat_id"));
            return ok(page(filter(rows, order -> p("status").equals(buyerStatus(order)))));
        case "cancelbuyerorder":
            one("orders", "order_id", p("order_id")).put("order_status", "4");
            return ok();
        case "queryapplyshoplist":
            return counted("num", where("applicants", "user_id", p("user_id")));
        case "querymchatcustomer":
            return counted("sum", where("customers", "kind", "mchat", "mchat_id", p("mchat_id")));
        case "querydistcustomerbymchat":
            return counted("sum", where("customers", "kind", "dist", "mchat_id", p("mchat_id")));
        case "queryapprovedlist":
        case "querydistcustomer":
            return counted("sum", where("customers", "kind", "approved", "user_id", p("user_id")));

        // Wallet
        case "queryuserbankisbind":
            return reply("0", "", null, map("bindbank", (one("banks", "user_id", p("user_id")) != null) + ""));
        case "queryusermonthtotal":
            SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
            String wanted = month.format(new Date((long) num(p("month")) * 1000));
            BigDecimal income = BigDecimal.ZERO;
            BigDecimal expenses = BigDecimal.ZERO;
            for (Map<String, Object> item : where("incomes", "user_id", p("user_id"))) {
                if (wanted.equals(month.format(new Date((long) num(item.get("time")) * 1000)))) {
                    if ("1".equals(item.get("type")) || "3".equals(item.get("type"))) {
                        expenses = expenses.add(money(item.get("money")));
                    } else {
                        income = income.add(money(item.get("money")));
                    }
                }
            }
            return reply("0", "", null, map("money", income.toPlainString(), "expenses", expenses.toPlainString()));
        case "querybankaccountday":
            return reply("0", "", null, new LinkedHashMap<>(t("withdraw_days").get(0)));
        // The withdraw screen's requests carry only {devicetype}: then the token's user and its account.
        case "queryuserbankinfo":
            return ok(where("banks", "user_id", p.containsKey("user_id") ? p("user_id") : me.get("user_id")));
        case "querycashtax":
            row = one("banks", "user_id", me.get("user_id"));
            return ok(where("cash_tax", "bank_id", p.containsKey("bank_id") || row == null ? p("bank_id") : row.get("bank_id")));
        case "withdrawscashservice":
            amount = money(p("amount"));
            row = one("banks", "user_id", p("user_id"));
            if (row == null) {
                return reply("38", "请先绑定提现帐号！", null, null);
            }
            if (amount.compareTo(money(t("cash_tax").get(0).get("cash_min_amount"))) < 0) {
                return reply("36", "提现的金额不能小于100元！", null, null);
            }
            if (money(user.get("balance")).compareTo(amount) < 0) {
                return reply("37", "账户余额不足！", null, null);
            }
            user.put("balance", money(user.get("balance")).subtract(amount).toPlainString());
            income(user, "提现到" + row.get("bank_name"), amount, "3", "0");
            return ok();
        case "createsellerbank":
        case "updatesellerbank":
            row = one("banks", "user_id", p("user_id"));
            if (row != null && "createsellerbank".equals(sns)) {
                return reply("35", "您已经绑定了支付宝帐号！", null, null);
            }
            if (row == null) {
                t("banks").add(row = map("user_id", p("user_id")));
            }
            Map<String, Object> bank = one("bank_types", "bank_id", p("bank_id"));
            put(row, "bank_id", p("bank_id"), "card_number", p("card_no"), "real_name", p("real_name"),
                    "bank_name", bank.get("bank_name"), "bank_logo", bank.get("bank_logo"));
            return ok();

        // Materials, academy, exams
        case "queryshare":
            return ok(page(where("shares", "cat_id", "all".equals(p("cattype")) ? null : p("cattype"))));
        case "updateshareforward":
            row = one("shares", "id", p("id"));
            row.put("forward_count", (long) (num(row.get("forward_count")) + num(p("forward_count"))) + "");
            return ok();
        case "queryvideobycategory":
            return ok(filter(t("videos"), video -> under("video_categories", "id", video.get("cat_id"), p("cat_id"))));
        case "updatemchatinvestmentauth":
            one("users", "mchat_id", p("mchat_id")).put("is_investment_auth", "1");
            return ok();
        case "updatemchatserviceauth":
            one("users", "mchat_id", p("mchat_id")).put("is_pass_advanced", "1");
            return ok();
        case "generateuserexamrecords":
            t("exam_records").add(put(new LinkedHashMap<>(p), "gmt_created", now() + ""));
            return ok();
        default:
            return reply("1", "请求失败，请稍后再试！", null, null);
        }
    }

    /** The user's selected cart rows become one purchase order (stock taken, cart rows removed). */
    private Map<String, Object> createOrder() {
        List<Map<String, Object>> items = where("cart", "user_id", p("user_id"), "status", "1");
        if (items.isEmpty()) {
            return reply("16", "订单提交失败", null, null);
        }
        BigDecimal amount = BigDecimal.ZERO;
        long count = 0;
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> goods = goods(s(item.get("goods_id")));
            long number = (long) num(item.get("goods_number"));
            if (number > stock(goods, s(item.get("sku_id")))) {
                return reply("18", s(goods.get("goods_name")) + "库存不足！", null, null);
            }
            goods.put("stock_num", (long) num(goods.get("stock_num")) - number + "");
            for (Map<String, Object> sku : skus(goods)) {
                if (s(sku.get("sku_id")).equals(s(item.get("sku_id")))) {
                    sku.put("stock_num", (long) num(sku.get("stock_num")) - number + "");
                }
            }
            amount = amount.add(money(item.get("price")).multiply(BigDecimal.valueOf(number)));
            count += number;
            lines.add(pick(item, "goods_img", "goods_name", "price", "goods_number", "sku_value"));
        }
        t("cart").removeAll(items);
        String id = id();
        String sn = "TJZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
        t("purchase_orders").add(0, map("order_id", id, "user_id", p("user_id"), "order_sn", sn, "pay_status", "0",
                "order_status", "0", "shipping_status", "0", "type", p("type"), "ordertype", "1",
                "gmt_created", now() + "", "order_amount", amount.setScale(2).toPlainString(),
                "order_goods_number", count + "", "order_goods", lines, "consignee", p("consignee"),
                "mobile", p("mobile"), "province", p("province_name"), "city", p("city_name"),
                "district", p("district_name"), "address", p("address"), "pay_name", "", "trade_no", "",
                "shipping_name", "", "express_no", ""));
        return reply("0", "", null, map("order_id", id, "orderSN", sn,
                "orderName", lines.get(0).get("goods_name") + (lines.size() > 1 ? "等" : "")));
    }

    private Map<String, Object> checkCode(String key) {
        return !p("code").isEmpty() && p("code").equals(codes.get(key)) ? ok() : reply("6", "验证码错误！", null, null);
    }

    /** The buyer-order tab (1 to pay, 2 to ship, 3 shipped, 4 done; 0 cancelled) of an order. */
    private static String buyerStatus(Map<String, Object> order) {
        String orderStatus = s(order.get("order_status"));
        if ("0".equals(order.get("pay_status"))) {
            return "4".equals(orderStatus) ? "0" : "1";
        }
        if ("0".equals(order.get("shipping_status"))) {
            return "2";
        }
        return "1".equals(order.get("shipping_status")) && "012".contains(orderStatus) ? "3" : "4";
    }

    private void income(Map<String, Object> user, String memo, BigDecimal money, String type, String status) {
        t("incomes").add(0, map("user_id", user.get("user_id"), "avatarUrl", "", "memo", memo, "time", now() + "",
                "money", money.toPlainString(), "type", type, "status", status));
    }

    private String payKey() {
        if (payKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                payKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return payKey;
    }

    // Store helpers

    private List<Map<String, Object>> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given key/value pairs; a null value matches every row. */
    private List<Map<String, Object>> where(String table, Object... keyValues) {
        return filter(t(table), row -> {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null && !s(keyValues[i + 1]).equals(s(row.get(keyValues[i])))) {
                    return false;
                }
            }
            return true;
        });
    }

    private Map<String, Object> one(String table, Object... keyValues) {
        List<Map<String, Object>> rows = where(table, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> test) {
        return rows.stream().filter(test).collect(Collectors.toList());
    }

    /** Whether a category id is the wanted one or one of its children. */
    private boolean under(String table, String key, Object id, String wanted) {
        Map<String, Object> category = one(table, key, id);
        return wanted.equals(s(id)) || category != null && wanted.equals(s(category.get("parent_id")));
    }

    private Map<String, Object> user(String userId) {
        return one("users", "user_id", userId);
    }

    private Map<String, Object> goods(String id) {
        Map<String, Object> goods = one("goods", "goods_id", id);
        return goods != null ? goods : one("goods", "combo_id", id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> skus(Map<String, Object> goods) {
        return goods.get("sku_list") instanceof List ? (List<Map<String, Object>>) goods.get("sku_list") : new ArrayList<>();
    }

    private static long stock(Map<String, Object> goods, String skuId) {
        for (Map<String, Object> sku : skus(goods)) {
            if (s(sku.get("sku_id")).equals(skuId)) {
                return (long) num(sku.get("stock_num"));
            }
        }
        return (long) num(goods.get("stock_num"));
    }

    private List<Map<String, Object>> page(List<Map<String, Object>> rows) {
        int page = (int) num(p("page"));
        if (page < 1) {
            return rows;
        }
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE));
    }

    private String id() {
        return ++lastId + "";
    }

    private String p(String key) {
        return s(p.get(key));
    }

    // Reply helpers

    private Map<String, Object> ok() {
        return reply("0", "", null, null);
    }

    private Map<String, Object> ok(Map<String, Object> row) {
        return ok(row == null ? null : Collections.singletonList(row));
    }

    private Map<String, Object> ok(List<Map<String, Object>> rows) {
        return reply("0", "", rows, null);
    }

    private Map<String, Object> counted(String key, List<Map<String, Object>> rows) {
        return reply("0", "", page(rows), map(key, rows.size() + ""));
    }

    /** The envelope: rows as maps of strings (nested lists as JSON text), parameter at least {}. */
    private Map<String, Object> reply(String code, String message, List<Map<String, Object>> rows,
            Map<String, Object> parameter) {
        List<Map<String, String>> entity = new ArrayList<>();
        for (Map<String, Object> row : rows == null ? Collections.<Map<String, Object>>emptyList() : rows) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> field : row.entrySet()) {
                out.put(field.getKey(), field.getValue() instanceof String ? (String) field.getValue() : gson.toJson(field.getValue()));
            }
            entity.add(out);
        }
        return map("code", code, "responseMessage", message,
                "dataset", Collections.singletonList(Collections.singletonMap("entity", entity)),
                "parameter", parameter == null ? new HashMap<>() : parameter);
    }

    private static Map<String, Object> map(Object... keyValues) {
        return put(new LinkedHashMap<>(), keyValues);
    }

    private static Map<String, Object> put(Map<String, Object> row, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, row.containsKey(key) ? row.get(key) : "");
        }
        return out;
    }

    private static String s(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue() + "";
        }
        return value == null ? "" : value.toString();
    }

    private static double num(Object value) {
        return s(value).isEmpty() ? 0 : Double.parseDouble(s(value));
    }

    private static BigDecimal money(Object value) {
        return s(value).isEmpty() ? BigDecimal.ZERO : new BigDecimal(s(value));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // HTTP helpers

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                fields.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
            }
        }
        return fields;
    }

    /** The content of a multipart body's part of the given name. */
    private static byte[] part(byte[] body, String name) {
        String text = new String(body, ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"" + name + "\"")) + 4;
        return text.substring(start, text.indexOf("\r\n" + boundary, start)).getBytes(ISO_8859_1);
    }
}
