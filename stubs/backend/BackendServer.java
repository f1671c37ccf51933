// Stand-in for the app's backend server (HttpUtils.BASE_URL), data in memory; the SMS gateway, billing and push service are stand-ins inside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    // 无需 token 的接口
    private static final Set<String> OPEN = Set.of("/webapi/user/register", "/webapi/user/login",
            "/webapi/user/sendMessageCode", "/webapi/config/findConfig");
    // 定位历史替身：测试放入某一时刻上传的位置
    public synchronized void addLocation(String user, Date time, String lat, String lon) {
        Loc l = new Loc();
        l.lat = lat;
        l.lon = lon;
        addLocation(user, time, l);
    }

    private void addLocation(String user, Date time, Loc l) {
        l.createTime = timeFormat.format(time);
        l.time = parseTime(l.createTime);
        locations.computeIfAbsent(user, k -> new ArrayList<>()).add(l);
    }

    // 计费替身的商户号
    private static final String PARTNER_ID = "1000000001";

    private static class User {
        String name, password;
        int isShare; // 0 = 共享位置
        long expireTime;
    }

    private static class FriendRequest {
        long id;
        String from, to;
    }

    private static class Product {
        String id, name, desc;
        double price;
        int days;
    }

    private static class Order {
        String id, user;
        Product product;
        int status = 1; // 1 处理中 2 已支付 3 已退款 4 已关闭
    }

    private static class Loc {
        long time;
        String createTime, lat, lon, address;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Endpoint {
        Object call(Req r);
    }

    private static class Req {
        String user;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        HttpExchange exchange;

        String str(String key) {
            if (query.containsKey(key)) {
                return query.get(key);
            }
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull() && !e.isJsonPrimitive()) {
                throw new Fail(400, "参数 " + key + " 格式错误");
            }
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String need(String key) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(400, "缺少参数 " + key);
            }
            return v.trim();
        }

        long needLong(String key) {
            try {
                return Long.parseLong(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数 " + key + " 不是数字");
            }
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final HttpServer server;
    private final Properties settings = new Properties();
    private final Map<String, Product> products = new TreeMap<>((a, b) ->
            a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> username
    private final Map<String, String> codes = new HashMap<>(); // phone -> last code
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<Long, FriendRequest> requests = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, List<Loc>> locations = new HashMap<>();
    private final Map<String, List<String[]>> pushes = new HashMap<>();
    private long nextRequestId = 1;
    private long nextOrderId = 100001;

    private BackendServer(int port, File settingsFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            if (!key.startsWith("product.")) {
                continue;
            }
            String[] parts = settings.getProperty(key).split("\\|", -1);
            if (parts.length != 4) {
                throw new IOException("bad product setting " + key + ": name|price|desc|days");
            }
            Product p = new Product();
            p.id = key.substring("product.".length());
            p.name = parts[0].trim();
            p.price = Double.parseDouble(parts[1].trim());
            p.desc = parts[2].trim();
            p.days = Integer.parseInt(parts[3].trim());
            products.put(p.id, p);
        }
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, File settings) throws IOException {
        BackendServer b = new BackendServer(port, settings);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // 计费替身：测试把订单改为 2 已支付 / 3 已退款 / 4 已关闭
    public synchronized void setOrderStatus(String orderId, int status) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (status == 2 && o.status != 2) {
            User u = users.get(o.user);
            if (u != null) {
                u.expireTime = Math.max(System.currentTimeMillis(), u.expireTime) + o.product.days * DAY_MS;
            }
        }
        o.status = status;
    }

    public synchronized List<String[]> pushes(String alias) {
        List<String[]> list = pushes.remove(alias);
        return list == null ? new ArrayList<>() : list;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        File settings = new File(args.length > 1 ? args[1] : "stubs/backend/backend.properties");
        BackendServer b = start(port, settings);
        System.out.println("backend listening on " + b.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject env = new JsonObject();
        try {
            Endpoint e = endpoints.get(ex.getRequestURI().getPath());
            if (e == null) {
                throw new Fail(404, "接口不存在");
            }
            Req r = read(ex);
            if (!OPEN.contains(ex.getRequestURI().getPath())) {
                r.user = tokens.get(ex.getRequestHeaders().getFirst("authentication"));
                if (r.user == null) {
                    throw new Fail(401, "登录已失效，请重新登录");
                }
            }
            Object data = e.call(r);
            env.addProperty("code", 200);
            env.addProperty("message", "成功");
            if (data != null) {
                env.add("data", gson.toJsonTree(data));
            }
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            env.addProperty("code", 400);
            env.addProperty("message", "请求错误: " + e);
        }
        byte[] out = env.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    r.query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (!text.isEmpty()) {
            try {
                JsonElement e = new JsonParser().parse(text);
                if (!e.isJsonObject()) {
                    throw new Fail(400, "请求体不是 JSON 对象");
                }
                r.body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw e instanceof Fail ? e : new Fail(400, "请求体不是 JSON");
            }
        }
        return r;
    }

    private void routes() {
        // 用户
        endpoints.put("/webapi/user/register", r -> {
            String name = r.need("username");
            String password = r.need("password");
            if (users.containsKey(name)) {
                throw new Fail(400, "该账号已注册");
            }
            if ("1".equals(settings.getProperty("isVerification", "0").trim()) && "1".equals(r.str("isVerification"))) {
                String code = codes.get(name);
                if (code == null || !code.equals(r.need("verifyCode"))) {
                    throw new Fail(400, "验证码错误");
                }
                codes.remove(name);
            }
            User u = new User();
            u.name = name;
            u.password = password;
            users.put(name, u);
            return new JsonObject();
        });
        endpoints.put("/webapi/user/login", r -> {
            User u = users.get(r.need("username"));
            if (u == null || !u.password.equals(r.need("password"))) {
                throw new Fail(400, "账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.name);
            Map<String, Object> config = map("isCharge", 1,
                    "isAlipay", intSetting("isAlipay"), "isWchat", intSetting("isWchat"),
                    "wxAppid", settings.getProperty("wxAppid", "").trim(), "kfqq", settings.getProperty("kfqq", "").trim());
            Map<String, String> extra = new HashMap<>();
            extra.put("isPayPrompt", settings.getProperty("isPayPrompt", "0").trim());
            return map("userVo", map("token", token, "config", config,
                    "productFeature", map("expireTime", u.expireTime), "map", extra));
        });
        endpoints.put("/webapi/user/sendMessageCode", r -> {
            String phone = r.need("phone");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[sms] to " + phone + ": " + code);
            return new JsonObject();
        });
        endpoints.put("/webapi/user/findUser", r -> map("isShare", user(r.need("username")).isShare));
        endpoints.put("/webapi/user/updateUser", r -> {
            String v = r.exchange.getRequestHeaders().getFirst("isShare");
            if (v == null) {
                v = r.need("isShare");
            }
            if (!v.equals("0") && !v.equals("1")) {
                throw new Fail(400, "isShare 只能是 0 或 1");
            }
            User u = users.get(r.user);
            u.isShare = Integer.parseInt(v);
            return map("isShare", u.isShare);
        });
        endpoints.put("/webapi/user/logoutUser", r -> {
            String me = r.user;
            users.remove(me);
            tokens.values().removeIf(me::equals);
            for (String f : friendsOf(me)) {
                friendsOf(f).remove(me);
            }
            friends.remove(me);
            requests.values().removeIf(q -> q.from.equals(me) || q.to.equals(me));
            locations.remove(me);
            return null;
        });

        // 好友
        endpoints.put("/webapi/friend/checkSendFriendRequest", r -> {
            String name = r.need("friendUsername");
            int check = !users.containsKey(name) ? 0 : friendsOf(r.user).contains(name) ? 1 : 2;
            return map("check", check);
        });
        endpoints.put("/webapi/friend/sendFriendRequest", r -> {
            String to = user(r.need("friendUsername")).name;
            if (to.equals(r.user)) {
                throw new Fail(400, "不能添加自己为好友");
            }
            if (friendsOf(r.user).contains(to)) {
                throw new Fail(400, "对方已经是您的好友");
            }
            for (FriendRequest q : requests.values()) {
                if (q.from.equals(r.user) && q.to.equals(to)) {
                    throw new Fail(400, "已发送过好友申请，请等待对方处理");
                }
            }
            FriendRequest q = new FriendRequest();
            q.id = nextRequestId++;
            q.from = r.user;
            q.to = to;
            requests.put(q.id, q);
            push(to, "TITLE_ADD_FRIEND", r.user);
            return null;
        });
        endpoints.put("/webapi/friend/queryFriendRequest", r -> {
            String to = r.need("toUsername");
            List<Object> list = new ArrayList<>();
            for (FriendRequest q : requests.values()) {
                if (q.to.equals(to)) {
                    list.add(map("id", String.valueOf(q.id), "fromUsername", q.from, "toUsername", q.to));
                }
            }
            return map("pageInfo", map("list", page(list, r)));
        });
        endpoints.put("/webapi/friend/dealFriendRequest", r -> {
            long id = r.needLong("friendRequestId");
            String agree = r.need("agree");
            if (!agree.equals("true") && !agree.equals("false")) {
                throw new Fail(400, "参数 agree 只能是 true 或 false");
            }
            FriendRequest q = requests.get(id);
            if (q == null || !q.to.equals(r.user)) {
                throw new Fail(400, "好友申请不存在");
            }
            requests.remove(id);
            boolean yes = agree.equals("true");
            if (yes) {
                friendsOf(q.from).add(q.to);
                friendsOf(q.to).add(q.from);
            }
            push(q.from, "TITLE_ACCEPT_FRIEND_REQUEST", r.user + (yes ? ",0" : ",1"));
            return null;
        });
        endpoints.put("/webapi/friend/queryFriend", r -> {
            List<Object> list = new ArrayList<>();
            for (String f : friendsOf(r.need("username"))) {
                list.add(map("friendUsername", f));
            }
            return map("pageInfo", map("list", page(list, r)));
        });
        endpoints.put("/webapi/friend/requestFriendLocation", r -> {
            String friend = friend(r, r.need("friendUsername"));
            push(friend, "TITLT_FRIEND_LOCATION_REQUEST", r.user);
            return null;
        });
        endpoints.put("/webapi/friend/dealFriendLocationRequest", r -> {
            String friend = friend(r, r.need("friendUsername"));
            String agreement = r.need("agreement");
            if (!agreement.equals("0") && !agreement.equals("1")) {
                throw new Fail(400, "agreement 只能是 0 或 1");
            }
            push(friend, "TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", r.user + "," + agreement);
            return null;
        });

        // 产品、订单
        endpoints.put("/webapi/product/queryProduct", r -> {
            List<Object> list = new ArrayList<>();
            for (Product p : products.values()) {
                list.add(map("id", p.id, "productName", p.name, "price", p.price, "productDesc", p.desc));
            }
            return map("list", list);
        });
        endpoints.put("/webapi/order/createOrder", r -> {
            Product p = products.get(r.need("productId"));
            if (p == null) {
                throw new Fail(400, "产品不存在");
            }
            long payType = r.needLong("payType");
            if (payType != 0 && payType != 1) {
                throw new Fail(400, "不支持的支付方式");
            }
            if (intSetting(payType == 1 ? "isWchat" : "isAlipay") != 1) {
                throw new Fail(400, payType == 1 ? "微信支付未开通" : "支付宝支付未开通");
            }
            Order o = new Order();
            o.id = String.valueOf(nextOrderId++);
            o.user = r.user;
            o.product = p;
            orders.put(o.id, o);
            String amount = String.format(Locale.ROOT, "%.2f", p.price);
            String paymentData;
            if (payType == 1) {
                Map<String, String> wx = new TreeMap<>();
                wx.put("appid", settings.getProperty("wxAppid", "").trim());
                wx.put("noncestr", new BigInteger(128, random).toString(16));
                wx.put("package", "Sign=WXPay");
                wx.put("partnerid", PARTNER_ID);
                wx.put("prepayid", "wx" + o.id + new BigInteger(64, random).toString(16));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder s = new StringBuilder();
                for (Map.Entry<String, String> en : wx.entrySet()) {
                    s.append(s.length() == 0 ? "" : "&").append(en.getKey()).append('=').append(en.getValue());
                }
                // WeChat Pay's v2 signature hashes the sorted fields with the merchant API key
                // appended; this stub hashes the fields alone, so WeChat would not accept the
                // sign.
                wx.put("sign", md5(s.toString()));
                wx.put("packageValue", wx.remove("package"));
                paymentData = gson.toJson(wx);
            } else {
                // Alipay's app payment expects a merchant-signed order string carrying fields such
                // as app_id, method and biz_content; this stub sends only unsigned order fields.
                paymentData = "out_trade_no=" + o.id + "&total_amount=" + amount
                        + "&subject=" + encode(p.name) + "&body=" + encode(p.desc)
                        + "&timestamp=" + encode(timeFormat.format(new Date()));
            }
            System.out.println("[billing] order " + o.id + " by " + o.user + ": " + p.name + " " + amount);
            return map("orderVo", map("id", o.id, "paymentData", paymentData));
        });
        endpoints.put("/webapi/order/orderStatus", r -> {
            Order o = orders.get(r.need("orderId"));
            if (o == null || !o.user.equals(r.user)) {
                throw new Fail(400, "订单不存在");
            }
            return map("order", map("status", o.status));
        });

        // 位置
        endpoints.put("/webapi/location/addLocationRecord", r -> {
            Loc l = new Loc();
            l.lat = r.need("lat");
            l.lon = r.need("lon");
            try {
                Double.parseDouble(l.lat);
                Double.parseDouble(l.lon);
            } catch (NumberFormatException e) {
                throw new Fail(400, "经纬度格式错误");
            }
            l.address = r.str("address");
            addLocation(r.user, new Date(), l);
            return new JsonObject();
        });
        endpoints.put("/webapi/location/queryFriendLocationRecord", r -> {
            String name = r.need("username");
            long start = parseTime(r.need("startDate"));
            long end = parseTime(r.need("endDate"));
            if (!name.equals(r.user)) {
                friend(r, name);
                if (users.get(name).isShare != 0) {
                    throw new Fail(400, "好友未开启位置共享");
                }
            }
            List<Loc> found = new ArrayList<>();
            for (Loc l : locations.getOrDefault(name, new ArrayList<>())) {
                if (l.time >= start && l.time <= end) {
                    found.add(l);
                }
            }
            // 最新的在前
            found.sort((a, b) -> Long.compare(b.time, a.time));
            List<Object> list = new ArrayList<>();
            for (Loc l : found) {
                list.add(map("createTime", l.createTime, "lat", l.lat, "lon", l.lon));
            }
            return map("list", list);
        });

        // 配置
        endpoints.put("/webapi/config/findConfigAddress", r -> {
            r.need("city");
            return map("isFree", 0); // 没有免费城市
        });
        endpoints.put("/webapi/config/findConfig", r -> {
            Map<String, String> m = new HashMap<>();
            m.put("isVerification", settings.getProperty("isVerification", "0").trim());
            return map("resultMap", m);
        });
    }

    private User user(String name) {
        User u = users.get(name);
        if (u == null) {
            throw new Fail(400, "用户不存在");
        }
        return u;
    }

    private Set<String> friendsOf(String name) {
        return friends.computeIfAbsent(name, k -> new LinkedHashSet<>());
    }

    // 返回 name，若不是调用者的好友则失败
    private String friend(Req r, String name) {
        if (!friendsOf(r.user).contains(name)) {
            throw new Fail(400, "对方不是您的好友");
        }
        return name;
    }

    private void push(String alias, String title, String message) {
        pushes.computeIfAbsent(alias, k -> new ArrayList<>()).add(new String[]{title, message});
        System.out.println("[push] to " + alias + ": " + title + " " + message);
    }

    // pageNum 0 和 1 都是第一页
    private List<Object> page(List<Object> all, Req r) {
        int num = (int) r.needLong("pageNum");
        int size = (int) r.needLong("pageSize");
        if (num < 0 || size <= 0) {
            throw new Fail(400, "分页参数错误");
        }
        int from = (Math.max(num, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private int intSetting(String key) {
        try {
            return Integer.parseInt(settings.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long parseTime(String s) {
        try {
            return timeFormat.parse(s).getTime();
        } catch (ParseException e) {
            throw new Fail(400, "时间格式应为 yyyy-MM-dd HH:mm:ss");
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
