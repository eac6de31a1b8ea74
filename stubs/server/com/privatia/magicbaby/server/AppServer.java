// 应用服务器（AppUrl）的替身：真正的服务器在这里拿不到，测试和启动宿主在本机回环地址上用它。
package com.privatia.magicbaby.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * 内存里的服务端：状态取自 stubs/server/seed.json（相对项目根目录），每个应答都是
 * {"retcode","retdesc","retcontent"}，由请求和当前状态算出。
 */
public class AppServer {

    // 0000、1001 取自 AppStatus；其余拒绝码为本替身自定（避开客户端自用的 8000/9999/4000）
    static final String OK = "0000", BAD_TOKEN = "1001", BAD_PARAM = "2001", BAD_CODE = "2002",
            NO_PRODUCT = "2003", UNPAID = "3001";
    static final String SEED = "stubs/server/seed.json";
    static final String KAN = "宝宝看";
    // 更新包：构建做出的应用资源包（未签名，应用的签名校验会拒绝它）
    static final String APK = "target/resources.ap_";

    static class Product { long id; String name, desc, pic, type, bannerimg, createtime; double price; int jingxuan, ptype; }
    static class Chapter { int id; long productId; String name, filename; int free; }
    static class User { String token, nickname, pic, mobile, expires; int memberType; }
    static class Order { String mobile, subject, createtime, total_amount; int type; long productId; }
    static class Update { String version, url, description, update; }
    static class Seed { List<Product> products; List<Chapter> chapters; List<User> users; List<Order> orders; Update update; }

    private static AppServer instance;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private Seed state;
    private int orderCount;

