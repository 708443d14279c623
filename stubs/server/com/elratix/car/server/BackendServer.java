// Stands in for the app's backend: a small working replacement (JDK HttpServer + Gson, state in memory, seeded from seed.json) on 127.0.0.1.
package com.elratix.car.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/*
 * POST (or GET) /api/<App.WsMethod> with form-encoded UTF-8 parameters (query parameters too) answers
 * {"errCode","errMsg","data"}: "0" is success, "1" a refusal with a Chinese errMsg. Lists are
 * data.datalist plus data.page {tp = page count, tr = rows, cp = page} (ints) from pageno/pagesize
 * (no pagesize: one page). It also serves /h5/... pages (whose links call the app's window.android:
 * login, sellCar, editCar), /uploads/<n>.jpg (stored Base64 uploads) and
 * /img/<name>.png (generated solid placeholders). Every "/..." string it sends (each part of a ";"-joined
 * picture list) is made absolute with the request's Host header. Scalars are JSON strings; prices are in 万
 * (used-car "price" a bare number, sell_price/guide_price with "万"), mileage in 万公里, distance as "<km>km".
 *
 * Seeded accounts (the app sends MD5(password); compared case-insensitively):
 *   13800000001 / 123456  user 1, user_type 1 (个人); open id "openid-test-0001" is bound to it
 *   13800000002 / 123456  user 2, user_type 2 (商户), also a dealer
 *   13800000003 / 123456  user 3, user_type 3 (场内商户), also a dealer
 * Dealers are the users of type 2 and 3 (2, 3, 101..112; the 101..112 have no password).
 * SMS codes: 6 random digits printed as "SMS to <phone>: <code>", valid 5 minutes for the type they
 * were sent for (1 register, 2 reset, 3 bind), used once.
 * Filters: brand_id, series_id, dealer_id, is_recommend, is_index, type_id (dealers: 1 sells new cars,
 * 2 used cars, 3 neither), keyword, search_str {"<search_type>":"<value_id>",...}: value_id "0" is 不限,
 * an option with min/max keeps rows whose number min <= x < max (price, mileage, distance), others
 * match exactly (level 1 轿车, 2 SUV); distance applies only when lat/lng are known (not 0).
 * Valuation: estimate (万) = guide × 0.90 × 0.85^age × max(0.5, 1 − 0.02 × mileage) × condition
 * (良好 1.00, 一般 0.92, 差 0.80), age = years since card_date; the page shows it ±5%.
 */
