// Part of the stand-in of the app's server (stubs/devserver): what the server keeps in memory
// while it runs — users and their sign-in tokens, settings, exam transcripts, answers, favourite
// and wrong questions, shenlun answer logs and their corrections, the e-book shelf, and the VIP
// and purchase (prerogative) rights that only a test may grant (a purchase with its end, if set).
package devserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class DevStore {

    /** The user of requests that carry no sign-in token (the device, signed out). */
    static final String GUEST = "guest";

    static final int DEFAULT_CORRECTION_TIMES = 3;
    static final int DEFAULT_EXAM_CORRECTION_TIMES = 1;

    static final class User {
        final String id;
        final String userName;
        final String password;
        String nickname;
        String avatar;
        String token;
        String cityCode;
        int countType;
        // a new user's exam target is 行测 until the user chooses (the app keeps at least one)
        List<Long> labelIds = new ArrayList<>(List.of(DevData.LABEL_XINGCE));
        final Set<Long> vipLabels = new HashSet<>();
        final Set<Long> goods = new HashSet<>();
        /** The end of a goods right, where one was set (milliseconds). */
        final Map<Long, Long> goodsExpiry = new HashMap<>();
        int correctionTimes = DEFAULT_CORRECTION_TIMES;
        int examCorrectionTimes = DEFAULT_EXAM_CORRECTION_TIMES;
        int loginCount;
        final long couponEndTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;

        User(String id, String userName, String password) {
            this.id = id;
            this.userName = userName;
            this.password = password;
            this.nickname = userName;
        }

        /** Whether the user owns the goods: granted, and its right not ended. */
        boolean owns(long goodsId) {
            return goods.contains(goodsId) && goodsExpiry.getOrDefault(goodsId, Long.MAX_VALUE) > System.currentTimeMillis();
        }
    }

    static final class Status {
        final String code;
        final String answer;
        final int status;
        final long elapsed;
        /** Shenlun answers: the answer log corrections refer to. */
        final String logId;

        Status(String code, String answer, int status, long elapsed, String logId) {
            this.code = code;
            this.answer = answer;
            this.status = status;
            this.elapsed = elapsed;
            this.logId = logId;
        }
    }

    static final class Transcript {
        final String uuid;
        final String userId;
        final long labelId;
        final long paperId;
        final String title;
        final int type;
        final int examType;
        final long examTime;
        final long elapsed;
        final long createTime;
        final List<Status> statuses;
        double score;
        double totalScore;
        boolean corrected;

        Transcript(String uuid, String userId, long labelId, long paperId, String title, int type, int examType,
                   long examTime, long elapsed, long createTime, List<Status> statuses) {
            this.uuid = uuid;
            this.userId = userId;
            this.labelId = labelId;
            this.paperId = paperId;
            this.title = title;
            this.type = type;
            this.examType = examType;
            this.examTime = examTime;
            this.elapsed = elapsed;
            this.createTime = createTime;
            this.statuses = statuses;
        }
    }

    static final class AnswerLog {
        final String logId;
        final String userId;
        final String code;
        final String answer;
        final long createTime;
        /** The correction once it was asked for; null before. */
        com.alibaba.fastjson.JSONObject correction;

        AnswerLog(String logId, String userId, String code, String answer, long createTime) {
            this.logId = logId;
            this.userId = userId;
            this.code = code;
            this.answer = answer;
            this.createTime = createTime;
        }
    }

    static final class Answer {
        final String answer;
        final int status;
        final long time;

        Answer(String answer, int status, long time) {
            this.answer = answer;
            this.status = status;
            this.time = time;
        }
    }

    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByName = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new LinkedHashMap<>();
    final List<Transcript> transcripts = new ArrayList<>();
    final Map<String, Map<String, Answer>> answers = new LinkedHashMap<>();
    final Map<String, Map<String, Long>> favorites = new LinkedHashMap<>();
    final Map<String, Map<String, Long>> wrongs = new LinkedHashMap<>();
    final Map<String, AnswerLog> answerLogs = new LinkedHashMap<>();
    final Map<String, Map<Long, Long>> shelves = new LinkedHashMap<>();
    final Map<Long, Long> readCounts = new LinkedHashMap<>();
    /** Per user: exercise sync key → {question code, time}. */
    final Map<String, Map<String, Object[]>> locations = new LinkedHashMap<>();
    final List<String> postedContents = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1);

    DevStore() {
        User guest = new User(GUEST, GUEST, null);
        guest.nickname = "游客";
        usersById.put(GUEST, guest);
    }

    String nextId(String prefix) {
        return prefix + ids.getAndIncrement();
    }

    static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User user(String token) {
        if (token != null) {
            User user = usersByToken.get(token);
            if (user != null) {
                return user;
            }
        }
        return usersById.get(GUEST);
    }

    User addUser(String id, String userName, String password) {
        User user = new User(id, userName, password);
        usersById.put(id, user);
        usersByName.put(userName, user);
        return user;
    }

    Map<String, Answer> answersOf(String userId) {
        return answers.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    Map<String, Long> favoritesOf(String userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    Map<String, Long> wrongsOf(String userId) {
        return wrongs.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    Map<String, Object[]> locationsOf(String userId) {
        return locations.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    Map<Long, Long> shelfOf(String userId) {
        return shelves.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Records one answer: it becomes the question's latest answer; a wrong one joins the wrong list. */
    void recordAnswer(String userId, String code, String answer, int status, long time) {
        answersOf(userId).put(code, new Answer(answer, status, time));
        if (status == 2) {
            Map<String, Long> wrong = wrongsOf(userId);
            wrong.remove(code);
            wrong.put(code, time);
        }
    }
}
