/*
 * Stand-in for the app's server (not available): answers every config/ServerInterface URL
 * (http://m.portal.example/interfaces/4g/<module>I.mvc?method=<name>), the SMS-code service (commonI.mvc?method=sendCode),
 * the weather service (/weather_mini?citykey=), uploads and the files, images, APK and simple web pages the app loads.
 * Every host of the app is pointed at this machine by the JVM hosts file beside it (stubs/server/hosts).
 * Users, codes, comments, votes, collect/read records, sign-ins, events, joins, feedback and uploads are kept in memory;
 * fixed content (columns, news, banners, counties, event types, sign awards, levels, skin, version, welcome,
 * lucky banner and columns, weather, pages) is read from data.json (-Dstubserver.data, default stubs/server/data.json).
 * Tests: StubServer.start(port) (one instance per JVM), StubServer.lastCode(phone) = the SMS code issued for a phone.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer implements HttpHandler {
    private static StubServer instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final String cityId;
    private long seq = 10000;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> uniqueIds = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> signs = new ArrayList<>();
    private final List<JsonObject> joins = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Set<String> votes = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();

    /** A failed request: answered as HTTP 200 with this state and error text. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String state;

        Fail(String state, String error) {
            super(error);
            this.state = state;
        }
    }

    private StubServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(System.getProperty("stubserver.data", "stubs/server/data.json")))).getAsJsonObject();
        cityId = find(data.getAsJsonArray("countyList"), c -> s(c, "name").equals("重庆")).map(c -> s(c, "id")).orElse("");
        long now = now();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            long pub = now - n.get("ago").getAsLong() * 60;
            n.addProperty("pubtime", String.valueOf(pub));
            n.addProperty("invalidtime", String.valueOf(pub + (n.has("live") ? n.get("live").getAsLong() * 60 : 0)));
            if (!n.has("url")) n.addProperty("url", "/4g/news/detail.html?id=" + s(n, "id"));
            news.add(n);
        }
        news.sort(Comparator.comparingLong((JsonObject n) -> Long.parseLong(s(n, "pubtime"))).reversed());
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject v = e.getAsJsonObject();
            long created = now - v.get("ago").getAsLong() * 86400;
            v.addProperty("userId", "");
            v.addProperty("createDate", String.valueOf(created));
            v.addProperty("begineDate", String.valueOf(created));
            v.addProperty("endDate", String.valueOf(created + v.get("days").getAsLong() * 86400));
            v.addProperty("state", 1);
            events.add(v);
        }
        events.sort(Comparator.comparingLong((JsonObject v) -> Long.parseLong(s(v, "createDate"))).reversed());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("m.portal.example"), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts the server on port of the address the hosts file gives the app's hosts (127.0.0.1); later calls in the same JVM return the running one. */
    public static synchronized StubServer start(int port) throws IOException {
        if (instance == null) instance = new StubServer(port);
        return instance;
    }

    /** The SMS code last issued for phone (null if none is pending). */
    public static String lastCode(String phone) {
        return instance == null ? null : instance.codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> up = new TreeMap<>(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
            parse(ex, p, up);
            if (path.endsWith(".mvc")) {
                String key = path.substring(path.lastIndexOf('/') + 1, path.length() - 4) + "." + p.get("method");
                JsonObject env = obj("state", "200", "error", "", "time", now());
                try {
                    env.add("obj", api(key, p, up));
                } catch (Fail f) {
                    env = obj("state", f.state, "error", f.getMessage(), "time", now(), "obj", JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env = obj("state", "444", "error", "服务器繁忙，请稍后再试", "time", now(), "obj", JsonNull.INSTANCE);
                }
                send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(UTF_8));
            } else {
                web(ex, path, p);
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- API (envelope obj)

    private JsonElement api(String key, Map<String, String> p, Map<String, byte[]> up) {
        long now = now();
        return switch (key) {
            case "commonI.sendCode" -> {
                String phone = req(p, "phone"), code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                // No SMS is sent, unlike the real service: the code only goes to standard output
                // and to lastCode.
                System.out.println("[stubserver] SMS code for " + phone + ": " + code);
                yield msg("验证码已发送，请注意查收");
            }
            case "commonI.countyList" -> data.get("countyList");
            case "commonI.skinConfig" -> data.get("skin");
            case "commonI.imageUpload" -> store(up, req(p, "type"));
            case "commonI.signState" -> signInfo(s(user(p.get("userId")), "userId"));
            case "commonI.sign" -> {
                JsonObject u = user(p.get("userId"));
                String id = s(u, "userId"), today = LocalDate.now().toString();
                int day = signInfo(id).get("day").getAsInt();
                if (signs.stream().anyMatch(x -> s(x, "userId").equals(id) && s(x, "date").equals(today))) {
                    throw new Fail("300", "今天已经签到过了，明天再来吧");
                }
                JsonObject award = find(data.getAsJsonArray("sign"), a -> s(a, "days").equals(String.valueOf(day + 1))).orElse(new JsonObject());
                int points = award.has("points") ? award.get("points").getAsInt() : 0;
                signs.add(obj("userId", id, "date", today, "points", points));
                u.addProperty("integral", u.get("integral").getAsInt() + points);
                JsonObject r = signInfo(id);
                r.addProperty("signPrize", s(award, "pname"));
                r.addProperty("signString", "本月第" + (day + 1) + "天签到成功，获得" + points + "积分");
                yield r;
            }
            case "newsI.columnList" -> data.get("newsColumn");
            case "newsI.banner" -> filter(data.getAsJsonArray("banners"), b -> s(b, "columnId").equals(p(p, "columnId")));
            case "newsI.newsList" -> {
                String key2 = p(p, "key"), county = p(p, "countyId");
                // LocalColumnFragment sends no column: it lists the local column (classify 102).
                String column = p(p, "columnId").isEmpty() && key2.isEmpty()
                        ? find(data.getAsJsonArray("newsColumn"), c -> s(c, "classify").equals("102")).map(c -> s(c, "id")).orElse("")
                        : p(p, "columnId");
                yield page(news, p, n -> (column.isEmpty() || column.equals(s(n, "columnId")))
                        && (county.isEmpty() || county.equals(cityId) || s(n, "countyId").isEmpty() || county.equals(s(n, "countyId")))
                        && (key2.isEmpty() || s(n, "listtitle").contains(key2) || s(n, "abstract_").contains(key2)), this::newsOut);
            }
            case "newsI.imageNews" -> {
                JsonObject n = news.stream().filter(x -> s(x, "id").equals(req(p, "id")) && x.has("images")).findFirst()
                        .orElseThrow(() -> new Fail("300", "该图集不存在"));
                views.merge(s(n, "id"), 1, Integer::sum);
                yield obj("headimg", first(n.getAsJsonArray("headimg")), "longtitle", s(n, "listtitle"), "imgContent", n.get("images"));
            }
            case "newsI.collectState" -> new JsonPrimitive(records.stream().anyMatch(r -> mine(r, req(p, "userId"))
                    && s(r, "joinId").equals(req(p, "joinId")) && s(r, "classify").equals("2")) ? "1" : "0");
            case "newsI.collectAdd" -> {
                String uid = req(p, "userId"), join = req(p, "joinId"), classify = req(p, "classify");
                records.removeIf(r -> mine(r, uid) && s(r, "joinId").equals(join) && s(r, "classify").equals(classify));
                records.add(0, obj("id", id(), "userId", uid, "joinId", join, "classify", classify, "typecode", p(p, "typecode"),
                        "tags", p(p, "tags"), "tagscolor", p(p, "tagscolor"), "addtime", String.valueOf(now)));
                yield msg(classify.equals("2") ? "收藏成功" : "已加入阅读记录");
            }
            case "newsI.collectDel" -> {
                String uid = req(p, "userId"), join = req(p, "id");
                records.removeIf(r -> mine(r, uid) && s(r, "joinId").equals(join) && s(r, "classify").equals("2"));
                yield msg("删除收藏成功");
            }
            case "newsI.commentNumber" -> obj("commentCount",
                    String.valueOf(comments.stream().filter(c -> s(c, "joinId").equals(req(p, "joinId"))).count()));
            case "newsI.dian" -> {
                JsonObject c = comment(req(p, "id"));
                String type = req(p, "type"), counter = type.equals("1") || type.equals("2") ? "lnum" : "snum";
                String vote = s(c, "id") + "|" + req(p, "userId") + "|" + counter;
                boolean add = type.equals("1") || type.equals("3");
                if (!(add ? votes.add(vote) : votes.remove(vote))) {
                    throw new Fail("300", add ? "您已经投过票了" : "您还没有投过票");
                }
                c.addProperty(counter, c.get(counter).getAsInt() + (add ? 1 : -1));
                yield msg(switch (type) { case "1" -> "点赞成功"; case "2" -> "已取消点赞"; case "3" -> "扔臭鸡蛋成功"; default -> "已捡回臭鸡蛋"; });
            }
            case "commentI.add" -> {
                comments.add(obj("id", id(), "joinId", req(p, "joinId"), "userId", req(p, "userId"), "comment", req(p, "comment"),
                        "addtime", now, "pId", p(p, "pId"), "type", p(p, "type"), "title", p(p, "title"), "url", p(p, "url"),
                        "headimg", p(p, "headimg"), "lnum", 0, "snum", 0));
                yield msg("评论成功");
            }
            case "commentI.list", "commentI.host" -> {
                List<JsonObject> top = new ArrayList<>(comments.stream().filter(c -> s(c, "joinId").equals(req(p, "joinId"))
                        && s(c, "pId").isEmpty()).toList());
                top.sort(Comparator.comparingLong((JsonObject c) -> c.get("addtime").getAsLong()).reversed());
                if (key.endsWith("host")) top.sort(Comparator.comparingInt((JsonObject c) -> c.get("lnum").getAsInt()).reversed());
                yield page(top, p, c -> true, this::commentOut);
            }
            case "userI.uniqueId" -> new JsonPrimitive(uniqueIds.computeIfAbsent(req(p, "appId"), a -> id()));
            case "userI.feedback" -> {
                feedback.add(obj("id", p(p, "id"), "content", req(p, "content"), "time", now));
                yield msg("感谢您的反馈");
            }
            case "userI.register" -> {
                String phone = req(p, "phone");
                checkCode(phone, req(p, "code"));
                if (users.values().stream().anyMatch(u -> s(u, "phone").equals(phone))) throw new Fail("300", "该手机号已注册");
                String id = id();
                users.put(id, obj("userId", id, "phone", phone, "pw", hash(req(p, "pw")), "userNick", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                        "userLogo", "", "integral", 0, "deviceId", p(p, "userId")));
                codes.remove(phone);
                yield msg("注册成功");
            }
            case "userI.login" -> {
                JsonObject u = byPhone(req(p, "phone"));
                if (!s(u, "pw").equals(hash(req(p, "pw")))) throw new Fail("300", "密码错误");
                yield obj("userId", s(u, "userId"), "userNick", s(u, "userNick"), "userLogo", s(u, "userLogo"), "integral", u.get("integral"));
            }
            case "userI.forget" -> {
                JsonObject u = byPhone(req(p, "phone"));
                checkCode(s(u, "phone"), req(p, "code"));
                u.addProperty("pw", hash(req(p, "pw")));
                codes.remove(s(u, "phone"));
                yield msg("密码已重置，请重新登录");
            }
            case "userI.modifyPassword" -> {
                JsonObject u = user(p.get("id"));
                if (!s(u, "pw").equals(hash(req(p, "oPW")))) throw new Fail("300", "原密码错误");
                u.addProperty("pw", hash(req(p, "nPW")));
                yield msg("密码修改成功");
            }
            case "userI.modifyNick" -> set(user(p.get("id")), "userNick", req(p, "nick"), "昵称修改成功");
            case "userI.modifyLogo" -> set(user(p.get("id")), "userLogo", req(p, "logo"), "头像修改成功");
            case "userI.userInfo" -> {
                JsonObject u = user(p.get("id"));
                yield obj("userLogo", s(u, "userLogo"), "userNick", s(u, "userNick"), "userIntegral", u.get("integral"));
            }
            case "userI.myCollect" -> {
                String uid = s(user(p.get("userId")), "userId"), type = req(p, "type");
                yield page(records, p, r -> mine(r, uid) && s(r, "classify").equals(type), r -> {
                    JsonObject c = content(s(r, "joinId"));
                    return obj("id", s(r, "id"), "title", s(c, "title"), "addtime", s(r, "addtime"), "tags", s(r, "tags"),
                            "tagscolor", s(r, "tagscolor"), "showImg", s(c, "img").isEmpty() ? "0" : "1", "headimg", s(c, "img"), "url", s(c, "url"));
                });
            }
            case "userI.deleteCollect" -> {
                String uid = s(user(p.get("userId")), "userId"), type = req(p, "type");
                List<String> ids = Arrays.asList(req(p, "id").split(","));
                records.removeIf(r -> mine(r, uid) && s(r, "classify").equals(type) && ids.contains(s(r, "id")));
                yield msg("删除成功");
            }
            case "userI.myComment" -> {
                String uid = s(user(p.get("userId")), "userId");
                List<JsonObject> mineFirst = new ArrayList<>(comments);
                Collections.reverse(mineFirst);
                yield page(mineFirst, p, c -> s(c, "userId").equals(uid), c -> obj("id", s(c, "id"), "comment", s(c, "comment"),
                        "addtime", s(c, "addtime"), "title", s(c, "title"), "url", s(c, "url")));
            }
            case "userI.deleteComment" -> {
                JsonObject c = comment(req(p, "id"));
                if (!s(c, "userId").equals(req(p, "userId"))) throw new Fail("302", "只能删除自己的评论");
                comments.removeIf(x -> x == c || s(x, "pId").equals(s(c, "id")));
                yield msg("评论已删除");
            }
            case "activityI.banner" -> data.get("luckyBanner");
            case "activityI.columnList" -> data.get("luckyColumn");
            case "activityI.typeList" -> data.get("eventTypes");
            case "activityI.eventList" -> {
                String column = p(p, "columnId"), type = p(p, "typeId"), county = p(p, "countyId");
                yield page(events, p, v -> v.get("state").getAsInt() == 1 && !v.has("delFlag")
                        && (column.isEmpty() || column.equals(s(v, "columnId"))) && (type.isEmpty() || type.equals(s(v, "typeId")))
                        && (county.isEmpty() || county.equals(cityId) || county.equals(s(v, "countyId"))), v -> {
                    JsonArray acType = filter(data.getAsJsonArray("eventTypes"), t -> s(t, "id").equals(s(v, "typeId")));
                    return obj("listTitle", s(v, "title"), "img", first(v.getAsJsonArray("imgs")), "createDate", s(v, "createDate"),
                            "viewCount", String.valueOf(views.getOrDefault(s(v, "id"), 0)), "acType", acType.isEmpty() ? null : acType, "url", eventUrl(v));
                });
            }
            case "activityI.publish" -> {
                JsonObject u = user(p.get("userId"));
                JsonArray imgs = new JsonArray();
                for (String i : p(p, "imgs").split(",")) if (!i.isEmpty()) imgs.add(i);
                events.add(0, obj("id", id(), "userId", s(u, "userId"), "columnId", p(p, "columnId"), "typeId", p(p, "typeId"),
                        "countyId", p(p, "countyId"), "title", req(p, "title"), "contents", req(p, "contents"), "address", req(p, "address"),
                        "tel", req(p, "tel"), "linkName", req(p, "linkName"), "numlimit", num(req(p, "numlimit")), "imgs", imgs,
                        "createDate", String.valueOf(now), "begineDate", req(p, "begineDate"), "endDate", req(p, "endDate"), "state", 3));
                yield msg("发布成功，请等待审核");
            }
            case "activityI.delete" -> {
                myEvent(p).addProperty("delFlag", 1);
                yield msg("活动已取消");
            }
            case "activityI.publishList" -> {
                String uid = s(user(p.get("userId")), "userId");
                yield page(events, p, v -> s(v, "userId").equals(uid) && !v.has("delFlag"), v -> obj("activityId", s(v, "id"),
                        "title", s(v, "title"), "date", s(v, "createDate"), "activityStatus", status(v), "notPass", s(v, "notPass"), "url", eventUrl(v)));
            }
            case "activityI.publishJoinList" -> {
                String id = s(myEvent(p), "id");
                yield page(joins, p, j -> s(j, "activityId").equals(id), j -> {
                    JsonObject u = users.getOrDefault(s(j, "userId"), new JsonObject());
                    return obj("logo", s(u, "userLogo"), "nick", s(u, "userNick"), "date", s(j, "date"), "tel", s(j, "tel"));
                });
            }
            case "activityI.joinList" -> {
                String uid = s(user(p.get("userId")), "userId");
                yield page(joins, p, j -> s(j, "userId").equals(uid), j -> {
                    JsonObject v = event(s(j, "activityId"));
                    return obj("listTitle", s(v, "title"), "createDate", s(v, "createDate"), "delFlag", v.has("delFlag") ? 1 : 0,
                            "activityStatus", status(v) == 2 ? 2 : 1, "url", eventUrl(v));
                });
            }
            case "settingI.config" -> obj("countyList", data.get("countyList"), "newsColumn", data.get("newsColumn"),
                    "sign", data.get("sign"), "iLv", data.get("iLv"), "skin", data.get("skin"));
            case "settingI.version" -> data.get("version");
            case "settingI.welcome" -> data.get("welcome");
            case "settingI.upload" -> store(up, "politics");
            default -> throw new Fail("500", "接口不存在");
        };
    }

    private JsonObject signInfo(String userId) {
        String month = LocalDate.now().toString().substring(0, 8), today = LocalDate.now().toString();
        List<JsonObject> mine = signs.stream().filter(x -> s(x, "userId").equals(userId) && s(x, "date").startsWith(month)).toList();
        return obj("day", mine.size(), "monthSignI", mine.stream().mapToInt(x -> x.get("points").getAsInt()).sum(),
                "todayIsSign", mine.stream().anyMatch(x -> s(x, "date").equals(today)) ? 1 : 0);
    }

    private JsonArray store(Map<String, byte[]> up, String folder) {
        if (up.isEmpty()) throw new Fail("500", "没有收到图片");
        JsonArray paths = new JsonArray();
        for (byte[] f : up.values()) {
            String path = "upload/" + folder + "/" + id() + ".jpg";
            files.put(path, f);
            paths.add(path);
        }
        return paths;
    }

    private JsonObject newsOut(JsonObject n) {
        JsonObject o = n.deepCopy();
        for (String k : new String[]{"columnId", "countyId", "ago", "live", "body", "images"}) o.remove(k);
        o.addProperty("headimg", n.getAsJsonArray("headimg").isEmpty() ? "" : n.getAsJsonArray("headimg").toString());
        o.addProperty("rnum", String.valueOf(n.get("rnum").getAsInt() + views.getOrDefault(s(n, "id"), 0)));
        return o;
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject u = users.getOrDefault(s(c, "userId"), new JsonObject());
        JsonArray replies = new JsonArray();
        for (JsonObject r : comments) if (s(r, "pId").equals(s(c, "id"))) replies.add(commentOut(r));
        return obj("id", s(c, "id"), "userLogo", s(u, "userLogo"), "userNick", u.has("userNick") ? s(u, "userNick") : "网友",
                "comment", s(c, "comment"), "addtime", c.get("addtime"), "lnum", c.get("lnum"), "snum", c.get("snum"), "pcomment", replies);
    }

    /** Title, page and image of a news item or event, for collect and reading records. */
    private JsonObject content(String joinId) {
        for (JsonObject n : news) {
            if (s(n, "id").equals(joinId)) return obj("title", s(n, "listtitle"), "url", s(n, "url"), "img", first(n.getAsJsonArray("headimg")));
        }
        JsonObject v = event(joinId);
        return obj("title", s(v, "title"), "url", v.has("id") ? eventUrl(v) : "", "img", first(v.getAsJsonArray("imgs")));
    }

    private JsonObject event(String id) {
        return events.stream().filter(v -> s(v, "id").equals(id)).findFirst().orElse(new JsonObject());
    }

    private JsonObject myEvent(Map<String, String> p) {
        JsonObject v = event(req(p, "activityId"));
        if (!v.has("id") || v.has("delFlag") || !s(v, "userId").equals(s(user(p.get("userId")), "userId"))) {
            throw new Fail("300", "活动不存在");
        }
        return v;
    }

    /** 1 going, 2 ended (approved events); 3 under review; 4 rejected. */
    private static int status(JsonObject v) {
        int state = v.get("state").getAsInt();
        return state == 1 && Long.parseLong(s(v, "endDate")) < now() ? 2 : state;
    }

    private static String eventUrl(JsonObject v) {
        return "/4g/activity/detail.html?id=" + s(v, "id");
    }

    private JsonObject comment(String id) {
        return comments.stream().filter(c -> s(c, "id").equals(id)).findFirst().orElseThrow(() -> new Fail("300", "评论不存在"));
    }

    private JsonObject user(String id) {
        JsonObject u = id == null ? null : users.get(id);
        if (u == null) throw new Fail("302", "用户不存在，请重新登录");
        return u;
    }

    private JsonObject byPhone(String phone) {
        return users.values().stream().filter(u -> s(u, "phone").equals(phone)).findFirst().orElseThrow(() -> new Fail("300", "该手机号尚未注册"));
    }

    /** A record belongs to a user id, or to the device id linked to that account at register time. */
    private boolean mine(JsonObject r, String userId) {
        String owner = s(r, "userId");
        return owner.equals(userId) || users.containsKey(userId) && owner.equals(s(users.get(userId), "deviceId")) && !owner.isEmpty();
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) throw new Fail("300", "验证码错误");
    }

    private static JsonElement set(JsonObject u, String key, String value, String message) {
        u.addProperty(key, value);
        return msg(message);
    }

    private String id() {
        return String.valueOf(++seq);
    }

    // ---------------------------------------------------------------- web: files, images, pages, weather

    private void web(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String lower = path.toLowerCase();
        byte[] file = files.get(path.substring(1));
        if (file != null) {
            send(ex, 200, "image/jpeg", file);
        } else if (lower.matches(".*\\.(jpg|jpeg|png|gif|webp)$")) {
            // Any image that was not uploaded here is answered with a generated plain-coloured
            // PNG, not the real picture.
            send(ex, 200, "image/png", placeholder(path));
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (path.equals("/weather_mini")) {
            JsonElement w = data.getAsJsonObject("weather").get(p(p, "citykey"));
            JsonObject body = obj("status", 1002, "desc", "invilad-citykey");
            if (w != null) {
                JsonObject d = w.getAsJsonObject().deepCopy();
                LocalDate day = LocalDate.now();
                for (JsonElement f : d.getAsJsonArray("forecast")) {
                    f.getAsJsonObject().addProperty("date", day.getDayOfMonth() + "日星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
                    day = day.plusDays(1);
                }
                body = obj("status", 1000, "desc", "OK", "data", d);
            }
            send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
        } else if (path.equals("/4g/activity/join") || path.equals("/4g/admin/review")) {
            String text;
            try {
                text = path.endsWith("join") ? join(p) : review(p);
            } catch (Fail f) {
                text = f.getMessage();
            }
            send(ex, 200, "text/plain; charset=utf-8", text.getBytes(UTF_8));
        } else if (path.equals("/4g/phone/paper")) {
            String county = find(data.getAsJsonArray("countyList"), c -> s(c, "name").equals(p(p, "city"))).map(c -> s(c, "id")).orElse(cityId);
            StringBuilder b = new StringBuilder("<h4>" + esc(p(p, "city")) + "版</h4>");
            for (JsonObject n : news) {
                if (county.equals(cityId) || county.equals(s(n, "countyId"))) b.append("<p><a href='").append(s(n, "url")).append("'>").append(esc(s(n, "listtitle"))).append("</a></p>");
            }
            send(ex, 200, "text/html; charset=utf-8", b.toString().getBytes(UTF_8));
        } else {
            String html = page(path, p);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? html("404", "", "<p>页面不存在</p>") : html).getBytes(UTF_8));
        }
    }

    private String page(String path, Map<String, String> p) {
        if (path.equals("/4g/news/detail.html")) {
            JsonObject n = news.stream().filter(x -> s(x, "id").equals(p(p, "id"))).findFirst().orElse(null);
            if (n == null) return null;
            views.merge(s(n, "id"), 1, Integer::sum);
            StringBuilder b = new StringBuilder("<h3>" + esc(s(n, "listtitle")) + "</h3><button onclick='AApp.reading(document.getElementById(\"text\").innerText)'>朗读</button><div id='text'>");
            for (String line : s(n, n.has("body") ? "body" : "abstract_").split("\n")) b.append("<p>").append(esc(line)).append("</p>");
            b.append("</div>").append(images(n.getAsJsonArray("headimg")));
            return html(s(n, "listtitle"), attrs(s(n, "id"), "0", s(n, "iscomment"), first(n.getAsJsonArray("headimg")), ""), b.toString());
        }
        if (path.equals("/4g/activity/detail.html")) {
            JsonObject v = event(p(p, "id"));
            if (!v.has("id")) return null;
            views.merge(s(v, "id"), 1, Integer::sum);
            String body = "<h3>" + esc(s(v, "title")) + "</h3><p>时间：" + day(s(v, "begineDate")) + " 至 "
                    + day(s(v, "endDate")) + "</p><p>地点：" + esc(s(v, "address")) + "</p><p>联系人："
                    + esc(s(v, "linkName")) + "</p><p>" + esc(s(v, "contents")) + "</p>" + images(v.getAsJsonArray("imgs"))
                    + "<p><input id='tel' placeholder='联系电话'><button onclick='join()'>我要报名</button> <span id='msg'></span></p>"
                    + "<script>function join(){var u=window.AApp?AApp.getDeviceOrId('userId'):'';if(!u){document.getElementById('msg').innerHTML='请先登录';return;}"
                    + "var x=new XMLHttpRequest();x.open('GET','/4g/activity/join?id=" + s(v, "id") + "&userId='+encodeURIComponent(u)+'&tel='"
                    + "+encodeURIComponent(document.getElementById('tel').value));x.onload=function(){document.getElementById('msg').innerHTML=x.responseText};x.send();}</script>";
            return html(s(v, "title"), attrs(s(v, "id"), "1", "0", first(v.getAsJsonArray("imgs")), s(v, "tel")), body);
        }
        if (path.equals("/4g/phone/phone.html")) {
            return html("报纸", "", "<button onclick='AApp.openSide()'>选择城市</button><div id='phoneContent'></div>"
                    + "<script>function $(s){var e=document.querySelector(s);return{html:function(h){e.innerHTML=h}}}"
                    + "function init(){$('#phoneContent').html('<p>加载中…</p>')}"
                    + "function getPhonePaper(c){var x=new XMLHttpRequest();x.open('GET','/4g/phone/paper?city='+encodeURIComponent(c));"
                    + "x.onload=function(){$('#phoneContent').html(x.responseText)};x.send();}</script>");
        }
        JsonElement page = data.getAsJsonObject("pages").get(path);
        return page == null ? null : html(s(page, "title"), "", s(page, "body"));
    }

    private String join(Map<String, String> p) {
        JsonObject u = users.get(p(p, "userId")), v = event(p(p, "id"));
        if (u == null) throw new Fail("302", "请先登录");
        if (!v.has("id") || v.has("delFlag") || status(v) != 1) throw new Fail("300", "活动不存在或已结束");
        if (p(p, "tel").isEmpty()) throw new Fail("500", "请填写联系电话");
        long count = joins.stream().filter(j -> s(j, "activityId").equals(s(v, "id"))).count();
        if (joins.stream().anyMatch(j -> s(j, "activityId").equals(s(v, "id")) && s(j, "userId").equals(s(u, "userId")))) {
            throw new Fail("300", "您已经报名了");
        }
        if (count >= v.get("numlimit").getAsInt()) throw new Fail("300", "报名人数已满");
        joins.add(0, obj("activityId", s(v, "id"), "userId", s(u, "userId"), "tel", p(p, "tel"), "date", String.valueOf(now())));
        return "报名成功";
    }

    /** Staff review of a published event: pass=1 approves, otherwise rejects with the notPass reason. */
    private String review(Map<String, String> p) {
        JsonObject v = event(p(p, "activityId"));
        if (!v.has("id")) throw new Fail("300", "活动不存在");
        v.addProperty("state", p(p, "pass").equals("1") ? 1 : 4);
        v.addProperty("notPass", p(p, "notPass"));
        return "审核完成";
    }

    private static String attrs(String id, String type, String iscomment, String headImg, String tel) {
        return " newsId='" + id + "' contentType='" + type + "' iscomment='" + iscomment + "' headImg='" + esc(headImg) + "' tel='" + esc(tel) + "'";
    }

    private static String images(JsonArray imgs) {
        StringBuilder b = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (JsonElement i : imgs) list.add(i.getAsString());
        // AApp.zoom(tapped path, paths): the app finds the position by the tapped path and puts the image host before each
        // path of a list; a single image it takes whole.
        String all = list.size() == 1 ? "http://m.newspaper.example/" + list.get(0) : String.join(",", list);
        for (String img : list) {
            b.append("<img style='width:100%' src='/").append(esc(img)).append("' onclick=\"AApp.zoom('").append(esc(img))
                    .append("','").append(esc(all)).append("')\">");
        }
        return b.toString();
    }

    private static String html(String title, String bodyAttrs, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title><script>function setWebPageFontSize(s){document.body.style.fontSize=(s*50)+'px'}"
                + "function getLoca(c){var e=document.getElementById('loca');if(e)e.innerHTML=c}</script></head><body" + bodyAttrs + ">"
                + body + "</body></html>";
    }

    /** A solid placeholder image whose colour follows the path, so different images look different. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The published package: a stand-in archive, as no build of the app is at hand. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("stand-in package, version " + data.getAsJsonObject("version").get("appCode")).getBytes(UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- request parsing and helpers

    private static void parse(HttpExchange ex, Map<String, String> p, Map<String, byte[]> up) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(new String(body, UTF_8), p);
            return;
        }
        byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, sep, 0); at >= 0; ) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start), head = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || head < 0) break;
            String headers = new String(body, start, head - start, UTF_8), name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            if (headers.contains("filename=")) up.put(name, content); else p.put(name, new String(content, UTF_8));
            at = next;
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** One page (page/size, 1-based) of the matching items; a page past the end is empty. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> p, Predicate<JsonObject> keep, Function<JsonObject, JsonElement> out) {
        int page = p(p, "page").isEmpty() ? 1 : num(p.get("page")), size = p(p, "size").isEmpty() ? 10 : num(p.get("size"));
        List<JsonObject> hits = list.stream().filter(keep).toList();
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(hits.size(), page * size); i++) a.add(out.apply(hits.get(i)));
        return a;
    }

    private static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) a.add(e);
        return a;
    }

    private static Optional<JsonObject> find(JsonArray all, Predicate<JsonObject> keep) {
        for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) return Optional.of(e.getAsJsonObject());
        return Optional.empty();
    }

    /** Builds an object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonPrimitive msg(String text) {
        return new JsonPrimitive(text);
    }

    private static String s(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String first(JsonArray a) {
        return a == null || a.isEmpty() ? "" : a.get(0).getAsString();
    }

    private static String p(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String req(Map<String, String> p, String key) {
        String v = p(p, key);
        if (v.isEmpty()) throw new Fail("500", "参数错误：缺少" + key);
        return v;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("500", "参数错误：" + v);
        }
    }

    private static String hash(String pw) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(pw.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static LocalDate day(String epochSeconds) {
        return Instant.ofEpochSecond(Long.parseLong(epochSeconds)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