public class BackendServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] USER_KEYS = {"user_name", "phone", "nick_name", "head_portrait", "sex", "birthday",
            "user_type", "link_man", "tel", "city_id", "area_id", "address", "lat", "lng", "business_type",
            "business_license_no", "business_license_pic", "card_no", "card_no_pic", "contract_pic", "recommend",
            "authentication", "intro"};
    private static final String[] EDITABLE = {"nick_name", "sex", "birthday", "link_man", "tel", "area_id", "address",
            "business_type", "business_license_no", "business_license_pic", "card_no", "card_no_pic", "contract_pic"};
    private static final String[] CAR_KEYS = {"brand_id", "brand_name", "model_id", "model_name", "insurance_expire",
            "checkin_date", "checkin_province", "checkin_city", "mileage", "price", "address", "finance_service",
            "appearance_pic", "internal_pic", "engine_pic", "detials_pic", "contents"};
    private static final String[] MY_PAGES = {"follow_car", "follow_shop", "appointment", "order", "my_car", "message", "sell"};
    private static final String[] STATIC_PAGES = {"activity", "coupon", "maintenance", "illegal", "inspection", "loans", "finance"};

    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>(), pendingBind = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final Random random = new Random();

    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("BackendServer on http://127.0.0.1:" + s.getPort());
    }

    private BackendServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        for (String k : new String[]{"appointments", "valuations", "feedbacks"}) db.add(k, new JsonArray());
        for (JsonObject u : rows("users")) fillUser(u);
        for (JsonObject c : rows("new_cars")) fillCar(c, "newcar");
        for (JsonObject c : rows("used_cars")) fillCar(c, "usedcar");
        for (JsonObject g : rows("search_groups")) for (JsonElement i : g.getAsJsonArray("items")) fillItem(i.getAsJsonObject(), s(g, "search_type"));
        for (JsonObject i : rows("distance_list")) fillItem(i, "distance");
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("open_ids").entrySet()) openIds.put(e.getKey(), e.getValue().getAsString());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), h = ex.getRequestHeaders().getFirst("Host");
        String host = "http://" + (h == null ? "127.0.0.1:" + getPort() : h), type = "text/html; charset=utf-8";
        byte[] out = null;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    JsonObject reply = new JsonObject();
                    try {
                        JsonElement data = api(path.substring(5), p);
                        reply.addProperty("errCode", "0");
                        reply.addProperty("errMsg", "成功");
                        reply.add("data", data == null ? JsonNull.INSTANCE : abs(data, host));
                    } catch (RuntimeException e) {
                        if (!(e instanceof Fail)) e.printStackTrace();
                        reply.addProperty("errCode", e instanceof Fail ? "1" : "500");
                        reply.addProperty("errMsg", e instanceof Fail ? e.getMessage() : "服务器错误");
                        reply.add("data", JsonNull.INSTANCE);
                    }
                    out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else if (path.matches("/uploads/\\d+\\.jpg") && num(path.substring(9)) <= uploads.size()) {
                    out = uploads.get((int) num(path.substring(9)) - 1);
                    type = "image/jpeg";
                } else if (path.matches("/img/[\\w-]+\\.png")) {
                    out = png(path);
                    type = "image/png";
                } else if (path.startsWith("/h5/")) {
                    String html = page(path, p);
                    if (html != null) out = html.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = null;
        }
        int status = out == null ? 404 : 200;
        if (out == null) out = "Not Found".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 404 ? "text/plain; charset=utf-8" : type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement api(String m, Map<String, String> p) {
        switch (m) {
            case "getIndexLink":
                return paged(select(rows("menus"), p, new String[]{"type"}, null, null), p);
            case "getTBannerList": {
                JsonObject d = new JsonObject();
                d.add("datalist", array(select(rows("banners"), p, new String[]{"banner_type"}, null, null)));
                d.add("app_bottom_pic", db.get("app_bottom_pic"));
                return d;
            }
            case "getTBrandList": {
                List<JsonObject> brands = select(rows("brands"), p, new String[0], new String[]{"brand_name", "brand_pinyin"}, null), hot = new ArrayList<>();
                for (JsonObject b : brands) if (s(b, "is_hot").equals("1")) hot.add(b);
                JsonObject d = new JsonObject();
                d.add("datalist", array(brands));
                d.add("hot_list", array(hot));
                d.add("searchList", array(groups(v(p, "source_type"))));
                d.add("distance_list", db.get("distance_list"));
                return d;
            }
            case "getTSeriesList": {
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject se : rows("series")) {
                    if (!s(se, "brand_id").equals(v(p, "brand_id"))) continue;
                    JsonObject g = groups.computeIfAbsent(s(se, "sub_brand_name"), k -> group("sub_brand_name", k, "series_list"));
                    double lo = Double.MAX_VALUE, hi = 0;
                    for (JsonObject mo : rows("models")) if (s(mo, "series_id").equals(s(se, "series_id"))) {
                        lo = Math.min(lo, num(s(mo, "guide_price")));
                        hi = Math.max(hi, num(s(mo, "guide_price")));
                    }
                    JsonObject row = se.deepCopy();
                    row.addProperty("guide_price", hi == 0 ? "" : lo == hi ? money(lo) + "万" : money(lo) + "-" + money(hi) + "万");
                    g.getAsJsonArray("series_list").add(row);
                }
                return list(new ArrayList<>(groups.values()));
            }
            case "getTModelList": {
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                List<JsonObject> models = select(rows("models"), p, new String[]{"series_id"}, null, null);
                models.sort(Comparator.comparing((JsonObject o) -> s(o, "years")).reversed());
                for (JsonObject mo : models) {
                    JsonObject g = groups.computeIfAbsent(s(mo, "years"), k -> group("years", k + "款", "model_list")), row = new JsonObject();
                    row.addProperty("model_id", s(mo, "model_id"));
                    row.addProperty("model_name", s(mo, "model_name"));
                    row.addProperty("basic_guide_price", s(mo, "guide_price") + "万");
                    row.addProperty("basic_manufacturer", s(find("series", "series_id", s(mo, "series_id")), "sub_brand_name"));
                    g.getAsJsonArray("model_list").add(row);
                }
                return list(new ArrayList<>(groups.values()));
            }
            case "getTCityList": {
                Map<String, String> q = new HashMap<>(p);
                q.put("parent_id", v(p, "id").isEmpty() ? "0" : v(p, "id"));
                return paged(select(rows("cities"), q, new String[]{"parent_id"}, null, null), q);
            }
            case "getTNewcarList":
                return paged(select(rows("new_cars"), p, new String[]{"brand_id", "series_id", "dealer_id", "is_recommend"},
                        new String[]{"brand_name", "series_name", "model_name"}, groups("1")), p);
            case "getTCarusedList": {
                List<JsonObject> cars = select(rows("used_cars"), p, new String[]{"brand_id", "series_id", "dealer_id", "is_recommend", "is_index"},
                        new String[]{"brand_name", "series_name", "model_name"}, groups("2")), shown = new ArrayList<>();
                cars.sort(Comparator.comparing((JsonObject o) -> -num(s(o, "id"))));
                for (JsonObject c : cars) {
                    JsonObject row = c.deepCopy();
                    row.addProperty("appearance_pic", s(c, "appearance_pic").split(";")[0]);
                    shown.add(row);
                }
                JsonObject d = paged(shown, p);
                d.addProperty("total_sell", String.valueOf(cars.size()));
                d.addProperty("sell_car_url", "/h5/sellcar.html");
                return d;
            }
            case "getTDealerList": {
                double[] at = {num(v(p, "lat")), num(v(p, "lng"))};
                boolean located = at[0] == at[0] && at[1] == at[1] && (at[0] != 0 || at[1] != 0);
                List<JsonObject> dealers = new ArrayList<>();
                String t = v(p, "type_id");
                for (JsonObject u : rows("users")) {
                    if (!s(u, "user_type").matches("[23]")) continue;
                    JsonObject d = dealer(u, located ? at : null, v(p, "app_user_id"));
                    boolean n = s(d, "sell_type").equals("1"), used = s(d, "sell_used_type").equals("1");
                    if (t.equals("1") && !n || t.equals("2") && !used || t.equals("3") && (n || used)) continue;
                    dealers.add(d);
                }
                JsonObject g = new JsonObject();
                g.add("items", db.get("distance_list"));
                dealers = select(dealers, p, new String[]{"brand_id", "series_id"}, new String[]{"nick_name", "address"}, located ? Arrays.asList(g) : null);
                if (located) dealers.sort(Comparator.comparing((JsonObject o) -> num(s(o, "distance"))));
                for (JsonObject d : dealers) {
                    d.remove("brand_id");
                    d.remove("series_id");
                }
                return paged(dealers, p);
            }
            case "getTDealerByID": {
                JsonObject u = find("users", "user_id", v(p, "dealer_id"));
                if (u == null || !s(u, "user_type").matches("[23]")) throw new Fail("商家不存在");
                JsonObject d = dealer(u, null, v(p, "app_user_id"));
                d.remove("brand_id");
                d.remove("series_id");
                return d;
            }
            case "getTNewcarrFollow": {
                JsonObject u = user(p);
                String t = v(p, "follow_type"), id = v(p, "follow_id");
                JsonObject target = t.equals("1") ? find("new_cars", "id", id) : t.equals("2") ? find("used_cars", "id", id) : t.equals("3") ? find("users", "user_id", id) : null;
                if (target == null || t.equals("3") && !s(target, "user_type").matches("[23]")) throw new Fail("关注对象不存在");
                Set<String> f = follows.computeIfAbsent(s(u, "user_id"), k -> new HashSet<>());
                if (f.remove(t + ":" + id)) return new JsonPrimitive("0");
                f.add(t + ":" + id);
                return new JsonPrimitive("1");
            }
            case "getTCarusedByID2": {
                JsonObject c = find("used_cars", "id", v(p, "id"));
                if (c == null) throw new Fail("车辆不存在");
                return c;
            }
            case "getSMS": {
                String phone = phone(p), t = v(p, "type");
                boolean known = find("users", "phone", phone) != null;
                if (t.equals("1") && known) throw new Fail("该手机号已注册");
                if (t.equals("2") && !known) throw new Fail("该手机号未注册");
                if (!t.matches("[123]")) throw new Fail("短信类型错误");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone + ":" + t, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
                lastSms.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
            case "register": {
                String phone = phone(p), openId = v(p, "open_id"), ut = v(p, "user_type");
                if (find("users", "phone", phone) != null) throw new Fail("该手机号已注册");
                if (openId.isEmpty() || !openId.equals(pendingBind.get(phone))) code(phone, "1", p);
                if (v(p, "password").isEmpty()) throw new Fail("请输入密码");
                if (!ut.matches("[123]")) throw new Fail("用户类型错误");
                JsonObject u = new JsonObject();
                u.addProperty("user_id", nextId("users", "user_id"));
                u.addProperty("password", v(p, "password"));
                for (String k : USER_KEYS) if (p.containsKey(k)) u.addProperty(k, field(p, k));
                u.addProperty("user_name", phone);
                if (ut.equals("1") && v(p, "nick_name").isEmpty()) u.addProperty("nick_name", "车友" + phone.substring(7));
                u.addProperty("authentication", ut.equals("1") ? "0" : "1");
                fillUser(u);
                db.getAsJsonArray("users").add(u);
                if (!openId.isEmpty()) openIds.put(openId, s(u, "user_id"));
                pendingBind.remove(phone);
                return new JsonPrimitive(s(u, "user_id"));
            }
            case "login": {
                JsonObject u = find("users", "phone", v(p, "phone"));
                if (u == null) throw new Fail("该用户不存在");
                if (s(u, "password").isEmpty() || !s(u, "password").equalsIgnoreCase(v(p, "password"))) throw new Fail("密码错误");
                return person(u);
            }
            case "getTUserByOpenID": {
                JsonObject u = find("users", "user_id", openIds.get(v(p, "open_id")));
                if (v(p, "open_id").isEmpty() || u == null) throw new Fail("您的帐号未注册");
                return person(u);
            }
            case "getBindUser": {
                String phone = phone(p);
                if (v(p, "open_id").isEmpty()) throw new Fail("授权信息缺失");
                code(phone, "3", p);
                JsonObject u = find("users", "phone", phone);
                if (u != null) {
                    openIds.put(v(p, "open_id"), s(u, "user_id"));
                    return person(u);
                }
                pendingBind.put(phone, v(p, "open_id"));
                JsonObject d = new JsonObject();
                d.addProperty("is_register", "1");
                d.addProperty("tips", "该手机号未注册，请先完成注册");
                return d;
            }
            case "resetPassword": {
                JsonObject u = find("users", "phone", phone(p));
                if (u == null) throw new Fail("该用户不存在");
                code(s(u, "phone"), "2", p);
                if (v(p, "password").isEmpty()) throw new Fail("请输入密码");
                u.addProperty("password", v(p, "password"));
                return null;
            }
            case "updatePassWord": {
                JsonObject u = user(p);
                if (!s(u, "password").equalsIgnoreCase(v(p, "oldpassword"))) throw new Fail("原密码错误");
                if (v(p, "password").isEmpty()) throw new Fail("请输入新密码");
                u.addProperty("password", v(p, "password"));
                return null;
            }
            case "getTUserByID":
                return person(user(p));
            case "getMyMenu":
                return menu(v(p, "app_user_id"));
            case "updateUserInfo": {
                JsonObject u = user(p);
                for (String k : EDITABLE) if (p.containsKey(k)) u.addProperty(k, field(p, k));
                return null;
            }
            case "updatePic": {
                JsonObject u = user(p);
                u.addProperty("head_portrait", image(v(p, "head_portrait")));
                return new JsonPrimitive(s(u, "head_portrait"));
            }
            case "uploadPic":
                user(p);
                return new JsonPrimitive(image(v(p, "pic")));
            case "carValuation": {
                JsonObject mo = find("models", "model_id", v(p, "model_id")), r = record(p, "valuations", "/h5/valuation/");
                if (mo == null) throw new Fail("请选择车辆信息");
                double cond = num(pick(v(p, "condition"), "良好", "1.00", "一般", "0.92", "差", "0.80", ""));
                double age, km = num(v(p, "mileage")), guide = num(s(mo, "guide_price"));
                try {
                    String d = v(p, "card_date");
                    age = Math.max(0, (System.currentTimeMillis() - new SimpleDateFormat(d.length() > 7 ? "yyyy-MM-dd" : "yyyy-MM").parse(d).getTime()) / (365.25 * 86400000));
                } catch (java.text.ParseException e) {
                    throw new Fail("请选择车辆上牌时间");
                }
                if (!(km >= 0)) throw new Fail("请输入车辆行程里程");
                if (cond != cond) throw new Fail("请选择车况");
                double price = guide * 0.90 * Math.pow(0.85, age) * Math.max(0.5, 1 - 0.02 * km) * cond;
                r.addProperty("guide_price", money(guide));
                r.addProperty("age", String.format("%.1f", age));
                r.addProperty("price", money(price));
                r.addProperty("price_low", money(price * 0.95));
                r.addProperty("price_high", money(price * 1.05));
                db.getAsJsonArray("valuations").add(r);
                return r;
            }
            case "addAppointmentSell": {
                if (v(p, "brand_id").isEmpty()) throw new Fail("请选择车辆信息");
                if (v(p, "realname").isEmpty()) throw new Fail("请输入您的姓名");
                JsonObject r = record(p, "appointments", "/h5/appointment/");
                db.getAsJsonArray("appointments").add(r);
                return r;
            }
            case "addTFeedback": {
                if (v(p, "feedback").isEmpty()) throw new Fail("请输入反馈内容");
                JsonObject r = record(p, "feedbacks", null);
                db.getAsJsonArray("feedbacks").add(r);
                return new JsonPrimitive(s(r, "id"));
            }
            case "addTCarused": {
                JsonObject u = user(p), c = v(p, "id").isEmpty() ? null : find("used_cars", "id", v(p, "id"));
                if (!v(p, "id").isEmpty() && c == null) throw new Fail("车辆不存在");
                if (c != null && !s(c, "app_user_id").equals(s(u, "user_id"))) throw new Fail("无权修改该车辆");
                if (find("models", "model_id", v(p, "model_id")) == null) throw new Fail("请选择车辆信息");
                if (!(num(v(p, "price")) > 0)) throw new Fail("请输入正确的价格");
                if (!(num(v(p, "mileage")) >= 0)) throw new Fail("请输入正确的行驶里程");
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("id", nextId("used_cars", "id"));
                    c.addProperty("app_user_id", s(u, "user_id"));
                    c.addProperty("dealer_id", s(u, "user_type").equals("1") ? "" : s(u, "user_id"));
                    c.addProperty("is_index", "0");
                    c.addProperty("is_recommend", "0");
                    db.getAsJsonArray("used_cars").add(c);
                }
                for (String k : CAR_KEYS) c.addProperty(k, field(p, k));
                fillCar(c, "usedcar");
                JsonObject d = new JsonObject();
                d.addProperty("id", s(c, "id"));
                d.addProperty("link_url", s(c, "link_url"));
                return d;
            }
            default:
                throw new Fail("未知的接口：" + m);
        }
    }

    // ---- data helpers

    private List<JsonObject> rows(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : rows(key)) if (value != null && s(o, field).equals(value)) return o;
        return null;
    }

    private String nextId(String key, String field) {
        int max = 0;
        for (JsonObject o : rows(key)) max = Math.max(max, (int) num(s(o, field)));
        return String.valueOf(max + 1);
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static String v(Map<String, String> p, String k) {
        return p.get(k) == null ? "" : p.get(k).trim();
    }

    private static double num(String x) {
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(x == null ? "" : x);
        return m.find() ? Double.parseDouble(m.group()) : Double.NaN;
    }

    private static String money(double x) {
        return String.format("%.2f", x);
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static JsonObject group(String key, String value, String listKey) {
        JsonObject g = new JsonObject();
        g.addProperty(key, value);
        g.add(listKey, new JsonArray());
        return g;
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonObject d = new JsonObject();
        d.add("datalist", array(rows));
        return d;
    }

    /** Rows matching the equality parameters, the keyword over the given fields and search_str over the option groups. */
    private List<JsonObject> select(List<JsonObject> src, Map<String, String> p, String[] eq, String[] words, List<JsonObject> groups) {
        JsonObject search = new JsonObject();
        String ss = v(p, "search_str"), kw = v(p, "keyword").toLowerCase();
        if (!ss.isEmpty()) {
            try {
                search = new JsonParser().parse(ss).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("搜索条件格式错误");
            }
        }
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject r : src) {
            for (String k : eq) {
                String want = v(p, k);
                JsonElement have = r.get(k);
                if (want.isEmpty()) continue;
                if (have == null || (have.isJsonArray() ? !have.getAsJsonArray().contains(new JsonPrimitive(want)) : !s(r, k).equals(want))) continue rows;
            }
            if (words != null && !kw.isEmpty()) {
                boolean hit = false;
                for (String w : words) hit |= s(r, w).toLowerCase().contains(kw);
                if (!hit) continue;
            }
            for (Map.Entry<String, JsonElement> e : search.entrySet()) {
                String k = e.getKey(), val = e.getValue().getAsString();
                JsonObject opt = null;
                for (JsonObject g : groups == null ? new ArrayList<JsonObject>() : groups)
                    for (JsonElement i : g.getAsJsonArray("items"))
                        if (s(i.getAsJsonObject(), "search_type").equals(k) && s(i.getAsJsonObject(), "value_id").equals(val)) opt = i.getAsJsonObject();
                if (opt == null || val.equals("0")) continue;
                double x = num(s(r, k)), lo = opt.has("min") ? num(s(opt, "min")) : -Double.MAX_VALUE, hi = opt.has("max") ? num(s(opt, "max")) : Double.MAX_VALUE;
                if (opt.has("min") || opt.has("max") ? !(x >= lo && x < hi) : !s(r, k).equals(val)) continue rows;
            }
            out.add(r);
        }
        return out;
    }

    private static JsonObject paged(List<JsonObject> rows, Map<String, String> p) {
        int tr = rows.size(), ps = (int) num(v(p, "pagesize")), cp = (int) num(v(p, "pageno"));
        ps = ps > 0 ? ps : Math.max(tr, 1);
        cp = cp > 0 ? cp : 1;
        JsonObject d = list(rows.subList(Math.min((cp - 1) * ps, tr), Math.min(cp * ps, tr))), page = new JsonObject();
        page.addProperty("tp", (tr + ps - 1) / ps);
        page.addProperty("tr", tr);
        page.addProperty("cp", cp);
        d.add("page", page);
        return d;
    }

    private List<JsonObject> groups(String source) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows("search_groups")) if (source.isEmpty() || Arrays.asList(s(g, "source").split(",")).contains(source)) out.add(g);
        return out;
    }

    private static void fillItem(JsonObject i, String type) {
        if (!i.has("search_type")) i.addProperty("search_type", type);
        if (!i.has("pic_url")) i.addProperty("pic_url", "");
    }

    private static void fillUser(JsonObject u) {
        for (String k : USER_KEYS) if (!u.has(k)) u.addProperty(k, k.equals("user_name") ? s(u, "phone") : "");
    }

    /** Fills the names, level and guide price from the model, and the page link. */
    private void fillCar(JsonObject c, String kind) {
        JsonObject mo = find("models", "model_id", s(c, "model_id")), se = find("series", "series_id", s(mo, "series_id")), b = find("brands", "brand_id", s(se, "brand_id"));
        c.addProperty("brand_id", s(b, "brand_id"));
        c.addProperty("brand_name", s(b, "brand_name"));
        c.addProperty("series_id", s(se, "series_id"));
        c.addProperty("series_name", s(se, "series_name"));
        c.addProperty("model_name", s(mo, "model_name"));
        c.addProperty("level", s(se, "level"));
        c.addProperty("guide_price", s(mo, "guide_price") + "万");
        c.addProperty("link_url", "/h5/" + kind + "/" + s(c, "id") + ".html");
        if (kind.equals("newcar")) {
            c.addProperty("sell_price", s(c, "price") + "万");
            return;
        }
        for (String k : CAR_KEYS) if (!c.has(k)) c.addProperty(k, "");
        c.addProperty("checkin_province_name", s(find("cities", "id", s(c, "checkin_province")), "city_name"));
        c.addProperty("checkin_city_name", s(find("cities", "id", s(c, "checkin_city")), "city_name"));
    }

    private JsonObject user(Map<String, String> p) {
        JsonObject u = find("users", "user_id", v(p, "app_user_id"));
        if (u == null) throw new Fail("用户不存在，请先登录");
        return u;
    }

    private static String phone(Map<String, String> p) {
        if (!v(p, "phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return v(p, "phone");
    }

    /** Checks and uses up the SMS code sent to the phone for this type. */
    private void code(String phone, String type, Map<String, String> p) {
        String[] c = sms.get(phone + ":" + type);
        if (c == null || !c[0].equals(v(p, "code"))) throw new Fail("验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(c[1])) throw new Fail("验证码已过期，请重新获取");
        sms.remove(phone + ":" + type);
    }

    /** The user as the app sees it: no password, with app_user_id and the display strings. */
    private JsonObject person(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("app_user_id", s(u, "user_id"));
        o.addProperty("user_type_str", pick(s(u, "user_type"), "1", "个人用户", "2", "商户", "3", "场内商户", ""));
        o.addProperty("authentication_str", pick(s(u, "authentication"), "1", "认证中", "2", "认证失败", "3", "已认证", "未认证"));
        o.addProperty("city", s(find("cities", "id", s(u, "city_id")), "city_name"));
        o.addProperty("area", s(find("cities", "id", s(u, "area_id")), "city_name"));
        return o;
    }

    /** The value paired with key in (key, value)... default. */
    private static String pick(String key, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) if (pairs[i].equals(key)) return pairs[i + 1];
        return pairs[pairs.length - 1];
    }

    /** A dealer row: what it sells (from the cars), the brands/series it carries, distance and follow state. */
    private JsonObject dealer(JsonObject u, double[] at, String viewer) {
        JsonObject d = person(u);
        JsonArray brands = new JsonArray(), series = new JsonArray();
        String id = s(u, "user_id"), sells = "0", sellsUsed = "0";
        for (String key : new String[]{"new_cars", "used_cars"})
            for (JsonObject c : rows(key)) if (s(c, "dealer_id").equals(id)) {
                if (key.equals("new_cars")) sells = "1";
                else sellsUsed = "1";
                brands.add(s(c, "brand_id"));
                series.add(s(c, "series_id"));
            }
        d.addProperty("sell_type", sells);
        d.addProperty("sell_used_type", sellsUsed);
        d.add("brand_id", brands);
        d.add("series_id", series);
        double la = num(s(u, "lat")), lo = num(s(u, "lng"));
        d.addProperty("distance", at == null || la != la ? "" : String.format("%.1fkm", km(at[0], at[1], la, lo)));
        d.addProperty("info_url", "/h5/dealer/" + id + ".html");
        Set<String> f = follows.get(viewer);
        d.addProperty("is_follow", f != null && f.contains("3:" + id) ? "1" : "0");
        return d;
    }

    private static double km(double la1, double lo1, double la2, double lo2) {
        double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private JsonObject menu(String uid) {
        JsonObject u = find("users", "user_id", uid);
        if (!uid.isEmpty() && u == null) throw new Fail("用户不存在，请先登录");
        JsonObject d = u == null ? new JsonObject() : person(u);
        if (u == null) {
            fillUser(d);
            d.addProperty("nick_name", "未登录");
            d.addProperty("user_type_str", "");
            d.addProperty("authentication_str", "");
        }
        Set<String> f = follows.getOrDefault(uid, new HashSet<>());
        int cars = 0, shops = 0;
        for (String x : f) if (x.startsWith("1:")) cars++; else if (x.startsWith("3:")) shops++;
        d.addProperty("follow_new_car", String.valueOf(cars));
        d.addProperty("follow_shop", String.valueOf(shops));
        d.addProperty("follow_appointment", String.valueOf(mine("appointments", uid).size()));
        d.addProperty("order_count", "0");
        d.addProperty("message_count", "0");
        d.addProperty("sell_used_count", String.valueOf(mine("used_cars", uid).size()));
        d.addProperty("coupon_count", "0");
        for (String k : MY_PAGES) d.addProperty("link_" + k, "/h5/my/" + k + ".html?uid=" + uid);
        for (String k : STATIC_PAGES) d.addProperty("link_" + k, "/h5/page/" + k + ".html");
        d.addProperty("link_about", "/h5/about/about.html");
        d.addProperty("service_tel", s(db, "service_tel"));
        return d;
    }

    private List<JsonObject> mine(String key, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(key)) if (!uid.isEmpty() && s(o, "app_user_id").equals(uid)) out.add(o);
        return out;
    }

    /** A stored form: every parameter, an id, the time, and its result page. */
    private JsonObject record(Map<String, String> p, String key, String pagePrefix) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) r.addProperty(e.getKey(), v(p, e.getKey()));
        r.addProperty("id", nextId(key, "id"));
        r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if (pagePrefix != null) r.addProperty("link_url", pagePrefix + s(r, "id") + ".html");
        return r;
    }

    /** A parameter as sent; a picture list ("a;b") has its Base64 entries stored and replaced by their paths. */
    private String field(Map<String, String> p, String k) {
        if (!k.endsWith("_pic") || v(p, k).isEmpty()) return v(p, k);
        List<String> out = new ArrayList<>();
        for (String e : v(p, k).split(";")) out.add(e.matches("(http|/img/|/uploads/).*") ? e : image(e)); // Base64 JPEG starts "/9j/"
        return String.join(";", out);
    }

    /** Stores a Base64 image and gives its path. */
    private String image(String b64) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        if (b.length == 0) throw new Fail("图片格式错误");
        uploads.add(b);
        return "/uploads/" + uploads.size() + ".jpg";
    }

    /** Makes every "/..." string, and each "/..." part of a ";"-joined one, absolute on this host (returns a copy). */
    private static JsonElement abs(JsonElement e, String host) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), abs(en.getValue(), host));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x, host));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("\\S+"))
            return new JsonPrimitive(e.getAsString().replaceAll("(^|;)(?=/[^/;])", "$1" + Matcher.quoteReplacement(host)));
        return e;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body.toString("UTF-8")}) {
            if (part == null) continue;
            for (String kv : part.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** A solid placeholder picture whose colour comes from its name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[240 * 160];
        Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        img.setRGB(0, 0, 240, 160, px, 0, 240);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    // ---- pages

    private String page(String path, Map<String, String> p) {
        Matcher m = Pattern.compile("/h5/(\\w+)/(\\w+)\\.html").matcher(path);
        if (path.equals("/h5/sellcar.html")) {
            return html("我要卖车", "<p>在车市发布您的爱车，专业商户快速收车。</p>" + table("在售二手车", rows("used_cars").size() + " 辆",
                    "已有预约", rows("appointments").size() + " 条", "客服电话", s(db, "service_tel")) + "<p>在“我的”页面中选择“发布车辆”或“爱车估价”即可开始。</p><p><a href=\"javascript:android.sellCar()\">预约卖车</a></p>");
        }
        if (!m.matches()) return null;
        String kind = m.group(1), id = m.group(2);
        JsonObject o;
        switch (kind) {
            case "about":
            case "page":
                o = db.getAsJsonObject("pages").getAsJsonObject(kind.equals("about") ? "about" : id);
                return o == null ? null : html(s(o, "title"), "<p>" + esc(s(o, "body")) + "</p>");
            case "newcar":
            case "usedcar": {
                o = find(kind.equals("newcar") ? "new_cars" : "used_cars", "id", id);
                if (o == null) return null;
                JsonObject d = find("users", "user_id", s(o, "dealer_id")), seller = d == null ? find("users", "user_id", s(o, "app_user_id")) : d;
                StringBuilder pics = new StringBuilder();
                for (String k : new String[]{"pic_url", "appearance_pic", "internal_pic", "engine_pic", "detials_pic"})
                    for (String u : s(o, k).split(";")) if (!u.isEmpty()) pics.append("<img src=\"").append(esc(u)).append("\">");
                return html(s(o, "series_name") + " " + s(o, "model_name"), pics + table(
                        kind.equals("newcar") ? "售价" : "价格", kind.equals("newcar") ? s(o, "sell_price") : s(o, "price") + "万",
                        "新车指导价", s(o, "guide_price"), "品牌", s(o, "brand_name"), "上牌时间", s(o, "checkin_date"),
                        "表显里程", s(o, "mileage").isEmpty() ? "" : s(o, "mileage") + "万公里",
                        "上牌地", s(o, "checkin_province_name") + " " + s(o, "checkin_city_name"), "保险到期", s(o, "insurance_expire"),
                        "看车地址", s(o, "address"), "车况描述", s(o, "contents"),
                        d != null ? "经销商" : "车主", s(seller, "nick_name"), "电话", d != null ? s(d, "tel") : s(seller, "phone"),
                        "地址", s(d, "address")) + (d == null ? "" : "<p><a href=\"/h5/dealer/" + s(d, "user_id") + ".html\">查看商家</a></p>"));
            }
            case "dealer": {
                o = find("users", "user_id", id);
                if (o == null || !s(o, "user_type").matches("[23]")) return null;
                return html(s(o, "nick_name"), "<img src=\"" + esc(s(o, "head_portrait")) + "\">" + table("电话", s(o, "tel"),
                        "地址", s(o, "address"), "介绍", s(o, "intro")) + links(mineCars(id), false));
            }
            case "valuation": {
                o = find("valuations", "id", id);
                if (o == null) return null;
                return html("估价结果", "<h3>" + esc(s(o, "price_low")) + " - " + esc(s(o, "price_high")) + " 万</h3>" + table(
                        "车型", s(o, "brand_name") + " " + s(o, "series_name") + " " + s(o, "model_name"), "估价", s(o, "price") + "万",
                        "新车指导价", s(o, "guide_price") + "万", "上牌时间", s(o, "card_date"), "车龄", s(o, "age") + "年",
                        "上牌城市", s(find("cities", "id", s(o, "card_province")), "city_name") + " " + s(find("cities", "id", s(o, "card_city")), "city_name"),
                        "行驶里程", s(o, "mileage") + "万公里", "车况", s(o, "condition"), "联系人", s(o, "link_man"), "手机", s(o, "phone"))
                        + "<p>估价 = 指导价 × 0.90 × 0.85^车龄 × 里程系数 × 车况系数</p>");
            }
            case "appointment": {
                o = find("appointments", "id", id);
                if (o == null) return null;
                return html("预约卖车成功", "<p>我们会尽快与您联系。</p>" + table("车型", s(o, "brand_name") + " " + s(o, "series_name") + " " + s(o, "model_name"),
                        "上牌时间", s(o, "car_license"), "行驶里程", s(o, "car_mileage") + "万公里", "验车地址", s(o, "car_address"),
                        "姓名", s(o, "realname"), "手机", s(o, "phone"), "提交时间", s(o, "create_time")));
            }
            case "my": {
                String uid = v(p, "uid");
                List<JsonObject> list = new ArrayList<>();
                Set<String> f = follows.getOrDefault(uid, new HashSet<>());
                String title = pick(id, "follow_car", "关注车辆", "follow_shop", "关注店铺", "appointment", "我的预约", "order", "我的订单",
                        "my_car", "我的车源", "message", "我的消息", "sell", "卖车申请", "");
                if (title.isEmpty()) return null;
                if (find("users", "user_id", uid) == null) return html(title, "<p><a href=\"javascript:android.login()\">登录</a>后查看</p>");
                if (id.equals("follow_car")) for (JsonObject c : rows("new_cars")) if (f.contains("1:" + s(c, "id"))) list.add(c);
                if (id.equals("follow_shop")) for (JsonObject d : rows("users")) if (f.contains("3:" + s(d, "user_id"))) list.add(d);
                if (id.equals("my_car")) list = mine("used_cars", uid);
                if (id.equals("appointment") || id.equals("sell")) list = mine("appointments", uid);
                return html(title, links(list, id.equals("my_car")));
            }
            default:
                return null;
        }
    }

    private List<JsonObject> mineCars(String dealerId) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : new String[]{"new_cars", "used_cars"}) for (JsonObject c : rows(key)) if (s(c, "dealer_id").equals(dealerId)) out.add(c);
        return out;
    }

    /** The list as links to its pages; with edit, each car also gets an 编辑 link that opens it in the app's form. */
    private static String links(List<JsonObject> list, boolean edit) {
        if (list.isEmpty()) return "<p>暂无数据</p>";
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject o : list) {
            String url = o.has("user_id") ? "/h5/dealer/" + s(o, "user_id") + ".html" : s(o, "link_url");
            String text = o.has("user_id") ? s(o, "nick_name") : (s(o, "series_name") + " " + s(o, "model_name") + " " + s(o, "sell_price")
                    + (o.has("sell_price") ? "" : s(o, "price").isEmpty() ? "" : s(o, "price") + "万")).trim();
            b.append("<li><a href=\"").append(esc(url)).append("\">").append(esc(text)).append("</a>");
            if (edit) b.append(" <a href=\"javascript:android.editCar('").append(esc(s(o, "id"))).append("')\">编辑</a>");
            b.append("</li>");
        }
        return b.append("</ul>").toString();
    }

    private static String table(String... kv) {
        StringBuilder b = new StringBuilder("<table>");
        for (int i = 0; i < kv.length; i += 2)
            if (!kv[i + 1].trim().isEmpty()) b.append("<tr><th>").append(esc(kv[i])).append("</th><td>").append(esc(kv[i + 1])).append("</td></tr>");
        return b.append("</table>").toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{max-width:100%;display:block;margin:4px 0}"
                + "th{text-align:left;color:#999;padding-right:12px}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String x) {
        return x.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
