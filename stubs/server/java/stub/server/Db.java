/*
 * Stand-in of the app's server (not part of the app): the in-memory state of the stand-in server.
 * The seed part (users, categories, contents, topics, authors, ...) is read from stubs/server/data.json;
 * everything users create (orders, comments, messages, ...) lives here until reset() or stop().
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.util.*;

/** The whole state; one instance, guarded by the server's lock. Field names match data.json. */
public class Db {

    // ---------- seed (data.json) ----------
    String logo = "";
    Map<String, String> config = new LinkedHashMap<>();        // service_tel, service_email
    Map<String, String> agreements = new LinkedHashMap<>();    // ename -> HTML
    List<String> hot_words = new ArrayList<>();
    List<Category> categories = new ArrayList<>();             // top level, with children
    List<Map<String, Object>> adv = new ArrayList<>();         // {ap_id, adv_image}
    List<Identity> identities = new ArrayList<>();
    Map<String, List<VipPrice>> level_price = new LinkedHashMap<>(); // level1 / level2
    Map<String, Integer> sign_bonus = new LinkedHashMap<>();   // "7" -> points
    int sign_points = 5;                                       // points for one daily sign-in
    int invite_points = 50;                                    // points the inviter gets per new user
    int points_per_yuan = 10;                                  // points recharge rate
    Map<String, String> regions = new LinkedHashMap<>();       // region id -> name (area_info)
    List<User> users = new ArrayList<>();
    List<Author> authors = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Content> contents = new ArrayList<>();
    List<long[]> follows = new ArrayList<>();                  // [from user id, to user id]
    List<ChatMsg> chats = new ArrayList<>();

    // ---------- runtime ----------
    long nextId = 1000;
    Map<String, Long> tokens = new HashMap<>();                // token -> user id
    Map<String, String[]> smsCodes = new HashMap<>();          // phone|is_type -> {code, millis}
    Map<String, String> lastSms = new HashMap<>();             // phone -> last code
    List<Order> orders = new ArrayList<>();
    List<Invoice> invoices = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<SysMsg> sysMsgs = new ArrayList<>();
    List<LogRow> logs = new ArrayList<>();
    List<CashOut> cashOuts = new ArrayList<>();
    Map<Long, List<String>> signs = new HashMap<>();           // user id -> dates yyyy-MM-dd
    Map<Long, LinkedHashMap<Long, Long>> history = new HashMap<>(); // user id -> content id -> seconds
    Map<Long, LinkedHashSet<Long>> collections = new HashMap<>();
    Map<Long, LinkedHashSet<Long>> thumbs = new HashMap<>();
    Map<String, byte[]> uploads = new HashMap<>();             // qiniu key -> bytes
    Map<String, List<String>> uploadBlocks = new HashMap<>();  // resumable upload ctx -> chunks (b64)
    List<String> devices = new ArrayList<>();                  // imei from /api/index/active

    // ---------- records ----------
    public static class Category {
        long id; String name; String thumb = "";
        List<Category> children = new ArrayList<>();
    }
    public static class Identity { long id; String name; }
    public static class VipPrice { int index; String name; String price; int days; }

    public static class User {
        long id; String phone = ""; String password = ""; String pay_password = "";
        String username = ""; String nickname = ""; String avatar = ""; String gender = "0"; String email = "";
        BigDecimal money = BigDecimal.ZERO; BigDecimal frozen_money = BigDecimal.ZERO; long integral;
        long inviter_id; String invitation_code = ""; long level_id = 1; long add_time;
        long login_time; long last_login_time; int prestige; String wechat = ""; long invite_integral;
    }
    public static class Author {
        long id; long user_id; String name = ""; String img_1 = "", img_2 = "", img_3 = "", img_4 = "";
        String graduated = "", company = "", career = "", label = ""; long identity; int is_check = 1;
        long created_at, updated_at;
    }
    public static class Topic { long id; String name; long author_id; String image = ""; }

    /** One table for everything with an id the client opens: 0 article (rules too), 1 video, 2 question, 3 file, 4 croak. */
    public static class Content {
        long id; int type; List<Long> cats = new ArrayList<>(); long topic_id; long user_id;
        String title = "", brief = "", content = "", image = "", images = "", video = "", label = "";
        String price = "0"; long click; int version; JsonArray comment; long created_at, updated_at;
        int reprint; List<String> flags = new ArrayList<>();   // "roll", "top", "zone" (home feed)
        String file_type = "", file_size = ""; long downloads;
    }
    public static class Order {
        long id; String order_no; long user_id; int order_type; int pay_status; String order_name; String image = "";
        String total_price; long add_time; long pay_time; String option = "{}"; String type_string = "";
        int receipt_status; String pay_type = "";
    }
    public static class Invoice {
        long id; long user_id; int type; String title = "", content = "", code = "", money = "", order_ids = "";
        long add_time; int send_type; int status; String email = "", address = "", username = "", mobile = "";
    }
    public static class Address {
        long id; long user_id; String receive_name = "", receive_tel = "", address = "", area_info = "";
        long province_id, city_id, region_id; int is_default;
    }
    public static class ChatMsg { long id; long from, to; String type; String content; long add_time; boolean read; }
    public static class SysMsg {
        long id; long to_user_id; long from_user_id; String message; int type; String option = ""; long add_time; long mix_id;
    }
    /** kind "integral" or "money"; amount signed. */
    public static class LogRow { long id; long user_id; String kind; String name; BigDecimal amount; long add_time; }
    public static class CashOut {
        long id; long user_id; int type; String card_no; String money; String what; int status; long add_time;
    }

