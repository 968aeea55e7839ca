// Part of the stand-in of the app's server (stubs/devserver): the community paths the maker's SDK
// calls on the community host — follows, we-media subscriptions and articles, car-club joins,
// topic recommendations, the task centre's daily sign-in, serial-days bonus and treasure box, the
// wallet summary — and each user's avatar image. What a user does is kept per user and later
// answers are computed from it.
package devserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class DevCommunity {

    /** Every user's avatar: a plain 48×48 square of one colour. */
    static final byte[] AVATAR_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OQQ0AAAgEoMtnOjOaxBbOBxsBSPW8EiEhISEhISEhISEhISEhISEhISEhISEhISGhOwvSaZziouSJAAAAAABJRU5ErkJggg==");

    static final int SIGN_IN_SCORE = 5;
    static final int BONUS_SCORE_PER_DAY = 10;
    static final int BONUS_DAYS = 7;
    static final long BOX_INTERVAL = 60L * 60 * 1000;
    static final int BOX_COINS = 10;
    static final int COINS_PER_YUAN = 100;
    static final int ARTICLES_PER_ACCOUNT = 25;

    /** The we-media accounts: id → name; each has ARTICLES_PER_ACCOUNT articles, id = account id × 100 + n. */
    private static final Map<Long, String> WE_MEDIA = new LinkedHashMap<>();

    static {
        WE_MEDIA.put(381L, "公考时政速递");
        WE_MEDIA.put(382L, "行测方法论");
        WE_MEDIA.put(383L, "申论写作课");
    }

    private final DevStore store;
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, Set<Long>> clubs = new HashMap<>();
    private final Set<String> recommended = new HashSet<>();
    /** Per user: the days signed in (epoch days). */
    private final Map<String, TreeSet<Long>> signInDays = new HashMap<>();
    /** Per user: the bonuses received, as "first day of the streak:days". */
    private final Map<String, Set<String>> bonuses = new HashMap<>();
    /** Per user: the times boxes were opened. */
    private final Map<String, TreeSet<Long>> boxOpens = new HashMap<>();
    private final Map<String, Integer> coins = new HashMap<>();

    DevCommunity(DevStore store) {
        this.store = store;
    }

    /** A parameter from the query or, for a form post, from the body. */
    static String param(DevApi.Request r, String name) {
        String value = r.string(name);
        return value != null ? value : DevServer.parseQuery(r.bodyText()).get(name);
    }

    static String avatarPath(DevStore.User user) {
        return "/files/avatar/" + user.id + ".png";
    }

    /** The avatar of a known user; null (404) for any other path. */
    DevApi.Reply avatar(String path) {
        for (DevStore.User user : store.usersById.values()) {
            if (avatarPath(user).equals(path)) {
                return new DevApi.Reply(AVATAR_IMAGE, "image/png");
            }
        }
        return null;
    }

    private static <T> Set<T> of(Map<String, Set<T>> map, DevStore.User user) {
        return map.computeIfAbsent(user.id, k -> new HashSet<>());
    }

    /** Following needs a known user other than oneself, and changes the state: the same twice is refused. */
    Object follow(DevApi.Request r, boolean follow) {
        DevStore.User user = r.signedIn();
        String target = param(r, "userId");
        if (target == null || !store.usersById.containsKey(target) || DevStore.GUEST.equals(target)) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "用户不存在: " + target);
        }
        if (target.equals(user.id)) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "不能关注自己");
        }
        Set<String> followed = of(follows, user);
        if (follow ? !followed.add(target) : !followed.remove(target)) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, follow ? "已关注该用户" : "未关注该用户");
        }
        return true;
    }

    Object subscribe(DevApi.Request r, boolean subscribe) {
        DevStore.User user = r.signedIn();
        String key = param(r, "type") + ":" + param(r, "targetId");
        Set<String> subscribed = of(subscriptions, user);
        if (subscribe ? !subscribed.add(key) : !subscribed.remove(key)) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, subscribe ? "已订阅" : "未订阅");
        }
        return true;
    }

    /** The we-media accounts other than the target that the user has not subscribed to. */
    Object recommendList(DevApi.Request r) {
        long target = r.number("targetId");
        Set<String> subscribed = of(subscriptions, r.user);
        JSONArray items = new JSONArray();
        for (Map.Entry<Long, String> account : WE_MEDIA.entrySet()) {
            boolean isSubscribed = false;
            for (String key : subscribed) {
                isSubscribed |= key.endsWith(":" + account.getKey());
            }
            if (account.getKey() != target && !isSubscribed) {
                JSONObject json = new JSONObject(true);
                json.put("id", account.getKey());
                json.put("name", account.getValue());
                items.add(json);
            }
        }
        return items;
    }

    /** An account's articles after the cursor (the last article id shown), limit of them. */
    Object articleList(DevApi.Request r) {
        long account = r.number("tordaRiaId");
        String name = WE_MEDIA.get(account);
        if (name == null) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "自媒体不存在: " + account);
        }
        long after = r.number("cursor", 0);
        long limit = r.number("limit", DevApi.DEFAULT_PAGE_SIZE);
        JSONArray items = new JSONArray();
        for (int n = 1; n <= ARTICLES_PER_ACCOUNT && items.size() < limit; n++) {
            long id = account * 100 + n;
            if (id > after) {
                JSONObject json = new JSONObject(true);
                json.put("articleId", id);
                json.put("title", name + " 第" + n + "期");
                items.add(json);
            }
        }
        return items;
    }

    Object joinClub(DevApi.Request r) {
        DevStore.User user = r.signedIn();
        if (!of(clubs, user).add(Long.parseLong(param(r, "tagId")))) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "已加入该车友会");
        }
        return true;
    }

    /** A topic is recommended to a position once per user. */
    Object recommendTopic(DevApi.Request r) {
        if (!recommended.add(r.user.id + ":" + param(r, "topicId") + ":" + param(r, "posId"))) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "已经推荐过了");
        }
        return null;
    }

    /** Days signed in without a gap up to today (0 when not signed in today). */
    private int serialDays(DevStore.User user) {
        TreeSet<Long> days = signInDays.computeIfAbsent(user.id, k -> new TreeSet<>());
        int count = 0;
        for (long day = LocalDate.now().toEpochDay(); days.contains(day); day--) {
            count++;
        }
        return count;
    }

    private static JSONObject signInJson(int score, int status, int serialDays) {
        JSONObject json = new JSONObject(true);
        json.put("score", score);
        json.put("status", status);
        json.put("serialDays", serialDays);
        return json;
    }

    /** Once a day; status 1 when the streak has reached BONUS_DAYS and its bonus is not taken, else 2. */
    Object signIn(DevApi.Request r) {
        DevStore.User user = r.signedIn();
        if (!signInDays.computeIfAbsent(user.id, k -> new TreeSet<>()).add(LocalDate.now().toEpochDay())) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "今天已签到");
        }
        int days = serialDays(user);
        boolean claimable = days >= BONUS_DAYS && !of(bonuses, user).contains(streakKey(days, BONUS_DAYS));
        return signInJson(SIGN_IN_SCORE, claimable ? 1 : 2, days);
    }

    private static String streakKey(int serialDays, int bonusDays) {
        return (LocalDate.now().toEpochDay() - serialDays + 1) + ":" + bonusDays;
    }

    /** The bonus of serialDays days, once per streak that has lasted that long. */
    Object receiveBonus(DevApi.Request r) {
        DevStore.User user = r.signedIn();
        int asked = Integer.parseInt(param(r, "serialDays"));
        int days = serialDays(user);
        if (asked <= 0 || asked > days) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "连续签到" + days + "天，不能领取" + asked + "天奖励");
        }
        if (!of(bonuses, user).add(streakKey(days, asked))) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "奖励已领取");
        }
        return signInJson(asked * BONUS_SCORE_PER_DAY, 3, asked);
    }

    /** A box opens once per BOX_INTERVAL; the n-th box of the day gives n × BOX_COINS coins. */
    Object openBox(DevApi.Request r) {
        DevStore.User user = r.signedIn();
        TreeSet<Long> opened = boxOpens.computeIfAbsent(user.id, k -> new TreeSet<>());
        long now = System.currentTimeMillis();
        if (!opened.isEmpty() && now - opened.last() < BOX_INTERVAL) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "宝箱还未到开启时间");
        }
        opened.add(now);
        int reward = opened.tailSet(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()).size() * BOX_COINS;
        coins.merge(user.id, reward, Integer::sum);
        JSONObject json = new JSONObject(true);
        json.put("coins", reward);
        json.put("millisToNextBox", BOX_INTERVAL);
        return json;
    }

    /** The wallet holds the user's coins as change (COINS_PER_YUAN coins a yuan); no payment password is set here. */
    Object walletInfo(DevApi.Request r) {
        DevStore.User user = r.signedIn();
        JSONObject json = new JSONObject(true);
        json.put("balance", coins.getOrDefault(user.id, 0) / (double) COINS_PER_YUAN);
        json.put("hasPassword", false);
        json.put("frozen", false);
        return json;
    }
}