    private AppServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 每个 JVM 只启动一次，并在 AppUrl 加载之前把 magicbaby.domain（及更新地址 magicbaby.update）指向本服务 */
    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("magicbaby.domain", instance.baseUrl());
            System.setProperty("magicbaby.update", instance.baseUrl() + "apk/update.xml");
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** 该手机号最近发出、还没用掉的验证码 */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** 该手机号用户当前的 token */
    public synchronized String tokenFor(String mobile) {
        for (User u : state.users) if (u.mobile.equals(mobile)) return u.token;
        return null;
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<String> chapterFiles() {
        return state.chapters.stream().map(c -> c.filename).collect(Collectors.toList());
    }

    /** 状态回到种子数据 */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        feedbacks.clear();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        p.putAll(params(body.toString("UTF-8")));
        if (path.equals("product/getPic.json")) {
            send(ex, "image/png", picture(p.get("pic")));
        } else if (path.equals("apk/update.xml")) {
            send(ex, "text/xml; charset=utf-8", updateXml().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(state.update.url) && Files.exists(Paths.get(APK))) {
            send(ex, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(APK)));
        } else {
            Object[] answer = answer(path, p);
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("retcode", answer[0]);
            json.put("retdesc", answer[1]);
            json.put("retcontent", answer[2]);
            send(ex, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 算出 {retcode, retdesc, retcontent}；未知路径为 null */
    private Object[] answer(String path, Map<String, String> p) throws IOException {
        String mobile = p.get("mobile");
        switch (path) {
            case "login/getCode":
                if (mobile == null || !mobile.matches("\\d{11}")) return no(BAD_PARAM, "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                // The code is only printed to standard output here and no SMS is sent to the
                // phone, so a test has to read it back with codeFor, which returns it until a
                // successful login removes it.
                System.out.println("[短信] " + mobile + " 验证码: " + code);
                return ok("验证码已发送");
            case "login/login":
                if (mobile == null || codes.get(mobile) == null || !codes.get(mobile).equals(p.get("code")))
                    return no(BAD_CODE, "验证码错误");
                codes.remove(mobile);
                User user = state.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
                if (user == null) {
                    user = new User();
                    user.mobile = mobile;
                    user.nickname = "宝宝" + mobile.substring(7);
                    user.pic = "";
                    user.expires = "";
                    state.users.add(user);
                }
                user.token = UUID.randomUUID().toString().replace("-", "");
                return ok(user);
        }
        if (!knownPath(path)) return null;
        User user = state.users.stream().filter(u -> u.token != null && u.token.equals(p.get("token")))
                .findFirst().orElse(null);
        if (user == null) return no(BAD_TOKEN, "身份超时!");
        switch (path) {
            case "login/tokenLogin":
                return ok(user);
            case "user/feedback":
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) return no(BAD_PARAM, "反馈内容不能为空");
                feedbacks.add(content);
                return ok("感谢您的反馈");
            case "user/getOrderList.json":
                List<Object> orders = new ArrayList<>();
                for (Order o : state.orders) {
                    if (!o.mobile.equals(user.mobile)) continue;
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("type", o.type);
                    Product product = product(o.productId);
                    if (product != null) bean.put("product", withLock(product, user));
                    bean.put("subject", o.subject);
                    bean.put("createtime", o.createtime);
                    bean.put("total_amount", o.total_amount);
                    orders.add(bean);
                }
                return ok(page(orders, p));
            case "product/lunbo.json":
                return ok(products(x -> x.bannerimg != null && !x.bannerimg.isEmpty(), user));
            case "product/jingxuan.json":
                return ok(products(x -> x.jingxuan == 1, user));
            case "product/baobaokanlast.json":
                List<JsonObject> latest = products(x -> KAN.equals(x.type), user);
                latest.sort(Comparator.comparing((JsonObject o) -> o.get("createtime").getAsString()).reversed());
                return ok(latest);
            case "product/getProduct.json":
                Product product = product(number(p.get("id"), -1));
                return product == null ? no(NO_PRODUCT, "专辑不存在") : ok(withLock(product, user));
            case "product/getChapterList.json":
                long productId = number(p.get("where[productId]"), -1);
                if (product(productId) == null) return no(NO_PRODUCT, "专辑不存在");
                List<JsonObject> chapters = new ArrayList<>();
                for (Chapter c : state.chapters) {
                    if (c.productId != productId) continue;
                    JsonObject o = gson.toJsonTree(c).getAsJsonObject();
                    o.remove("productId");
                    chapters.add(o);
                }
                return ok(chapters);
            case "product/searchProduct.json":
                String key = p.get("key") == null ? "" : p.get("key");
                return ok(page(products(x -> x.name.contains(key) || (x.desc != null && x.desc.contains(key)), user), p));
            case "pay/getOrder.json":
                // 支付宝式的订单串：key=value，值按 UTF-8 编码
                StringBuilder order = new StringBuilder("out_trade_no=" + orderNo("ZFB"));
                for (String k : new String[]{"subject", "body", "total_amount", "type", "productId", "days"}) {
                    order.append('&').append(k).append('=')
                            .append(URLEncoder.encode(p.get(k) == null ? "" : p.get(k), "UTF-8"));
                }
                return ok(order.toString());
            case "pay/getTianyiOrder.json":
                return ok(orderNo("TY"));
            default: // pay/getTianyiPay.json：话费支付没有重建，一律未支付
                return no(UNPAID, "话费支付暂不可用，订单未支付");
        }
    }

    private static boolean knownPath(String path) {
        return path.matches("login/tokenLogin|user/(feedback|getOrderList\\.json)"
                + "|product/(lunbo|jingxuan|baobaokanlast|getProduct|getChapterList|searchProduct)\\.json"
                + "|pay/(getOrder|getTianyiOrder|getTianyiPay)\\.json");
    }

    private static Object[] ok(Object content) {
        return new Object[]{OK, "请求成功", content};
    }

    private static Object[] no(String code, String desc) {
        return new Object[]{code, desc, null};
    }

    private Product product(long id) {
        return state.products.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    private List<JsonObject> products(Predicate<Product> filter, User user) {
        return state.products.stream().filter(filter).map(x -> withLock(x, user)).collect(Collectors.toList());
    }

    /** lock：免费、买过或会员包含（1、3 含宝宝看，2、3 含宝宝听，仅 ptype 2）为 0，否则 1 */
    private JsonObject withLock(Product product, User user) {
        int m = user.memberType;
        boolean open = product.ptype == 0
                || state.orders.stream().anyMatch(o -> o.mobile.equals(user.mobile) && o.productId == product.id)
                || product.ptype == 2 && (KAN.equals(product.type) ? m == 1 || m == 3 : m == 2 || m == 3);
        JsonObject o = gson.toJsonTree(product).getAsJsonObject();
        o.addProperty("lock", open ? 0 : 1);
        return o;
    }

    /** 分页：page 从 1 开始，超出末尾为空页 */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int limit = (int) number(p.get("limit"), 10);
        long from = (number(p.get("page"), 1) - 1) * limit;
        return all.stream().skip(Math.max(0, from)).limit(limit).collect(Collectors.toList());
    }

    private static long number(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String orderNo(String prefix) {
        return String.format("%s%s%04d", prefix, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), ++orderCount);
    }

    private String updateXml() {
        Update u = state.update;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info><version>" + xml(u.version) + "</version><url>"
                + xml(baseUrl() + u.url) + "</url><description>" + xml(u.description) + "</description><update>"
                + xml(u.update) + "</update></info>\n";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 占位图：一块纯色，颜色随图片名变化 */
    private static byte[] picture(String pic) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((String.valueOf(pic).hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