    // ---------- loading ----------
    static final Gson GSON = new GsonBuilder().create();

    /** Parses data.json text; "{base}" is replaced with the server's base URL first. */
    static Db load(String json, String base) {
        Db db = GSON.fromJson(json.replace("{base}", base), Db.class);
        long max = 0;
        for (User u : db.users) max = Math.max(max, u.id);
        for (Content c : db.contents) max = Math.max(max, c.id);
        for (Author a : db.authors) max = Math.max(max, a.id);
        for (Topic t : db.topics) max = Math.max(max, t.id);
        for (ChatMsg m : db.chats) max = Math.max(max, m.id);
        db.nextId = Math.max(1000, max + 1);
        return db;
    }

    long newId() { return nextId++; }

    static long now() { return System.currentTimeMillis() / 1000; }

    // ---------- look-ups ----------
    User user(long id) { for (User u : users) if (u.id == id) return u; return null; }
    User userByPhone(String phone) {
        for (User u : users) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }
    Content content(long id) { for (Content c : contents) if (c.id == id) return c; return null; }
    Author author(long id) { for (Author a : authors) if (a.id == id) return a; return null; }
    Author authorOfUser(long userId) { for (Author a : authors) if (a.user_id == userId) return a; return null; }
    Topic topic(long id) { for (Topic t : topics) if (t.id == id) return t; return null; }
    Order order(String no) { for (Order o : orders) if (o.order_no.equals(no)) return o; return null; }
    Order order(long id) { for (Order o : orders) if (o.id == id) return o; return null; }
    Address address(long id) { for (Address a : addresses) if (a.id == id) return a; return null; }

    Category category(long id) { return findCat(categories, id); }
    private static Category findCat(List<Category> list, long id) {
        for (Category c : list) {
            if (c.id == id) return c;
            Category f = findCat(c.children, id);
            if (f != null) return f;
        }
        return null;
    }
    /** The id and the ids of all its descendants. */
    Set<Long> subtree(long id) {
        Set<Long> out = new HashSet<>();
        Category c = category(id);
        out.add(id);
        if (c != null) collect(c, out);
        return out;
    }
    private static void collect(Category c, Set<Long> out) {
        for (Category k : c.children) { out.add(k.id); collect(k, out); }
    }

    boolean follows(long from, long to) {
        for (long[] f : follows) if (f[0] == from && f[1] == to) return true;
        return false;
    }
    List<Long> following(long uid) {
        List<Long> out = new ArrayList<>();
        for (long[] f : follows) if (f[0] == uid) out.add(f[1]);
        return out;
    }
    List<Long> fans(long uid) {
        List<Long> out = new ArrayList<>();
        for (long[] f : follows) if (f[1] == uid) out.add(f[0]);
        return out;
    }
    /** Likes received on the user's own contents. */
    long thumbsOf(long uid) {
        long n = 0;
        for (Set<Long> s : thumbs.values()) for (Long cid : s) {
            Content c = content(cid);
            if (c != null && c.user_id == uid) n++;
        }
        return n;
    }
    long collectCount(long cid) {
        long n = 0;
        for (Set<Long> s : collections.values()) if (s.contains(cid)) n++;
        return n;
    }
    long thumbCount(long cid) {
        long n = 0;
        for (Set<Long> s : thumbs.values()) if (s.contains(cid)) n++;
        return n;
    }
    LinkedHashSet<Long> set(Map<Long, LinkedHashSet<Long>> m, long uid) { return m.computeIfAbsent(uid, k -> new LinkedHashSet<>()); }

    /** A file can be downloaded when free, by its author, or by a buyer whose type-3 order is paid. */
    boolean canDownload(Content c, User u) {
        if (new BigDecimal(c.price.isEmpty() ? "0" : c.price).signum() <= 0) return true;
        if (u == null) return false;
        if (c.user_id == u.id) return true;
        for (Order o : orders) {
            if (o.user_id == u.id && o.order_type == 3 && o.pay_status == 1 && optionLong(o, "article_id") == c.id) return true;
        }
        return false;
    }
    static long optionLong(Order o, String key) {
        try {
            Map<?, ?> m = GSON.fromJson(o.option, Map.class);
            Object v = m == null ? null : m.get(key);
            return v == null ? -1 : new BigDecimal(v.toString()).longValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    void log(long uid, String kind, String name, BigDecimal amount) {
        LogRow r = new LogRow();
        r.id = newId(); r.user_id = uid; r.kind = kind; r.name = name; r.amount = amount; r.add_time = now();
        logs.add(r);
    }
    void sysMsg(long to, long from, int type, String text, long mixId) {
        SysMsg m = new SysMsg();
        m.id = newId(); m.to_user_id = to; m.from_user_id = from; m.type = type; m.message = text; m.mix_id = mixId;
        m.add_time = now();
        sysMsgs.add(m);
    }

}
