// Part of the stand-in of the app's server (stubs/devserver): one method per /api/open/... path.
// Lists are filtered by the ids given and paged by cursor (the cursor is the offset of the next
// page); what the app submits is stored in DevStore and later reads answer from it.
package devserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Answers the app's /api/open calls and serves a few file addresses, keeping all state in memory.
 * handle tries the file prefixes first, then looks the path up in the routes map. It resolves the
 * caller from the authToken parameter and runs the matching handler. The handler's return value
 * goes into DevServer.ok, and a thrown Failure goes into DevServer.fail with its code and message.
 * Handlers read fixed content from DevData and read or change per-user state in DevStore, which
 * DevCourses, DevOrders and DevCommunity share. handle, setVip and grantGoods are synchronized, so
 * no two of them touch that state at once; list answers are sliced by page.
 */
final class DevApi {

    /**
     * Used as the page size when no limit or a non-positive limit is given, as the default
     * question count of reinforcement, and as the reported pageSize of the unpaged course lists.
     */
    static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * 86,400,000 ms; sinceDays, the week and month windows of rankList, the last-week count of
     * allCounts and the ages of seeded exams are all built from it.
     */
    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * These codes travel inside the JSON body through DevServer.fail; only ebookFile also copies
     * one (403) into the HTTP status of its Reply.
     */
    static final int ERROR_BAD_REQUEST = 400;
    static final int ERROR_NOT_LOGGED_IN = 401;
    static final int ERROR_NO_RIGHT = 403;
    static final int ERROR_NOT_FOUND = 404;
    /**
     * Answered when a signed-in user has no question or exam correction times left.
     */
    static final int ERROR_NO_CORRECTION_TIMES = 4001;

    /** A JSON answer, or a file. */
    static final class Reply {
        /**
         * Exactly one of json and file is set: the JSON constructor leaves file and contentType
         * null, and the file constructor leaves json null.
         */
        final JSONObject json;
        final byte[] file;
        final String contentType;
        /** The HTTP status: 200 unless a file is refused. */
        int status = 200;

        Reply(JSONObject json) {
            this.json = json;
            this.file = null;
            this.contentType = null;
        }

        Reply(byte[] file, String contentType) {
            this.json = null;
            this.file = file;
            this.contentType = contentType;
        }
    }

    /** Thrown by a handler to answer success=false with this code and message. */
    static final class Failure extends RuntimeException {
        /**
         * DevServer.fail gets this code, and it takes the text from the exception message.
         */
        final int errorCode;

        Failure(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    /**
     * A handler's result may be null, a JSONObject or a JSONArray; handle wraps whatever it
     * returns with DevServer.ok.
     */
    private interface Route {
        Object answer(Request request);
    }

    /**
     * Built by handle for each routed call: the query map, the raw body bytes and the user that
     * store.user resolved from the authToken parameter.
     */
    static final class Request {
        final Map<String, String> query;
        final byte[] body;
        final DevStore.User user;

        Request(Map<String, String> query, byte[] body, DevStore.User user) {
            this.query = query;
            this.body = body;
            this.user = user;
        }

        /**
         * Gives the raw text of the parameter, or null when it is absent.
         */
        String string(String name) {
            return query.get(name);
        }

        /**
         * For a required number: an absent or empty value, and a non-numeric one such as
         * labelId=abc, both end the request with 400.
         */
        long number(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(ERROR_BAD_REQUEST, "缺少参数 " + name);
            }
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new Failure(ERROR_BAD_REQUEST, "参数 " + name + " 不是数字: " + value);
            }
        }

        /**
         * An absent or empty value, or the literal text "null" that a client may send, gives the
         * default. Any other value is parsed by the required form, so countType=x still answers
         * 400.
         */
        long number(String name, long defaultValue) {
            String value = query.get(name);
            if (value == null || value.isEmpty() || "null".equals(value)) {
                return defaultValue;
            }
            return number(name);
        }

        /**
         * Decodes the whole body as UTF-8; the JSON handlers parse this text.
         */
        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * Handlers that touch account-only state call this first. A request whose resolved user is
         * DevStore.GUEST gets 401, and handlers that skip it read and write the guest's data
         * instead.
         */
        DevStore.User signedIn() {
            if (DevStore.GUEST.equals(user.id)) {
                throw new Failure(ERROR_NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }
    }

    /**
     * Fixed content: labels, papers, questions, materials, categories, e-books and seed users;
     * nothing here writes to it.
     */
    private final DevData data = new DevData();
    /**
     * All mutable state (users, tokens, answers, marks, transcripts, answer logs, shelves); the
     * course, order and community helpers are given this same store.
     */
    private final DevStore store = new DevStore();
    /**
     * Path to handler, filled once in the constructor and only read afterwards.
     */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Built EPUB bytes per book id, filled lazily by epub, so each book is built at most once per
     * instance.
     */
    private final Map<Long, byte[]> epubFiles = new HashMap<>();
    /** The key of the signatures of e-book file addresses. */
    private final String fileKey = DevStore.newUuid();
    /**
     * courses shares the store; orders also reads data and goes through courses.
     */
    private final DevCourses courses = new DevCourses(store);
    private final DevOrders orders = new DevOrders(data, courses);
    private final DevCommunity community = new DevCommunity(store);
    /**
     * Written by setBaseUrl, which is not synchronized, and read inside handlers; every file or
     * avatar address is this prefix plus a /files path.
     */
    private volatile String baseUrl = "";

    DevApi() {
        // Seeding runs before the routes exist, so the seed users and their transcripts are in the
        // store before the first request.
        seed();
        routes.put("/api/open/config/exam-labels.htm", this::examLabels);
        routes.put("/api/open/user/login.htm", this::login);
        routes.put("/api/open/user/get-settings.htm", this::getSettings);
        routes.put("/api/open/user/check-bind.htm", this::checkBind);
        routes.put("/api/open/user/wechat-user.htm", r -> {
            // Signed-in callers only; the answer is a null data value.
            r.signedIn();
            // no WeChat account service here: nobody has one bound
            return null;
        });
        routes.put("/api/open/consignee/list.htm", r -> {
            // Signed-in callers only; the answer is always an empty array.
            r.signedIn();
            // no address book here: nobody has a delivery address stored
            return new JSONArray();
        });
        // status 0, or no status, asks for unused coupons and gets the single welcome coupon; any
        // other status asks for used ones and gets an empty page.
        routes.put("/api/open/coupon/my-list.htm", r -> page(coupons(r.signedIn(), r.number("status", 0) == 0), r));
        // Only usable=true gives the coupon; any other value or none gives an empty page.
        routes.put("/api/open/coupon/list-for-use.htm", r -> page(coupons(r.signedIn(), "true".equals(r.string("usable"))), r));
        routes.put("/api/open/user/set-settings.htm", this::setSettings);
        routes.put("/api/open/user/check-tiku-update.htm", this::checkSettingsUpdate);
        routes.put("/api/open/user/get-counts.htm", this::allCounts);
        routes.put("/api/open/user/get-my-counts.htm", this::myCounts);
        routes.put("/api/open/user/get-user-exercise-summary.htm", this::exerciseSummary);
        routes.put("/api/open/tiku/check-update.htm", this::tikuCheckUpdate);
        routes.put("/api/open/tiku/check-update-batch.htm", this::tikuCheckUpdateBatch);

        // assembledExam builds a ten-question paper on the fly; the by-paper routes check the
        // paper's label, type and sale right.
        routes.put("/api/open/exercise/exam.htm", this::assembledExam);
        routes.put("/api/open/exercise/exam-by-paper.htm", this::xingcePaperById);
        routes.put("/api/open/exercise/shenlun-exam.htm", this::shenlunExam);
        routes.put("/api/open/exercise/shenlun-exam-by-paper.htm", this::shenlunPaperById);
        // The two flags are recommendedOnly and wrapped: the /exercise routes wrap each paper as
        // an ExamPaperData item, and the /paper routes send the bare paper JSON.
        routes.put("/api/open/exercise/list-paper-by-label.htm", r -> paperList(r, false, true));
        routes.put("/api/open/exercise/list-recommend-paper.htm", r -> paperList(r, true, true));
        routes.put("/api/open/exercise/categories.htm", this::exerciseCategories);
        routes.put("/api/open/exercise/reinforcement.htm", r -> reinforcement(r, false));
        routes.put("/api/open/exercise/vip-reinforcement.htm", r -> reinforcement(r, true));
        routes.put("/api/open/exercise/exercise-result.htm", this::exerciseResult);
        routes.put("/api/open/paper/list-paper-label.htm", this::paperLabels);
        routes.put("/api/open/paper/list-by-label.htm", r -> paperList(r, false, false));
        routes.put("/api/open/paper/recommend-list.htm", r -> paperList(r, true, false));
        routes.put("/api/open/paper/get-shenlun-paper-assemble-data.htm", this::assembleShenlunPaper);
        routes.put("/api/open/question/list-by-codes.htm", this::questionsByCodes);

        // The favourite and wrong routes share the same handlers and differ only in which store
        // map they pass. Each map goes from question code to mark time, and none of these routes
        // calls signedIn, so a guest's marks go under GUEST.
        routes.put("/api/open/question-favorite/list-today.htm", r -> markedList(r, store.favoritesOf(r.user.id), true, false));
        routes.put("/api/open/question-favorite/list-all.htm", r -> markedList(r, store.favoritesOf(r.user.id), false, false));
        routes.put("/api/open/question-favorite/list-by-tag.htm", r -> markedList(r, store.favoritesOf(r.user.id), false, true));
        routes.put("/api/open/question-favorite/count.htm", r -> markedCount(r, store.favoritesOf(r.user.id)));
        routes.put("/api/open/question-favorite/categories.htm", r -> markedCategories(r, store.favoritesOf(r.user.id)));
        routes.put("/api/open/question-favorite/delete-all.htm", r -> deleteAllMarked(r, store.favoritesOf(r.user.id)));
        routes.put("/api/open/question-wrong/list-today.htm", r -> markedList(r, store.wrongsOf(r.user.id), true, false));
        routes.put("/api/open/question-wrong/list-all.htm", r -> markedList(r, store.wrongsOf(r.user.id), false, false));
        routes.put("/api/open/question-wrong/list-by-tag.htm", r -> markedList(r, store.wrongsOf(r.user.id), false, true));
        routes.put("/api/open/question-wrong/count.htm", r -> markedCount(r, store.wrongsOf(r.user.id)));
        routes.put("/api/open/question-wrong/categories.htm", r -> markedCategories(r, store.wrongsOf(r.user.id)));
        routes.put("/api/open/question-wrong/delete-all.htm", r -> deleteAllMarked(r, store.wrongsOf(r.user.id)));
        // The writes of single favourites and of wrong lists live under /sync, and they also use
        // the request's user without a sign-in check.
        routes.put("/api/open/sync/add-favorite.htm", this::addFavorite);
        routes.put("/api/open/sync/delete-favorite.htm", this::deleteFavorite);
        routes.put("/api/open/sync/delete-wrong-list.htm", this::deleteWrongList);

        // submit takes a queued batch, submit-answer a single answer, and merge-guest moves the
        // guest's data into the signed-in account.
        routes.put("/api/open/sync/submit.htm", this::syncSubmit);
        routes.put("/api/open/sync/submit-answer.htm", this::submitAnswer);
        routes.put("/api/open/sync/merge-guest.htm", this::mergeGuest);
        routes.put("/api/open/sync/question-status.htm", this::questionStatuses);
        routes.put("/api/open/sync/location.htm", this::location);
        routes.put("/api/open/sync/check-login.htm", this::checkLogin);

        routes.put("/api/open/transcript/submit.htm", this::submitTranscript);
        routes.put("/api/open/transcript/get-exam-transcript.htm", this::transcriptList);
        // The transcript is looked up by uuid among the caller's own transcripts, so another
        // user's uuid answers 404.
        routes.put("/api/open/transcript/get-exam-result.htm", r -> examResult(transcript(r)));
        routes.put("/api/open/transcript/get-paper-by-exam-log.htm", this::xingceHistoryPaper);
        routes.put("/api/open/transcript/get-shenlun-paper-by-exam-log.htm", this::shenlunHistoryPaper);
        routes.put("/api/open/transcript/get-tag-question-by-exam-log.htm", this::tagQuestionsOfExam);
        routes.put("/api/open/rank/list.htm", this::rankList);

        routes.put("/api/open/correction/get-question-correction-detail.htm", this::correctionDetail);
        routes.put("/api/open/correction/submit-question-correction.htm", this::submitQuestionCorrection);
        routes.put("/api/open/correction/list-recent-question-correction.htm", this::recentCorrections);
        routes.put("/api/open/correction/get-user-correction-times.htm", this::correctionTimes);
        routes.put("/api/open/correction/submit-exam-correction.htm", this::submitExamCorrection);

        routes.put("/api/open/ebook/category-list.htm", this::ebookCategories);
        routes.put("/api/open/ebook/ebooks.htm", this::ebookList);
        // book answers 404 for an unknown id; the detail is open to guests, whose grant depends
        // only on the book being free or on goods the guest holds.
        routes.put("/api/open/user-ebook/detail.htm", r -> ebookJson(book(r.number("ebookId")), r.user));
        routes.put("/api/open/user-ebook/read.htm", this::markRead);
        routes.put("/api/open/user-ebook/user-ebooks.htm", this::userEbooks);

        // Course channels come back whole: cursor null, hasMore false and pageSize 10, whatever
        // their count.
        routes.put("/api/open/course/channels.htm", r -> pageOf(courses.channels(), null, DEFAULT_PAGE_SIZE, false));
        // channelSections gives a JSONArray; jsonList turns it into the list pageOf takes.
        routes.put("/api/open/course/channel-detail.htm", r -> pageOf(jsonList(courses.channelSections(r.number("channelId"))), null, DEFAULT_PAGE_SIZE, false));
        routes.put("/api/open/course/section-subjects.htm", r -> page(courses.sectionSubjects(r.number("sectionId")), r));
        routes.put("/api/open/course/label-subjects.htm", r -> page(courses.labelSubjects(label(r).id), r));
        routes.put("/api/open/course/group-subjects.htm", r -> page(courses.groupSubjects(r.number("groupId")), r));
        routes.put("/api/open/course/recent-learn.htm", r -> page(courses.recentLearn(r.user), r));
        routes.put("/api/open/course/packet.htm", r -> courses.packet(r.number("coursePacketId")));
        routes.put("/api/open/course/vip-courses.htm", r -> page(courses.vipCourses(r.number("relatedId")), r));
        // The detail gets the current baseUrl, so any address in it is built from the prefix in
        // force at call time.
        routes.put("/api/open/course/detail.htm", r -> courses.detail(r.user, r.number("courseId"), baseUrl));
        routes.put("/api/open/goods/course-goods.htm", r -> courses.courseGoods(r.number("goodsId")));
        // All five numbers are required and the caller must be signed in; a missing one answers
        // 400 before DevCourses is called.
        routes.put("/api/open/course/update-progress.htm", r -> courses.updateProgress(r.signedIn(), r.number("courseId"),
                r.number("videoId"), r.number("chapterVideoId"), r.number("progress")));
        routes.put("/api/open/course/live-url.htm", r -> courses.liveUrl(r.number("courseId"), r.number("chapterVideoId")));
        routes.put("/api/open/course/report-play.htm", r -> courses.reportPlay(r.number("videoId")));
        routes.put("/api/open/course/my-courses.htm", r -> page(courses.myCourses(r.signedIn()), r));

        routes.put("/api/open/toutiao/channel-articles.htm", this::toutiaoArticles);
        routes.put("/api/open/prerogative/detail.htm", this::prerogative);
        routes.put("/api/open/vip/info.htm", this::vipInfo);
        routes.put("/api/open/vip/receive-goods.htm", this::receiveVipGoods);
        // Both order routes need a signed-in user; goodsId and orderNumber go straight to
        // DevOrders.
        routes.put("/api/open/order/create.htm", r -> orders.create(r.signedIn(), r.number("goodsId")));
        routes.put("/api/open/order/status.htm", r -> orders.status(r.signedIn(), r.string("orderNumber")));

        routes.put("/api/open/tag/price-range-tags.htm", this::priceRangeTags);
        // City tags are type 1 and count the users who set that city as members; school tags are
        // type 2 and always report 0 members.
        routes.put("/api/open/tag/city-tag.htm", r -> areaTag(CITY_TAGS, r.string("cityCode"), 1, true));
        routes.put("/api/open/tag/school-tag.htm", r -> areaTag(SCHOOL_TAGS, r.string("schoolCode"), 2, false));
        routes.put("/api/open/subject/tab-list.htm", this::subjectTabs);
        routes.put("/api/open/subject/feed.htm", this::subjectFeed);
        routes.put("/api/open/web-topic/upload-token.htm", this::uploadToken);
        // Both routes just keep the raw body in store.postedContents and answer null.
        routes.put("/api/open/web-topic/sync.htm", this::storePosted);
        routes.put("/api/open/v3/advert-sdk/proxy-sdk-content.htm", this::storePosted);

        // The community routes get the whole Request and do their own parameter and sign-in
        // checks.
        routes.put("/api/open/follow/follow.htm", r -> community.follow(r, true));
        routes.put("/api/open/follow/unfollow.htm", r -> community.follow(r, false));
        routes.put("/api/open/tordaria/subscribe.htm", r -> community.subscribe(r, true));
        routes.put("/api/open/tordaria/unsubscribe.htm", r -> community.subscribe(r, false));
        routes.put("/api/open/tordaria/recommend-list.htm", community::recommendList);
        routes.put("/api/open/tordaria/article-list.htm", community::articleList);
        routes.put("/api/open/syleria/join.htm", community::joinClub);
        routes.put("/api/open/subject/recommend-topic.htm", community::recommendTopic);
        routes.put("/api/open/jifen/sign-in.htm", community::signIn);
        routes.put("/api/open/jifen/receive-sign-in-bonus.htm", community::receiveBonus);
        routes.put("/api/open/jifen/open-treasure-box.htm", community::openBox);
        routes.put("/api/open/wallet/info.htm", community::walletInfo);
    }

    void setBaseUrl(String baseUrl) {
        // Also copied into courses, which builds its own file addresses. Avatars already stored at
        // login keep the prefix they were built with.
        this.baseUrl = baseUrl;
        courses.baseUrl = baseUrl;
    }

    synchronized Reply handle(String path, Map<String, String> query, byte[] body) {
        // The file prefixes are checked before the route table, so a /files address never reaches
        // a handler. An e-book path with a non-numeric or unknown id gives null here, as an
        // unknown path does.
        if (path.startsWith("/files/ebook/") && path.endsWith(".epub")) {
            return ebookFile(path, query);
        }
        if (path.startsWith("/files/qr/") && path.endsWith(".png")) {
            // Any name under /files/qr/ that ends in .png gets the same QR image.
            return new Reply(DevCourses.QR_IMAGE, "image/png");
        }
        // courses.file gives null for paths it does not own; then the remaining checks run.
        Reply courseFile = courses.file(path);
        if (courseFile != null) {
            return courseFile;
        }
        if (path.startsWith("/files/avatar/")) {
            return community.avatar(path);
        }
        // No file and no route: handle answers null and leaves the reply to its caller.
        Route route = routes.get(path);
        if (route == null) {
            return null;
        }
        // store.user maps the authToken parameter to a user; handlers tell signed-out callers
        // apart by comparing that user's id with DevStore.GUEST.
        Request request = new Request(query, body, store.user(query.get("authToken")));
        try {
            // Only Failure becomes a success=false answer; any other exception thrown by a handler
            // leaves handle uncaught.
            return new Reply(DevServer.ok(route.answer(request)));
        } catch (Failure failure) {
            return new Reply(DevServer.fail(failure.errorCode, failure.getMessage()));
        }
    }

    synchronized void setVip(String userName, long labelId, boolean vip) {
        // Synchronized like handle, so it never interleaves with a request. requireUser fails
        // unless that name already exists, through a credential login or as a seed user.
        DevStore.User user = requireUser(userName);
        if (vip) {
            user.vipLabels.add(labelId);
        } else {
            user.vipLabels.remove(labelId);
        }
    }

    synchronized void grantGoods(String userName, long goodsId) {
        DevStore.User user = requireUser(userName);
        // Removing any earlier end time makes the right open-ended again, and ebookJson then
        // reports a year from the moment it is asked.
        user.goods.add(goodsId);
        user.goodsExpiry.remove(goodsId);
    }

    synchronized void grantGoods(String userName, long goodsId, long expiryTime) {
        DevStore.User user = requireUser(userName);
        user.goods.add(goodsId);
        // The stored end time is reported by ebookJson and prerogative as expiryTime.
        user.goodsExpiry.put(goodsId, expiryTime);
    }

    private DevStore.User requireUser(String userName) {
        // Looked up by user name. Seed users were added with their id as the name, so their id
        // works here too.
        DevStore.User user = store.usersByName.get(userName);
        if (user == null) {
            // An IllegalArgumentException, not a Failure, because this runs outside a request and
            // has no JSON answer to give.
            throw new IllegalArgumentException("no user " + userName + " has signed in");
        }
        return user;
    }

    // ---- seed: the seed users' exams, so rank lists have entries ----

    private void seed() {
        long now = System.currentTimeMillis();
        // Each seed exam is a triple: label id, score, and age in days, which may be fractional.
        for (DevData.SeedUser seedUser : data.seedUsers) {
            // A null password means nobody can sign in under a seed user's name: login answers 401
            // for it.
            DevStore.User user = store.addUser(seedUser.userId, seedUser.userId, null);
            user.nickname = seedUser.nickname;
            user.cityCode = seedUser.cityCode;
            for (double[] exam : seedUser.exams) {
                long labelId = (long) exam[0];
                // Elapsed grows with the score: (3600 + score × 10) s, so a score of 85 gives 4450
                // s, stored as 4,450,000 ms. The exam has paper 0, type 0, an examTime of 7200 and
                // no statuses.
                DevStore.Transcript transcript = new DevStore.Transcript(DevStore.newUuid(), user.id, labelId, 0,
                        "智能组卷", 0, data.labels.get(labelId).examType, 7200, (3600 + (long) exam[1] * 10) * 1000,
                        now - (long) (exam[2] * DAY_MILLIS), new ArrayList<DevStore.Status>());
                // The Transcript constructor takes no score, so score and totalScore are set after
                // it.
                transcript.score = exam[1];
                transcript.totalScore = 100;
                store.transcripts.add(transcript);
            }
        }
    }

    // ---- users and settings ----

    private Object login(Request r) {
        // A body means a sign-in by name and password; an empty body renews the session of the
        // token's user instead.
        if (r.body.length > 0) {
            JSONObject body = JSON.parseObject(r.bodyText());
            String userName = body.getString("userName");
            String password = body.getString("password");
            // A missing or blank user name answers 400 before any lookup.
            if (userName == null || userName.trim().isEmpty()) {
                throw new Failure(ERROR_BAD_REQUEST, "请输入用户名");
            }
            DevStore.User user = store.usersByName.get(userName);
            // An unknown name creates an account with that password, so the first login of any
            // name always succeeds.
            if (user == null) {
                user = store.addUser(store.nextId("u"), userName, password);
            } else if (user.password == null || !user.password.equals(password)) {
                throw new Failure(ERROR_NOT_LOGGED_IN, "用户名或密码错误");
            }
            if (user.token != null) {
                // The previous token is unmapped before the new one is stored, so only the latest
                // token resolves to this user.
                store.usersByToken.remove(user.token);
            }
            user.token = DevStore.newUuid();
            store.usersByToken.put(user.token, user);
            // The avatar address is rebuilt from the current baseUrl on every credential login.
            user.avatar = baseUrl + DevCommunity.avatarPath(user);
            user.loginCount++;
            return userJson(user);
        }
        // Token renewal needs a real account; a guest gets 401. Both paths count the login.
        DevStore.User user = r.signedIn();
        user.loginCount++;
        return userJson(user);
    }

    private static JSONObject userJson(DevStore.User user) {
        // certified is always false; the token is null for a seed user who never logged in.
        JSONObject json = new JSONObject(true);
        json.put("authToken", user.token);
        json.put("callalinId", user.id);
        json.put("nickname", user.nickname);
        json.put("avatar", user.avatar);
        json.put("certified", false);
        return json;
    }

    /** No third-party account service is reachable here, so no user must bind one. */
    private Object checkBind(Request r) {
        // A guest gets 401; any signed-in user gets needBind false.
        r.signedIn();
        JSONObject json = new JSONObject(true);
        json.put("needBind", false);
        return json;
    }

    private Object getSettings(Request r) {
        // Open to guests. The same label ids go out under two keys, each as a fresh copy of the
        // user's list.
        JSONObject json = new JSONObject(true);
        json.put("cityCode", r.user.cityCode);
        json.put("countType", r.user.countType);
        json.put("labelIds", new ArrayList<>(r.user.labelIds));
        json.put("labels", new ArrayList<>(r.user.labelIds));
        return json;
    }

    private Object setSettings(Request r) {
        // All three settings are replaced: an absent cityCode becomes null and an absent labels
        // becomes an empty list. parseIds runs last, so a non-numeric label answers 400 after
        // cityCode and countType are already stored.
        r.user.cityCode = r.string("cityCode");
        r.user.countType = (int) r.number("countType", 0);
        r.user.labelIds = parseIds(r.string("labels"));
        return null;
    }

    /**
     * Every user holds one unused welcome coupon (10 off an order of 99, ending 30 days after the
     * user was created); nobody has used one.
     */
    private List<JSONObject> coupons(DevStore.User user, boolean unused) {
        // The coupon has the fixed id 1; its end time comes from the user's stored couponEndTime.
        List<JSONObject> items = new ArrayList<>();
        if (unused) {
            JSONObject json = new JSONObject(true);
            json.put("id", 1L);
            json.put("name", "新人专享券");
            json.put("amount", 10);
            json.put("minOrderAmount", 99);
            json.put("endTime", user.couponEndTime);
            json.put("actionUrl", "");
            items.add(json);
        }
        return items;
    }

    private Object checkSettingsUpdate(Request r) {
        List<Long> labels = parseIds(r.string("labels"));
        // The label lists must match in content and order, so "5001,5000" against a stored [5000,
        // 5001] asks for an update. String.valueOf lets a missing city and a stored null compare
        // equal.
        boolean update = !labels.equals(r.user.labelIds)
                || !String.valueOf(r.string("cityCode")).equals(String.valueOf(r.user.cityCode));
        JSONObject json = new JSONObject(true);
        json.put("update", update);
        return json;
    }

    private Object examLabels(Request r) {
        // Every label, in data order, is marked selected when the user's setting holds it; the
        // list is paged.
        List<JSONObject> items = new ArrayList<>();
        for (DevData.Label label : data.labels.values()) {
            JSONObject json = new JSONObject(true);
            json.put("id", label.id);
            json.put("name", label.name);
            json.put("examType", label.examType);
            json.put("selected", r.user.labelIds.contains(label.id));
            items.add(json);
        }
        return page(items, r);
    }

    /** The Mine tab's totals per exam kind (行测 / 申论), as AllExerciseCount reads them. */
    private Object allCounts(Request r) {
        // Only the caller's own answers and transcripts count, guests included.
        JSONObject json = new JSONObject(true);
        Map<String, DevStore.Answer> answers = store.answersOf(r.user.id);
        List<String> xingceDone = answeredCodes(r.user.id, DevData.LABEL_XINGCE);
        int right = 0;
        for (String code : xingceDone) {
            // answeredCodes draws its codes from these answers' keys, so get never misses here.
            right += answers.get(code).status == 1 ? 1 : 0;
        }
        List<DevStore.Transcript> xingceExams = transcriptsOf(r.user.id, DevData.LABEL_XINGCE);
        double scoreSum = 0;
        for (DevStore.Transcript transcript : xingceExams) {
            scoreSum += transcript.score;
        }
        json.put("xingceQuestionDoneCount", xingceDone.size());
        // The share of answered 行测 questions whose status is 1: 8 answered and 6 right gives 0.75;
        // with none answered it is 0.
        json.put("xingceCorrectRatio", xingceDone.isEmpty() ? 0f : (float) right / xingceDone.size());
        json.put("xingceExamCount", xingceExams.size());
        // The mean score of the user's 行测 transcripts, or 0 when there are none.
        json.put("xingceExamScore", xingceExams.isEmpty() ? 0f : (float) (scoreSum / xingceExams.size()));
        int shenlunDone = answeredCodes(r.user.id, DevData.LABEL_SHENLUN).size();
        json.put("shenlunQuestionDoneCount", shenlunDone);
        // Undone counts every question of the 申论 label minus those the user has answered.
        json.put("shenlunQuestionUndoneCount", data.questionsOfLabel(DevData.LABEL_SHENLUN).size() - shenlunDone);
        List<DevStore.Transcript> shenlunExams = transcriptsOf(r.user.id, DevData.LABEL_SHENLUN);
        int lastWeek = 0;
        for (DevStore.Transcript transcript : shenlunExams) {
            // Counts the 申论 exams whose createTime lies less than 7 days (604,800,000 ms) before
            // now.
            lastWeek += System.currentTimeMillis() - transcript.createTime < 7 * DAY_MILLIS ? 1 : 0;
        }
        json.put("shenlunExamCount", shenlunExams.size());
        json.put("shenlunExamCountInLastWeek", lastWeek);
        return json;
    }

    private Object myCounts(Request r) {
        // label answers 404 for an unknown labelId. The wrong and favourite counts keep only marks
        // whose question belongs to that label.
        long labelId = label(r).id;
        JSONObject json = new JSONObject(true);
        json.put("labelId", labelId);
        json.put("doneCount", answeredCodes(r.user.id, labelId).size());
        json.put("examCount", transcriptsOf(r.user.id, labelId).size());
        json.put("wrongCount", codesOfLabel(store.wrongsOf(r.user.id).keySet(), labelId).size());
        json.put("favoriteCount", codesOfLabel(store.favoritesOf(r.user.id).keySet(), labelId).size());
        return json;
    }

    private Object exerciseSummary(Request r) {
        // done counts every stored answer of the label, empty ones included, and right counts
        // those with status 1.
        long labelId = label(r).id;
        Map<String, DevStore.Answer> answers = store.answersOf(r.user.id);
        int done = 0;
        int right = 0;
        for (String code : answeredCodes(r.user.id, labelId)) {
            done++;
            if (answers.get(code).status == 1) {
                right++;
            }
        }
        long elapsed = 0;
        List<DevStore.Transcript> exams = transcriptsOf(r.user.id, labelId);
        for (DevStore.Transcript transcript : exams) {
            // Elapsed is summed as the transcripts store it, in milliseconds.
            elapsed += transcript.elapsed;
        }
        JSONObject json = new JSONObject(true);
        json.put("labelId", labelId);
        json.put("doneCount", done);
        json.put("correctCount", right);
        json.put("examCount", exams.size());
        json.put("elapsed", elapsed);
        json.put("abilities", categoryProgress(r.user.id, labelId));
        return json;
    }

    private Object tikuCheckUpdate(Request r) {
        // An absent version counts as 0, so update is true whenever the label's tikuVersion is
        // above 0.
        return tikuUpdate(label(r), r.number("version", 0));
    }

    private Object tikuCheckUpdateBatch(Request r) {
        // The body is an array of {labelId, version}. Unknown labels are skipped, and a null parse
        // result gives an empty array.
        JSONArray versions = JSON.parseArray(r.bodyText());
        JSONArray result = new JSONArray();
        for (int i = 0; versions != null && i < versions.size(); i++) {
            JSONObject item = versions.getJSONObject(i);
            DevData.Label label = data.labels.get(item.getLong("labelId"));
            if (label != null) {
                result.add(tikuUpdate(label, item.getLongValue("version")));
            }
        }
        return result;
    }

    private static JSONObject tikuUpdate(DevData.Label label, long version) {
        // update is true only when the client's version is older: client 3 against server 5 gives
        // true, 5 against 5 gives false.
        JSONObject json = new JSONObject(true);
        json.put("labelId", label.id);
        json.put("version", label.tikuVersion);
        json.put("update", version < label.tikuVersion);
        return json;
    }

    // ---- papers and questions ----

    private Object paperLabels(Request r) {
        // labelId may be a subject label, giving its top-level paper labels (parentId 0), or a
        // paper label, giving that label's children.
        long labelId = r.number("labelId");
        List<JSONObject> items = new ArrayList<>();
        for (DevData.PaperLabel paperLabel : data.paperLabels.values()) {
            boolean topLevelOfSubject = paperLabel.parentId == 0 && paperLabel.subjectLabelId == labelId;
            if (topLevelOfSubject || paperLabel.parentId == labelId) {
                items.add(paperLabelJson(paperLabel));
            }
        }
        return page(items, r);
    }

    private JSONObject paperLabelJson(DevData.PaperLabel paperLabel) {
        // hasNode is true when any paper label names this one as its parent. paperCount counts
        // only papers filed directly under it, not under its children.
        boolean hasNode = false;
        int paperCount = 0;
        for (DevData.PaperLabel other : data.paperLabels.values()) {
            hasNode |= other.parentId == paperLabel.id;
        }
        for (DevData.Paper paper : data.papers.values()) {
            if (paper.paperLabelId == paperLabel.id) {
                paperCount++;
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("labelId", paperLabel.id);
        json.put("labelName", paperLabel.name);
        json.put("hasNode", hasNode);
        json.put("paperCount", paperCount);
        return json;
    }

    /**
     * Papers of a subject label (5000) or of a paper type (6001…); recommendedOnly keeps the
     * recommended ones; wrapped gives ExamPaperData items ({paper, paperId, labelId, examCount}).
     */
    private Object paperList(Request r, boolean recommendedOnly, boolean wrapped) {
        // labelId may be a subject label, a paper label, or the parent of a paper label, so asking
        // 6001 matches papers filed under 6001 or under any child of 6001.
        long labelId = r.number("labelId");
        List<JSONObject> items = new ArrayList<>();
        for (DevData.Paper paper : data.papers.values()) {
            if (paper.labelId != labelId && paper.paperLabelId != labelId
                    && (!data.paperLabels.containsKey(paper.paperLabelId)
                    || data.paperLabels.get(paper.paperLabelId).parentId != labelId)) {
                continue;
            }
            if (recommendedOnly && !paper.recommended) {
                continue;
            }
            // examCount counts the caller's transcripts of that paper only in the wrapped form.
            JSONObject paperJson = basePaperJson(paper);
            if (wrapped) {
                JSONObject json = new JSONObject(true);
                json.put("paper", paperJson);
                json.put("paperId", paper.id);
                json.put("labelId", paper.labelId);
                json.put("examCount", examCount(r.user.id, paper.id));
                items.add(json);
            } else {
                items.add(paperJson);
            }
        }
        return page(items, r);
    }

    private int examCount(String userId, long paperId) {
        // Scans every stored transcript, seed ones included; assembled exams carry paper id 0.
        int count = 0;
        for (DevStore.Transcript transcript : store.transcripts) {
            if (transcript.userId.equals(userId) && transcript.paperId == paperId) {
                count++;
            }
        }
        return count;
    }

    private JSONObject basePaperJson(DevData.Paper paper) {
        // Papers keep their duration in seconds and the answer gives milliseconds: 7200 becomes
        // 7,200,000. examType goes out as a label name.
        JSONObject json = new JSONObject(true);
        json.put("paperId", paper.id);
        json.put("labelId", paper.labelId);
        json.put("name", paper.name);
        json.put("examName", paper.name);
        json.put("type", paper.type);
        json.put("examType", examTypeName(paper.examType));
        json.put("duration", paper.duration * 1000L);
        json.put("questionCount", paper.questionCodes.size());
        json.put("supportSale", paper.supportSale);
        return json;
    }

    /** A paper's exam type as the app shows it: the name of the label of that type (行测, 申论). */
    private String examTypeName(int examType) {
        // The first label of that exam type in data order supplies the name; with no such label
        // the number itself is sent as text.
        for (DevData.Label label : data.labels.values()) {
            if (label.examType == examType) {
                return label.name;
            }
        }
        return String.valueOf(examType);
    }

    private Object xingcePaperById(Request r) {
        // The paper must belong to the given label and be a 行测 paper, or the answer is 404. A sale
        // paper also needs the sale goods, or 403. Chapters carry only code and style.
        long labelId = r.number("labelId");
        DevData.Paper paper = paper(r.number("paperId"));
        if (paper.labelId != labelId || paper.examType != DevData.EXAM_TYPE_XINGCE) {
            throw new Failure(ERROR_NOT_FOUND, "试卷不属于该科目");
        }
        checkPaperRight(r.user, paper);
        JSONObject json = basePaperJson(paper);
        json.put("chapters", chapters(paper.questionCodes));
        return json;
    }

    /**
     * The goods that opens the sale papers: the app's purchase check of a sale paper asks for it
     * (prerogative type 6, related id 200).
     */
    static final long SALE_PAPERS_GOODS_ID = 200L;

    /** A sale paper is answered only for a user who owns the sale papers' goods. */
    private static void checkPaperRight(DevStore.User user, DevData.Paper paper) {
        // Free papers are open to everyone, guests included; for a guest the sale check goes
        // through owns on the guest's record.
        if (paper.supportSale && !user.owns(SALE_PAPERS_GOODS_ID)) {
            throw new Failure(ERROR_NO_RIGHT, "购买后可作答");
        }
    }

    /** Ten questions of the label, those the user has not answered first. */
    private Object assembledExam(Request r) {
        // Only labels of the 行测 exam type can be assembled; others answer 400.
        DevData.Label label = label(r);
        if (label.examType != DevData.EXAM_TYPE_XINGCE) {
            throw new Failure(ERROR_BAD_REQUEST, "该科目没有客观题组卷");
        }
        List<String> codes = new ArrayList<>();
        Set<String> answered = new LinkedHashSet<>(answeredCodes(r.user.id, label.id));
        for (DevData.Question question : data.questionsOfLabel(label.id)) {
            if (!answered.contains(question.code)) {
                codes.add(question.code);
            }
        }
        // Unanswered questions come first in data order, then answered ones in answer order. A
        // label of 14 questions with 6 answered gives the 8 unanswered and the first 2 answered.
        codes.addAll(answered);
        codes = codes.subList(0, Math.min(10, codes.size()));
        JSONObject json = new JSONObject(true);
        json.put("paperId", 0);
        json.put("labelId", label.id);
        json.put("name", "智能组卷");
        json.put("examName", "智能组卷");
        json.put("type", 0);
        json.put("examType", label.name);
        // Paper id 0 and type 0 mark an assembled exam; it allows 60 s per question, so 10
        // questions give 600,000 ms.
        json.put("duration", codes.size() * 60_000L);
        json.put("questionCount", codes.size());
        json.put("chapters", chapters(codes));
        return json;
    }

    /** The questions in chapters, one chapter per category, in the order of first appearance. */
    private JSONArray chapters(List<String> codes) {
        // The LinkedHashMap keeps the order in which categories first appear: codes tagged 7, 8, 7
        // give a chapter 7 with two questions, then a chapter 8.
        Map<Long, JSONArray> byTag = new LinkedHashMap<>();
        for (String code : codes) {
            DevData.Question question = data.questions.get(code);
            JSONObject item = new JSONObject(true);
            item.put("code", question.code);
            item.put("style", question.style);
            // A code missing from data would fail here, so callers pass only known codes.
            byTag.computeIfAbsent(question.tagId, k -> new JSONArray()).add(item);
        }
        JSONArray chapters = new JSONArray();
        for (Map.Entry<Long, JSONArray> entry : byTag.entrySet()) {
            JSONObject chapter = new JSONObject(true);
            chapter.put("name", data.categories.get(entry.getKey()).name);
            chapter.put("questions", entry.getValue());
            chapters.add(chapter);
        }
        return chapters;
    }

    /** The first shenlun paper the user has not submitted yet (the first one when all are done). */
    private Object shenlunExam(Request r) {
        // Only free 申论 papers count; sale papers are reached through shenlun-exam-by-paper.
        DevData.Paper chosen = null;
        for (DevData.Paper paper : data.papers.values()) {
            if (paper.examType == DevData.EXAM_TYPE_SHENLUN && !paper.supportSale) {
                // The first free paper is kept as the answer for when the user has sat every one.
                if (chosen == null) {
                    chosen = paper;
                }
                // The first free paper without a transcript of this user wins and ends the scan.
                if (examCount(r.user.id, paper.id) == 0) {
                    chosen = paper;
                    break;
                }
            }
        }
        return shenlunPaperJson(chosen, chosen.questionCodes, chosen.materialIds);
    }

    private Object shenlunPaperById(Request r) {
        // A non-申论 paper answers 404 and a sale paper without the goods answers 403; questions and
        // materials come from the paper.
        DevData.Paper paper = paper(r.number("paperId"));
        if (paper.examType != DevData.EXAM_TYPE_SHENLUN) {
            throw new Failure(ERROR_NOT_FOUND, "不是申论试卷");
        }
        checkPaperRight(r.user, paper);
        return shenlunPaperJson(paper, paper.questionCodes, paper.materialIds);
    }

    private Object assembleShenlunPaper(Request r) {
        // Both lists come comma-separated. Every code and material id is checked first (404 on the
        // first unknown), so a bad one builds nothing.
        List<String> codes = parseCodes(r.string("questionCodes"));
        List<Long> materialIds = parseIds(r.string("materialIds"));
        for (String code : codes) {
            question(code);
        }
        for (Long materialId : materialIds) {
            if (!data.materials.containsKey(materialId)) {
                throw new Failure(ERROR_NOT_FOUND, "资料不存在: " + materialId);
            }
        }
        return shenlunPaperJson(null, codes, materialIds);
    }

    private JSONObject shenlunPaperJson(DevData.Paper paper, List<String> codes, List<Long> materialIds) {
        JSONObject json;
        // Without a paper the header is built here with paper id 0 and 30 minutes per question: 3
        // questions give 5,400,000 ms.
        if (paper != null) {
            json = basePaperJson(paper);
        } else {
            json = new JSONObject(true);
            json.put("paperId", 0);
            json.put("labelId", DevData.LABEL_SHENLUN);
            json.put("name", "申论练习");
            json.put("examName", "申论练习");
            json.put("type", 0);
            json.put("examType", examTypeName(DevData.EXAM_TYPE_SHENLUN));
            json.put("duration", codes.size() * 1_800_000L);
            json.put("questionCount", codes.size());
        }
        // Unlike chapters, this gives each question in full, with options, key, analysis and
        // materials.
        JSONArray questions = new JSONArray();
        for (String code : codes) {
            questions.add(questionJson(question(code)));
        }
        JSONArray materials = new JSONArray();
        for (Long materialId : materialIds) {
            materials.add(materialJson(data.materials.get(materialId)));
        }
        json.put("questions", questions);
        json.put("materials", materials);
        return json;
    }

    private static JSONObject materialJson(DevData.Material material) {
        JSONObject json = new JSONObject(true);
        json.put("materialId", material.id);
        json.put("title", material.title);
        json.put("content", material.content);
        return json;
    }

    private JSONObject questionJson(DevData.Question question) {
        // Open to any caller: the key and the analysis are sent with the question.
        JSONObject json = new JSONObject(true);
        json.put("code", question.code);
        json.put("style", question.style);
        JSONObject content = new JSONObject(true);
        content.put("content", question.content);
        content.put("html", false);
        json.put("question", content);
        JSONArray options = new JSONArray();
        for (int i = 0; i < question.options.size(); i++) {
            JSONObject option = new JSONObject(true);
            // Option keys follow the list order: four options get A, B, C, D.
            option.put("key", String.valueOf((char) ('A' + i)));
            option.put("content", question.options.get(i));
            options.add(option);
        }
        json.put("options", options);
        json.put("answer", question.answer);
        json.put("analysis", question.analysis);
        json.put("styleDesc", question.styleDesc);
        json.put("subStyle", 0);
        // Only essay questions offer correction.
        json.put("supportCorrection", question.style == DevData.STYLE_ESSAY);
        json.put("score", question.score);
        json.put("materialIds", question.materialIds);
        // An essay question carries its materials, which its answer page shows above it.
        JSONArray materials = new JSONArray();
        for (Long materialId : question.materialIds) {
            materials.add(materialJson(data.materials.get(materialId)));
        }
        json.put("materials", materials);
        return json;
    }

    private Object questionsByCodes(Request r) {
        // Unknown codes and codes of another label are dropped without error, and the asked order
        // is kept before paging.
        long labelId = r.number("labelId");
        List<JSONObject> items = new ArrayList<>();
        for (String code : parseCodes(r.string("codes"))) {
            DevData.Question question = data.questions.get(code);
            if (question != null && question.labelId == labelId) {
                items.add(questionJson(question));
            }
        }
        return page(items, r);
    }

    private Object exerciseCategories(Request r) {
        return page(categoryProgress(r.user.id, label(r).id), r);
    }

    /**
     * For each category of the label, totals its questions and the answered ones. The label's
     * questions are scanned once per category, and children is always empty.
     */
    private List<JSONObject> categoryProgress(String userId, long labelId) {
        Set<String> answered = new LinkedHashSet<>(answeredCodes(userId, labelId));
        List<JSONObject> items = new ArrayList<>();
        for (DevData.Category category : data.categoriesOfLabel(labelId)) {
            int total = 0;
            int done = 0;
            for (DevData.Question question : data.questionsOfLabel(labelId)) {
                if (question.tagId == category.id) {
                    total++;
                    if (answered.contains(question.code)) {
                        done++;
                    }
                }
            }
            JSONObject json = new JSONObject(true);
            json.put("id", category.id);
            json.put("labelId", labelId);
            json.put("name", category.name);
            json.put("questionCount", total);
            json.put("doneCount", done);
            json.put("children", new JSONArray());
            items.add(json);
        }
        return items;
    }

    private Object reinforcement(Request r, boolean vip) {
        // The VIP route needs the label in the user's vipLabels, or 403; the plain route is open
        // to all, guests included.
        DevData.Label label = label(r);
        if (vip && !r.user.vipLabels.contains(label.id)) {
            throw new Failure(ERROR_NO_RIGHT, "开通VIP后可用");
        }
        boolean undoneFirst = "true".equals(r.string("undoneFirst"));
        // count defaults to 10. A count larger than the bank gives the whole bank, and a negative
        // count gives an empty list through the Math.max.
        int count = (int) r.number("count", DEFAULT_PAGE_SIZE);
        Set<String> answered = new LinkedHashSet<>(answeredCodes(r.user.id, label.id));
        List<DevData.Question> ordered = new ArrayList<>(data.questionsOfLabel(label.id));
        if (undoneFirst) {
            // Booleans sort false first and List.sort is stable, so unanswered questions come
            // first and each group keeps data order.
            ordered.sort(Comparator.comparing(q -> answered.contains(q.code)));
        }
        List<JSONObject> items = new ArrayList<>();
        for (DevData.Question question : ordered.subList(0, Math.max(0, Math.min(count, ordered.size())))) {
            JSONObject json = new JSONObject(true);
            json.put("code", question.code);
            json.put("style", question.style);
            items.add(json);
        }
        // Not paged by cursor: the whole selection comes back, with pageSize equal to its size.
        return pageOf(items, null, items.size(), false);
    }

    /**
     * Stores a practice result: [{code, answer, elapsed}] (or {"questions": […]}). Each answer is
     * judged against the key; the answer is the categories with the counts of this submission.
     */
    private Object exerciseResult(Request r) {
        // The body may be a bare array or an object holding "questions"; anything else answers
        // 400.
        long labelId = label(r).id;
        Object parsed = JSON.parse(r.bodyText());
        JSONArray list = parsed instanceof JSONArray ? (JSONArray) parsed
                : parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("questions") : null;
        if (list == null) {
            throw new Failure(ERROR_BAD_REQUEST, "提交内容不是答题记录");
        }
        long now = System.currentTimeMillis();
        Map<Long, int[]> counts = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            DevData.Question question = data.questions.get(item.getString("code"));
            // Unknown codes and questions of another label are skipped, not refused.
            if (question == null || question.labelId != labelId) {
                continue;
            }
            int status = judge(question, item.getString("answer"));
            // Every kept item is recorded, even one with an empty answer, which judge gives status
            // 0; answeredCodes then counts it as done.
            store.recordAnswer(r.user.id, question.code, item.getString("answer"), status, now);
            // Per category: [0] is the number submitted and [1] the number right.
            int[] count = counts.computeIfAbsent(question.tagId, k -> new int[2]);
            count[0]++;
            if (status == 1) {
                count[1]++;
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<Long, int[]> entry : counts.entrySet()) {
            result.add(categoryResultJson(entry.getKey(), labelId, entry.getValue()[0], entry.getValue()[1]));
        }
        return result;
    }

    private JSONObject categoryResultJson(long tagId, long labelId, int totalCount, int correctCount) {
        // For a practice result every submitted question counts as answered, and no time is kept.
        return categoryResultJson(tagId, labelId, totalCount, correctCount, totalCount, 0L);
    }

    private JSONObject categoryResultJson(long tagId, long labelId, int totalCount, int correctCount, int answeredCount, long elapsed) {
        JSONObject json = new JSONObject(true);
        json.put("tagId", tagId);
        json.put("labelId", labelId);
        json.put("name", data.categories.get(tagId).name);
        json.put("level", 1);
        json.put("expand", false);
        json.put("totalCount", totalCount);
        json.put("correctCount", correctCount);
        json.put("answeredCount", answeredCount);
        json.put("elapsed", elapsed);
        json.put("children", new JSONArray());
        return json;
    }

    /** 1: right, 2: wrong, 0: no answer; answers to questions without options (essays) are not judged here (0). */
    private static int judge(DevData.Question question, String answer) {
        // An answer counts as given only if it is non-empty.
        if (answer == null || answer.isEmpty()) {
            return 0;
        }
        // Questions without options are essays here and are never judged right or wrong.
        if (question.options.isEmpty()) {
            return 0;
        }
        // The trimmed answer is compared with the key ignoring case: "b " against "B" gives 1.
        // Multiple answers must match as the same text, so "BA" against "AB" gives 2.
        return question.answer.equalsIgnoreCase(answer.trim()) ? 1 : 2;
    }

    // ---- favourite and wrong questions ----

    /** {questions: [{code, style}], current}: newest first; sortType 1 oldest first. */
    private Object markedList(Request r, Map<String, Long> marked, boolean todayOnly, boolean byTag) {
        // label answers 404 for an unknown labelId.
        long labelId = label(r).id;
        // Today-only lists start at local midnight; otherwise day days back, where 0 or none means
        // all time.
        long since = todayOnly ? startOfToday() : sinceDays(r.number("day", 0));
        long tagId = byTag ? r.number("tagId") : -1;
        List<Map.Entry<String, Long>> entries = new ArrayList<>(marked.entrySet());
        // Reversing puts the last-inserted mark first. addFavorite removes a code before putting
        // it back, so marking it again moves it to the end.
        Collections.reverse(entries);
        // sortType 1 reverses again, which gives oldest first.
        if (r.number("sortType", 0) == 1) {
            Collections.reverse(entries);
        }
        JSONArray questions = new JSONArray();
        String current = null;
        // current is the listed question the user answered most recently, or null when none of
        // them has an answer; on equal times the first listed is kept.
        long currentTime = -1;
        Map<String, DevStore.Answer> answers = store.answersOf(r.user.id);
        for (Map.Entry<String, Long> entry : entries) {
            DevData.Question question = data.questions.get(entry.getKey());
            if (question == null || question.labelId != labelId || entry.getValue() < since
                    || (byTag && question.tagId != tagId)) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("code", question.code);
            item.put("style", question.style);
            questions.add(item);
            DevStore.Answer answer = answers.get(question.code);
            if (answer != null && answer.time > currentTime) {
                current = question.code;
                currentTime = answer.time;
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("questions", questions);
        json.put("current", current);
        return json;
    }

    private Object markedCount(Request r, Map<String, Long> marked) {
        // todayCount counts the label's marks made at or after local midnight.
        long labelId = label(r).id;
        long today = startOfToday();
        int count = 0;
        int todayCount = 0;
        for (Map.Entry<String, Long> entry : marked.entrySet()) {
            DevData.Question question = data.questions.get(entry.getKey());
            if (question != null && question.labelId == labelId) {
                count++;
                if (entry.getValue() >= today) {
                    todayCount++;
                }
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("labelId", labelId);
        json.put("count", count);
        json.put("todayCount", todayCount);
        return json;
    }

    private Object markedCategories(Request r, Map<String, Long> marked) {
        // Only categories with at least one mark in the last day days are listed. day 0 counts all
        // time.
        long labelId = label(r).id;
        long since = sinceDays(r.number("day", 0));
        List<JSONObject> items = new ArrayList<>();
        for (DevData.Category category : data.categoriesOfLabel(labelId)) {
            int count = 0;
            for (Map.Entry<String, Long> entry : marked.entrySet()) {
                DevData.Question question = data.questions.get(entry.getKey());
                if (question != null && question.tagId == category.id && entry.getValue() >= since) {
                    count++;
                }
            }
            if (count > 0) {
                JSONObject json = new JSONObject(true);
                json.put("id", category.id);
                json.put("labelId", labelId);
                json.put("name", category.name);
                json.put("questionCount", count);
                json.put("children", new JSONArray());
                items.add(json);
            }
        }
        return page(items, r);
    }

    private Object deleteAllMarked(Request r, Map<String, Long> marked) {
        long labelId = label(r).id;
        // Removes only marks of this label's questions; codes not in data stay in the map.
        marked.keySet().removeIf(code -> data.questions.containsKey(code) && data.questions.get(code).labelId == labelId);
        return null;
    }

    private Object addFavorite(Request r) {
        // An unknown code answers 404. Removing the code first renews both its time and its place
        // in the map.
        DevData.Question question = question(r.string("code"));
        Map<String, Long> favorites = store.favoritesOf(r.user.id);
        favorites.remove(question.code);
        favorites.put(question.code, System.currentTimeMillis());
        return null;
    }

    private Object deleteFavorite(Request r) {
        // An unknown code answers 404; a known but unmarked one leaves the map unchanged.
        store.favoritesOf(r.user.id).remove(question(r.string("code")).code);
        return null;
    }

    private Object deleteWrongList(Request r) {
        // Unknown or unmarked codes are ignored; a missing codes parameter removes nothing.
        Map<String, Long> wrongs = store.wrongsOf(r.user.id);
        for (String code : parseCodes(r.string("codes"))) {
            wrongs.remove(code);
        }
        return null;
    }

    // ---- answer sync ----

    /**
     * A queued batch: {clientTimeMillis, items: [{type, syncMode, data, timeMillis}]}. merge keeps
     * whichever of the stored and the sent answer is newer; forceClient takes the sent one.
     */
    private Object syncSubmit(Request r) {
        // Items are applied one by one. A bad item answers 400, but the items before it are
        // already stored.
        JSONObject body = JSON.parseObject(r.bodyText());
        JSONArray items = body == null ? null : body.getJSONArray("items");
        if (items == null) {
            throw new Failure(ERROR_BAD_REQUEST, "提交内容不是同步请求");
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String type = item.getString("type");
            boolean force = "forceClient".equals(item.getString("syncMode"));
            long time = item.getLongValue("timeMillis");
            // data is itself a JSON text inside the item, so it is parsed again on its own.
            JSONObject itemData = JSON.parseObject(item.getString("data"));
            if (itemData == null) {
                throw new Failure(ERROR_BAD_REQUEST, "同步项没有内容");
            }
            if ("questionStatus".equals(type)) {
                syncAnswer(r.user.id, itemData, force, time);
            } else if ("examLog".equals(type)) {
                JSONArray questions = itemData.getJSONArray("questions");
                for (int k = 0; questions != null && k < questions.size(); k++) {
                    syncAnswer(r.user.id, questions.getJSONObject(k), force, time);
                }
            } else if ("questionLocation".equals(type)) {
                String key = itemData.getString("exerciseType");
                Map<String, Object[]> locations = store.locationsOf(r.user.id);
                Object[] stored = locations.get(key);
                // A location is stored as [code, time]. It is replaced when the client forces it,
                // when none is stored, or when the stored time is not later: stored 1000 with sent
                // 900 is kept unless forceClient.
                if (force || stored == null || (Long) stored[1] <= time) {
                    locations.put(key, new Object[]{itemData.getString("currentQuestionCode"), time});
                }
            } else {
                throw new Failure(ERROR_BAD_REQUEST, "未知的同步类型: " + type);
            }
        }
        return null;
    }

    private void syncAnswer(String userId, JSONObject item, boolean force, long time) {
        // Unknown codes and empty answers are dropped without error.
        DevData.Question question = data.questions.get(item.getString("code"));
        String answer = item.getString("answer");
        if (question == null || answer == null || answer.isEmpty()) {
            return;
        }
        DevStore.Answer stored = store.answersOf(userId).get(question.code);
        // In merge mode an answer stored strictly later than the item's time wins; at equal times
        // the sent one replaces it.
        if (!force && stored != null && stored.time > time) {
            return;
        }
        // Objective answers are judged again by the server; for essays the client's status is
        // taken.
        int status = question.options.isEmpty() ? item.getIntValue("status") : judge(question, answer);
        store.recordAnswer(userId, question.code, answer, status, time);
    }

    /** One answer at once ({code, answer, status, elapsed}); answers {logId}. */
    private Object submitAnswer(Request r) {
        // A missing body or code reaches question with null and answers 404; a blank answer
        // answers 400.
        JSONObject body = JSON.parseObject(r.bodyText());
        DevData.Question question = question(body == null ? null : body.getString("code"));
        String answer = body.getString("answer");
        if (answer == null || answer.trim().isEmpty()) {
            throw new Failure(ERROR_BAD_REQUEST, "答案为空");
        }
        long now = System.currentTimeMillis();
        int status = question.options.isEmpty() ? body.getIntValue("status") : judge(question, answer);
        store.recordAnswer(r.user.id, question.code, answer, status, now);
        // The answer log keeps the answer so it can be corrected later; its id goes back to the
        // client.
        String logId = store.nextId("log");
        store.answerLogs.put(logId, new DevStore.AnswerLog(logId, r.user.id, question.code, answer, now));
        JSONObject json = new JSONObject(true);
        json.put("logId", logId);
        return json;
    }

    /** After sign-in: what the device kept while signed out joins the account (newer answers win). */
    private Object mergeGuest(Request r) {
        // Per question code the newer answer wins; at equal times the account's own answer stays.
        DevStore.User user = r.signedIn();
        Map<String, DevStore.Answer> mine = store.answersOf(user.id);
        for (Map.Entry<String, DevStore.Answer> entry : store.answersOf(DevStore.GUEST).entrySet()) {
            DevStore.Answer stored = mine.get(entry.getKey());
            if (stored == null || stored.time < entry.getValue().time) {
                mine.put(entry.getKey(), entry.getValue());
            }
        }
        // putAll lets guest favourites, wrongs and locations overwrite the account's entries with
        // the same key.
        store.favoritesOf(user.id).putAll(store.favoritesOf(DevStore.GUEST));
        store.wrongsOf(user.id).putAll(store.wrongsOf(DevStore.GUEST));
        store.locationsOf(user.id).putAll(store.locationsOf(DevStore.GUEST));
        // The guest's data is removed after the merge, so a second merge adds nothing; guest
        // transcripts are not moved.
        store.answers.remove(DevStore.GUEST);
        store.favorites.remove(DevStore.GUEST);
        store.wrongs.remove(DevStore.GUEST);
        store.locations.remove(DevStore.GUEST);
        return null;
    }

    private Object questionStatuses(Request r) {
        // Lists every stored answer of the caller, across all labels. serverTime lets the client
        // compare its queue with the server's clock.
        JSONArray list = new JSONArray();
        for (Map.Entry<String, DevStore.Answer> entry : store.answersOf(r.user.id).entrySet()) {
            JSONObject json = new JSONObject(true);
            json.put("code", entry.getKey());
            json.put("answer", entry.getValue().answer);
            json.put("status", entry.getValue().status);
            list.add(json);
        }
        JSONObject json = new JSONObject(true);
        json.put("statusList", list);
        json.put("serverTime", System.currentTimeMillis());
        return json;
    }

    private Object location(Request r) {
        // key is required; with nothing stored for it the code is null.
        String key = r.string("key");
        if (key == null || key.isEmpty()) {
            throw new Failure(ERROR_BAD_REQUEST, "缺少参数 key");
        }
        Object[] stored = store.locationsOf(r.user.id).get(key);
        JSONObject json = new JSONObject(true);
        json.put("currentQuestionCode", stored != null ? stored[0] : null);
        return json;
    }

    private Object checkLogin(Request r) {
        JSONObject json = new JSONObject(true);
        // Never fails: a guest gets login false.
        json.put("login", !DevStore.GUEST.equals(r.user.id));
        return json;
    }

    // ---- transcripts and rank ----

    /**
     * Stores a submitted exam (body: {labelId, paperId, type, elapsed, questions: [{code, answer,
     * elapsed}]}): judges each answer, scores the exam and answers its transcript.
     */
    private Object submitTranscript(Request r) {
        // label answers 404 for an unknown label and a body without questions answers 400. Every
        // code is checked before anything is stored, so one foreign code refuses the whole exam.
        DevData.Label label = label(r);
        JSONObject body = JSON.parseObject(r.bodyText());
        if (body == null || body.getJSONArray("questions") == null) {
            throw new Failure(ERROR_BAD_REQUEST, "提交内容不是考试记录");
        }
        long paperId = body.getLongValue("paperId");
        DevData.Paper paper = data.papers.get(paperId);
        long createTime = System.currentTimeMillis();
        JSONArray submitted = body.getJSONArray("questions");
        Map<String, JSONObject> byCode = new LinkedHashMap<>();
        for (int i = 0; i < submitted.size(); i++) {
            JSONObject item = submitted.getJSONObject(i);
            DevData.Question question = data.questions.get(item.getString("code"));
            if (question == null || question.labelId != label.id) {
                throw new Failure(ERROR_BAD_REQUEST, "题目不属于该科目: " + item.getString("code"));
            }
            byCode.put(question.code, item);
        }
        // With a known paper every question of the paper is scored: 20 questions with 15 submitted
        // give 20 statuses, 5 of them unanswered. Without a paper (id 0 or unknown) the submitted
        // codes count, and a repeated code keeps its last item.
        List<String> codes = paper != null ? paper.questionCodes : new ArrayList<>(byCode.keySet());
        List<DevStore.Status> statuses = new ArrayList<>();
        double score = 0;
        double totalScore = 0;
        for (String code : codes) {
            DevData.Question question = data.questions.get(code);
            JSONObject item = byCode.get(code);
            String answer = item != null ? item.getString("answer") : null;
            long elapsed = item != null ? item.getLongValue("elapsed") : 0;
            int status = judge(question, answer);
            String logId = null;
            // totalScore adds every question's score, unanswered ones included.
            totalScore += question.score;
            // An essay has no options, so judge gives it status 0. It earns key-word points
            // instead, and an answer log is kept for a later correction.
            if (question.style == DevData.STYLE_ESSAY) {
                if (answer != null && !answer.isEmpty()) {
                    logId = store.nextId("log");
                    store.answerLogs.put(logId, new DevStore.AnswerLog(logId, r.user.id, code, answer, createTime));
                    score += essayScore(question, answer);
                }
            } else if (status == 1) {
                score += question.score;
            }
            // Only non-empty answers reach the answer store; unanswered questions still get a
            // status in the transcript.
            if (answer != null && !answer.isEmpty()) {
                store.recordAnswer(r.user.id, code, answer, status, createTime);
            }
            statuses.add(new DevStore.Status(code, answer, status, elapsed, logId));
        }
        DevStore.Transcript transcript = new DevStore.Transcript(DevStore.newUuid(), r.user.id, label.id, paperId,
                paper != null ? paper.name : "智能组卷", body.getIntValue("type"), label.examType,
                r.number("examTime", 0), body.getLongValue("elapsed"), createTime, statuses);
        transcript.score = score;
        transcript.totalScore = totalScore;
        store.transcripts.add(transcript);
        return examResult(transcript);
    }

    /** An essay answer earns the question's score in the share of key words it contains. */
    private static double essayScore(DevData.Question question, String answer) {
        // With no key words the essay scores 0.
        if (question.keyWords.isEmpty()) {
            return 0;
        }
        int found = 0;
        for (String keyWord : question.keyWords) {
            if (answer.contains(keyWord)) {
                found++;
            }
        }
        // Rounded to one decimal: a score of 20 with 3 of 7 key words gives 20 × 3 × 10 / 7 ≈
        // 85.7, rounded to 86, then 8.6.
        return Math.round(question.score * found * 10.0 / question.keyWords.size()) / 10.0;
    }

    private DevStore.Transcript transcript(Request r) {
        // Only the caller's own transcripts match; a missing uuid or another user's uuid answers
        // 404.
        String uuid = r.string("uuid");
        for (DevStore.Transcript transcript : store.transcripts) {
            if (transcript.uuid.equals(uuid) && transcript.userId.equals(r.user.id)) {
                return transcript;
            }
        }
        throw new Failure(ERROR_NOT_FOUND, "成绩单不存在");
    }

    private JSONObject examResult(DevStore.Transcript transcript) {
        // Per category: [0] questions, [1] right, [2] answered, [3] the sum of elapsed.
        int answered = 0;
        int correct = 0;
        Map<Long, long[]> byTag = new LinkedHashMap<>();
        JSONArray statuses = new JSONArray();
        for (DevStore.Status status : transcript.statuses) {
            DevData.Question question = data.questions.get(status.code);
            long[] count = byTag.computeIfAbsent(question.tagId, k -> new long[4]);
            if (status.answer != null && !status.answer.isEmpty()) {
                answered++;
                count[2]++;
            }
            count[0]++;
            count[3] += status.elapsed;
            if (status.status == 1) {
                correct++;
                count[1]++;
            }
            statuses.add(statusJson(status, question));
        }
        JSONArray categories = new JSONArray();
        for (Map.Entry<Long, long[]> entry : byTag.entrySet()) {
            long[] count = entry.getValue();
            categories.add(categoryResultJson(entry.getKey(), transcript.labelId, (int) count[0], (int) count[1], (int) count[2], count[3]));
        }
        JSONObject json = new JSONObject(true);
        json.put("uuid", transcript.uuid);
        json.put("labelId", transcript.labelId);
        json.put("paperId", transcript.paperId);
        json.put("title", transcript.title);
        json.put("examName", transcript.title);
        json.put("examType", transcript.examType);
        // difficulty is always 3.
        json.put("difficulty", 3);
        json.put("score", transcript.score);
        json.put("totalScore", transcript.totalScore);
        json.put("questionCount", transcript.statuses.size());
        json.put("answeredCount", answered);
        json.put("correctCount", correct);
        // The share of statuses with status 1: 7 of 10 gives 0.7; with no statuses it is 0.
        json.put("correctRatio", transcript.statuses.isEmpty() ? 0f : (float) correct / transcript.statuses.size());
        json.put("elapsed", transcript.elapsed);
        json.put("createTime", transcript.createTime);
        json.put("corrected", transcript.corrected);
        json.put("statuses", statuses);
        json.put("categories", categories);
        return json;
    }

    private static JSONObject statusJson(DevStore.Status status, DevData.Question question) {
        JSONObject json = new JSONObject(true);
        json.put("code", status.code);
        json.put("status", status.status);
        json.put("answer", status.answer);
        json.put("elapsed", status.elapsed);
        json.put("logId", status.logId);
        json.put("style", question.style);
        return json;
    }

    private Object transcriptList(Request r) {
        // Newest first. A type above 0 keeps only transcripts of that type, and labelId is
        // required but not checked against the labels.
        long labelId = r.number("labelId");
        long type = r.number("type", 0);
        List<JSONObject> items = new ArrayList<>();
        List<DevStore.Transcript> list = transcriptsOf(r.user.id, labelId);
        // transcriptsOf builds a fresh list, so reversing it leaves the store's order alone.
        Collections.reverse(list);
        for (DevStore.Transcript transcript : list) {
            if (type > 0 && transcript.type != type) {
                continue;
            }
            JSONObject json = new JSONObject(true);
            json.put("uuid", transcript.uuid);
            json.put("labelId", transcript.labelId);
            json.put("paperId", transcript.paperId);
            json.put("examName", transcript.title);
            json.put("type", transcript.type);
            json.put("score", transcript.score);
            json.put("totalScore", transcript.totalScore);
            json.put("elapsed", transcript.elapsed);
            json.put("createTime", transcript.createTime);
            items.add(json);
        }
        return page(items, r);
    }

    private Object xingceHistoryPaper(Request r) {
        // Chapters are rebuilt from the transcript's statuses, so they show what was scored.
        // Title, label and type come from the transcript, and an assembled exam (no paper) starts
        // from an empty object.
        DevStore.Transcript transcript = transcript(r);
        DevData.Paper paper = data.papers.get(transcript.paperId);
        List<String> codes = codesOf(transcript);
        JSONObject paperJson = paper != null ? basePaperJson(paper) : new JSONObject(true);
        paperJson.put("paperId", transcript.paperId);
        paperJson.put("labelId", transcript.labelId);
        paperJson.put("name", transcript.title);
        paperJson.put("examName", transcript.title);
        paperJson.put("examType", examTypeName(transcript.examType));
        paperJson.put("questionCount", codes.size());
        paperJson.put("chapters", chapters(codes));
        JSONObject json = new JSONObject(true);
        json.put("paper", paperJson);
        json.put("questions", statusesJson(transcript));
        return json;
    }

    private Object shenlunHistoryPaper(Request r) {
        DevStore.Transcript transcript = transcript(r);
        DevData.Paper paper = data.papers.get(transcript.paperId);
        List<String> codes = codesOf(transcript);
        // With no paper, the materials are the union of the questions' materials in order of first
        // appearance, without duplicates.
        Set<Long> materialIds = new LinkedHashSet<>();
        for (String code : codes) {
            materialIds.addAll(data.questions.get(code).materialIds);
        }
        JSONObject json = new JSONObject(true);
        json.put("paper", shenlunPaperJson(paper, codes, paper != null ? paper.materialIds : new ArrayList<>(materialIds)));
        json.put("questions", statusesJson(transcript));
        return json;
    }

    private Object tagQuestionsOfExam(Request r) {
        // Only statuses of the given category are listed, in exam order and paged.
        DevStore.Transcript transcript = transcript(r);
        long tagId = r.number("tagId");
        List<JSONObject> items = new ArrayList<>();
        for (DevStore.Status status : transcript.statuses) {
            DevData.Question question = data.questions.get(status.code);
            if (question.tagId == tagId) {
                items.add(statusJson(status, question));
            }
        }
        return page(items, r);
    }

    private JSONArray statusesJson(DevStore.Transcript transcript) {
        JSONArray array = new JSONArray();
        for (DevStore.Status status : transcript.statuses) {
            array.add(statusJson(status, data.questions.get(status.code)));
        }
        return array;
    }

    private static List<String> codesOf(DevStore.Transcript transcript) {
        // The codes in the order the transcript scored them.
        List<String> codes = new ArrayList<>();
        for (DevStore.Status status : transcript.statuses) {
            codes.add(status.code);
        }
        return codes;
    }

    /**
     * Each user's best exam of the label in the period (today / week / month), in the user's city
     * or nationwide (all); ranked by score, then by less time, then by the earlier exam. Equal
     * score and time share a rank.
     */
    private Object rankList(Request r) {
        // label answers 404 for an unknown label; both scope parameters are required and any other
        // value answers 400.
        long labelId = label(r).id;
        String areaScope = r.string("areaScope");
        String timeScope = r.string("timeScope");
        long since;
        if ("today".equals(timeScope)) {
            since = startOfToday();
        } else if ("week".equals(timeScope)) {
            since = System.currentTimeMillis() - 7 * DAY_MILLIS;
        } else if ("month".equals(timeScope)) {
            since = System.currentTimeMillis() - 30 * DAY_MILLIS;
        } else {
            throw new Failure(ERROR_BAD_REQUEST, "timeScope 只能是 today、week 或 month");
        }
        boolean cityOnly;
        if ("city".equals(areaScope)) {
            cityOnly = true;
        } else if ("all".equals(areaScope)) {
            cityOnly = false;
        } else {
            throw new Failure(ERROR_BAD_REQUEST, "areaScope 只能是 city 或 all");
        }
        // The city scope compares with the caller's own city; a caller without a city gets an
        // empty list.
        String city = r.user.cityCode;
        Map<String, DevStore.Transcript> best = new LinkedHashMap<>();
        for (DevStore.Transcript transcript : store.transcripts) {
            if (transcript.labelId != labelId || transcript.createTime < since) {
                continue;
            }
            DevStore.User user = store.usersById.get(transcript.userId);
            if (cityOnly && (city == null || !city.equals(user.cityCode))) {
                continue;
            }
            DevStore.Transcript current = best.get(user.id);
            // Only each user's best transcript in the period takes part.
            if (current == null || RANK_ORDER.compare(transcript, current) < 0) {
                best.put(user.id, transcript);
            }
        }
        List<DevStore.Transcript> ranked = new ArrayList<>(best.values());
        ranked.sort(RANK_ORDER);
        JSONArray rankList = new JSONArray();
        JSONObject myRank = null;
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            DevStore.Transcript transcript = ranked.get(i);
            // Equal score and equal time share a rank and the next rank skips: 90/3000, 90/3000,
            // 85 give 1, 1, 3. createTime orders such rows but does not split their rank.
            if (i == 0 || transcript.score != ranked.get(i - 1).score
                    || transcript.elapsed != ranked.get(i - 1).elapsed) {
                rank = i + 1;
            }
            DevStore.User user = store.usersById.get(transcript.userId);
            JSONObject row = new JSONObject(true);
            row.put("rank", rank);
            row.put("userId", user.id);
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            row.put("score", transcript.score);
            row.put("elapsed", transcript.elapsed);
            row.put("self", user.id.equals(r.user.id));
            rankList.add(row);
            if (user.id.equals(r.user.id)) {
                // myRank stays null when the caller has no transcript in the list.
                myRank = row;
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("myRank", myRank);
        json.put("rankList", rankList);
        return json;
    }

    /**
     * Higher score first, then less elapsed time, then the earlier exam.
     */
    private static final Comparator<DevStore.Transcript> RANK_ORDER = (a, b) -> {
        int byScore = Double.compare(b.score, a.score);
        if (byScore != 0) {
            return byScore;
        }
        int byTime = Long.compare(a.elapsed, b.elapsed);
        return byTime != 0 ? byTime : Long.compare(a.createTime, b.createTime);
    };

    // ---- corrections of shenlun answers ----

    private DevStore.AnswerLog answerLog(Request r, String name) {
        // A log of another user answers 404, as a missing one does.
        DevStore.AnswerLog log = store.answerLogs.get(r.string(name));
        if (log == null || !log.userId.equals(r.user.id)) {
            throw new Failure(ERROR_NOT_FOUND, "作答记录不存在");
        }
        return log;
    }

    private Object correctionDetail(Request r) {
        // A corrected log gives its stored correction as is; otherwise a short uncorrected
        // summary. No sign-in is needed.
        DevStore.AnswerLog log = answerLog(r, "logId");
        if (log.correction != null) {
            return log.correction;
        }
        DevData.Question question = data.questions.get(log.code);
        JSONObject json = new JSONObject(true);
        json.put("code", log.code);
        json.put("logId", log.logId);
        json.put("answer", log.answer);
        json.put("corrected", false);
        json.put("supportCorrection", true);
        json.put("totalScore", question.score);
        return json;
    }

    private Object submitQuestionCorrection(Request r) {
        // Only essays can be corrected, or 400. The first correction costs one correction time
        // (4001 when none are left), and repeats give the stored result free.
        DevStore.User user = r.signedIn();
        DevStore.AnswerLog log = answerLog(r, "logId");
        if (data.questions.get(log.code).style != DevData.STYLE_ESSAY) {
            throw new Failure(ERROR_BAD_REQUEST, "该题不支持批改");
        }
        if (log.correction == null) {
            if (user.correctionTimes <= 0) {
                throw new Failure(ERROR_NO_CORRECTION_TIMES, "批改次数不足");
            }
            user.correctionTimes--;
            log.correction = correct(log);
        }
        return log.correction;
    }

    /** Finds each key word of the question in the answer: each found one is a score point got. */
    private JSONObject correct(DevStore.AnswerLog log) {
        // The total is the rounded essayScore, while each found point scores score ÷ key words
        // unrounded: 20 over 7 key words with 3 found gives points of about 2.857 each and a total
        // of 8.6.
        DevData.Question question = data.questions.get(log.code);
        double score = essayScore(question, log.answer);
        double pointScore = question.keyWords.isEmpty() ? 0 : question.score / question.keyWords.size();
        JSONArray points = new JSONArray();
        JSONArray keyWords = new JSONArray();
        JSONArray scoringWords = new JSONArray();
        for (int i = 0; i < question.keyWords.size(); i++) {
            String keyWord = question.keyWords.get(i);
            // offset is the first place the key word appears; -1 means it was not found and the
            // point scores 0.
            int offset = log.answer.indexOf(keyWord);
            JSONObject point = new JSONObject(true);
            point.put("id", i + 1);
            point.put("content", keyWord);
            point.put("explain", "答出“" + keyWord + "”得分。");
            point.put("score", offset >= 0 ? pointScore : 0);
            point.put("totalScore", pointScore);
            JSONArray sources = new JSONArray();
            // Sources are the question's materials whose text contains the key word.
            for (Long materialId : question.materialIds) {
                DevData.Material material = data.materials.get(materialId);
                if (material.content.contains(keyWord)) {
                    JSONObject source = new JSONObject(true);
                    source.put("materialId", materialId);
                    source.put("content", material.content);
                    sources.add(source);
                }
            }
            point.put("sources", sources);
            points.add(point);
            if (offset >= 0) {
                JSONObject word = new JSONObject(true);
                word.put("word", keyWord);
                word.put("offset", offset);
                word.put("length", keyWord.length());
                keyWords.add(word);
                JSONObject scoringWord = new JSONObject(true);
                scoringWord.put("word", keyWord);
                scoringWord.put("scorePointId", i + 1);
                scoringWord.put("score", pointScore);
                scoringWord.put("offset", offset);
                scoringWord.put("length", keyWord.length());
                scoringWords.add(scoringWord);
            }
        }
        JSONObject structure = new JSONObject(true);
        structure.put("name", "要点");
        structure.put("scorePoints", points);
        JSONObject json = new JSONObject(true);
        json.put("code", log.code);
        json.put("logId", log.logId);
        json.put("answer", log.answer);
        json.put("corrected", true);
        json.put("supportCorrection", true);
        json.put("correctionType", 3);
        json.put("score", score);
        json.put("totalScore", question.score);
        // The scoring rate is 0 when the question is worth nothing, so nothing is divided by zero.
        json.put("scoringRate", question.score == 0 ? 0 : score / question.score);
        // Levels start at 80% and 50% of the question's score: 8.6 of 20 (43%) falls into the
        // lowest level.
        json.put("evaluationLevel", score >= question.score * 0.8 ? "优秀" : score >= question.score * 0.5 ? "良好" : "待提高");
        json.put("evaluationInfo", "答出" + scoringWords.size() + "个要点，共" + question.keyWords.size() + "个。");
        json.put("structures", Collections.singletonList(structure));
        json.put("deductScoreOptions", new JSONArray());
        json.put("addScoreOptions", new JSONArray());
        json.put("keyWords", keyWords);
        json.put("scoringWords", scoringWords);
        return json;
    }

    private Object recentCorrections(Request r) {
        // An unknown code answers 404. The caller's logs of that question are given in reverse of
        // the answerLogs order; score is 0 until corrected.
        String code = question(r.string("questionCode")).code;
        List<JSONObject> items = new ArrayList<>();
        List<DevStore.AnswerLog> logs = new ArrayList<>(store.answerLogs.values());
        Collections.reverse(logs);
        for (DevStore.AnswerLog log : logs) {
            if (log.userId.equals(r.user.id) && log.code.equals(code)) {
                JSONObject json = new JSONObject(true);
                json.put("logId", log.logId);
                json.put("code", log.code);
                json.put("corrected", log.correction != null);
                json.put("score", log.correction != null ? log.correction.getDoubleValue("score") : 0);
                json.put("totalScore", data.questions.get(code).score);
                json.put("createTime", log.createTime);
                items.add(json);
            }
        }
        return page(items, r);
    }

    private Object correctionTimes(Request r) {
        // A guest gets 401.
        DevStore.User user = r.signedIn();
        JSONObject json = new JSONObject(true);
        json.put("times", user.correctionTimes);
        json.put("examTimes", user.examCorrectionTimes);
        return json;
    }

    private Object submitExamCorrection(Request r) {
        // Needs sign-in and the caller's own transcript, or 404. If more uuids matched, the last
        // one would be kept.
        DevStore.User user = r.signedIn();
        String uuid = r.string("examLogId");
        DevStore.Transcript transcript = null;
        for (DevStore.Transcript candidate : store.transcripts) {
            if (candidate.uuid.equals(uuid) && candidate.userId.equals(user.id)) {
                transcript = candidate;
            }
        }
        if (transcript == null) {
            throw new Failure(ERROR_NOT_FOUND, "成绩单不存在");
        }
        // Only the first exam correction costs one exam time. It corrects every answer log of the
        // exam not yet corrected, without spending question times; a repeat just reports the
        // remaining times.
        if (!transcript.corrected) {
            if (user.examCorrectionTimes <= 0) {
                throw new Failure(ERROR_NO_CORRECTION_TIMES, "试卷批改次数不足");
            }
            user.examCorrectionTimes--;
            for (DevStore.Status status : transcript.statuses) {
                DevStore.AnswerLog log = status.logId != null ? store.answerLogs.get(status.logId) : null;
                if (log != null && log.correction == null) {
                    log.correction = correct(log);
                }
            }
            transcript.corrected = true;
        }
        JSONObject json = new JSONObject(true);
        json.put("examLogId", transcript.uuid);
        json.put("success", true);
        json.put("times", user.examCorrectionTimes);
        return json;
    }

    // ---- e-books ----

    /**
     * Every category; the first one of the asked label (none for -1) comes marked selected, so the
     * screen opens on it.
     */
    private Object ebookCategories(Request r) {
        // labelId defaults to -1, which no category has, so then nothing is selected; otherwise
        // only the first matching category is.
        long labelId = r.number("labelId", -1L);
        boolean marked = false;
        List<JSONObject> items = new ArrayList<>();
        for (DevData.EBookCategory category : data.ebookCategories.values()) {
            JSONObject json = new JSONObject(true);
            json.put("categoryId", category.id);
            json.put("labelId", category.labelId);
            json.put("name", category.name);
            boolean selected = !marked && category.labelId == labelId;
            marked |= selected;
            json.put("selected", selected);
            items.add(json);
        }
        return page(items, r);
    }

    private Object ebookList(Request r) {
        // A categoryId, when present, wins over labelId; without it labelId is required, or 400.
        boolean byCategory = r.string("categoryId") != null;
        long id = byCategory ? r.number("categoryId") : r.number("labelId");
        List<JSONObject> items = new ArrayList<>();
        for (DevData.EBook book : data.ebooks.values()) {
            if (byCategory ? book.categoryId == id : book.labelId == id) {
                items.add(ebookJson(book, r.user));
            }
        }
        return page(items, r);
    }

    private DevData.EBook book(long ebookId) {
        DevData.EBook book = data.ebooks.get(ebookId);
        if (book == null) {
            throw new Failure(ERROR_NOT_FOUND, "电子书不存在");
        }
        return book;
    }

    /**
     * The file is given only to a user who may read the book (free, or the goods owned); a paid
     * book's at an address signed for that user and book.
     */
    private JSONObject ebookJson(DevData.EBook book, DevStore.User user) {
        // a right runs a year unless a test set its end; an ended one no longer lets the user read
        Long expiry = user.goodsExpiry.get(book.goodsId);
        // With no end time set the right runs a year from now: 365 × 86,400,000 ms.
        long expiryTime = expiry != null ? expiry : System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000;
        // A free book (goods 0) is granted to everyone, guests included.
        boolean granted = book.goodsId == 0 || user.owns(book.goodsId);
        // The file is built even when not granted, so md5 and size can always be reported.
        byte[] file = epub(book);
        JSONObject json = new JSONObject(true);
        json.put("ebookId", book.id);
        json.put("labelId", book.labelId);
        json.put("categoryId", book.categoryId);
        json.put("name", book.name);
        // The base count plus every markRead of the book.
        json.put("readCount", book.baseReadCount + store.readCounts.getOrDefault(book.id, 0L));
        json.put("goodsId", book.goodsId);
        json.put("granted", granted);
        // Paid books get the user id and a signature in the address; free ones a bare address.
        String signature = book.goodsId == 0 ? "" : "?user=" + user.id + "&sign=" + fileSign(user.id, book.id);
        // Not granted: no address. Granted paid book: something like base +
        // /files/ebook/12.epub?user=u1&sign=….
        json.put("fileUrl", granted ? baseUrl + "/files/ebook/" + book.id + ".epub" + signature : null);
        json.put("fileMd5", md5(file));
        json.put("fileSize", file.length);
        // expiryTime is 0 only when the book is not granted and no end time was set.
        json.put("expiryTime", granted || expiry != null ? expiryTime : 0);
        return json;
    }

    private Object markRead(Request r) {
        // Marking read needs sign-in. The book moves to the end of the shelf with the current
        // time, and its read count grows by one.
        DevStore.User user = r.signedIn();
        DevData.EBook book = book(r.number("ebookId"));
        Map<Long, Long> shelf = store.shelfOf(user.id);
        shelf.remove(book.id);
        shelf.put(book.id, System.currentTimeMillis());
        store.readCounts.merge(book.id, 1L, Long::sum);
        return null;
    }

    private Object userEbooks(Request r) {
        // The shelf is reversed, so the book placed last by markRead comes first.
        List<Long> ids = new ArrayList<>(store.shelfOf(r.user.id).keySet());
        Collections.reverse(ids);
        List<JSONObject> items = new ArrayList<>();
        for (Long id : ids) {
            items.add(ebookJson(data.ebooks.get(id), r.user));
        }
        return page(items, r);
    }

    private Reply ebookFile(String path, Map<String, String> query) {
        // The id sits between the prefix and the suffix: /files/ebook/12.epub gives 12.
        String name = path.substring("/files/ebook/".length(), path.length() - ".epub".length());
        DevData.EBook book;
        try {
            book = data.ebooks.get(Long.parseLong(name));
        } catch (NumberFormatException e) {
            return null;
        }
        if (book == null) {
            return null;
        }
        DevStore.User user = store.usersById.get(query.get("user"));
        boolean signed = user != null && fileSign(user.id, book.id).equals(query.get("sign"));
        // A paid book needs a matching signature and a user who still owns its goods; free books
        // need neither.
        if (book.goodsId != 0 && !(signed && user.owns(book.goodsId))) {
            Reply refusal = new Reply(DevServer.fail(ERROR_NO_RIGHT, "购买后可阅读"));
            // The refusal carries 403 in the JSON body and as the HTTP status.
            refusal.status = ERROR_NO_RIGHT;
            return refusal;
        }
        return new Reply(epub(book), "application/epub+zip");
    }

    private String fileSign(String userId, long bookId) {
        // MD5 of fileKey:userId:bookId. fileKey is new for each DevApi, so signatures from one
        // instance are refused by the next.
        return md5((fileKey + ":" + userId + ":" + bookId).getBytes(StandardCharsets.UTF_8));
    }

    private byte[] epub(DevData.EBook book) {
        // Built with EpubBuilder on the first request for the book, then served from the cache.
        return epubFiles.computeIfAbsent(book.id, id -> EpubBuilder.build(
                "urn:devserver:ebook:" + id, book.name, book.author, book.chapters));
    }

    // ---- headlines of the practice tabs' news channels (248 公考头条, 252 时政热点) ----

    private static final Object[][] TOUTIAO_ARTICLES = {
            {248L, 24801L, "2027年度国考公告解读：招录人数与报考条件变化", "公考头条"},
            {248L, 24802L, "行测常识判断：近一年高频考点梳理", "公考头条"},
            {252L, 25201L, "时政热点：基层治理现代化的新要求", "时政热点"},
            {252L, 25202L, "申论素材：乡村振兴中的数字化实践", "时政热点"},
    };

    private Object toutiaoArticles(Request r) {
        // Rows hold channel, id, title and source. Other channels give an empty page, and every
        // article is dated at today's midnight.
        long channelId = r.number("channelId");
        List<JSONObject> items = new ArrayList<>();
        for (Object[] article : TOUTIAO_ARTICLES) {
            if ((Long) article[0] == channelId) {
                JSONObject json = new JSONObject(true);
                json.put("id", article[1]);
                json.put("title", article[2]);
                json.put("source", article[3]);
                json.put("publishTime", startOfToday());
                json.put("url", "https://news.nav.example/article/" + article[1]);
                items.add(json);
            }
        }
        return page(items, r);
    }

    // ---- rights: purchases (prerogatives) and membership ----

    /** Prerogative type of a label's refined question bank (精练题库); its related id is the label. */
    static final long VIP_BANK_TYPE = 15L;

    /** The goods that sells a membership. */
    static final long VIP_GOODS_ID = 9100L;

    /**
     * Whether the user may use what is sold under relatedId: granted when the user owns it (the
     * related id is the goods id of what is sold). Nobody owns anything unless a test grants it.
     */
    private Object prerogative(Request r) {
        // type and relatedId are both required; guests can ask too.
        long relatedId = r.number("relatedId");
        JSONObject json = new JSONObject(true);
        json.put("type", r.number("type"));
        json.put("relatedId", relatedId);
        json.put("goodsId", relatedId);
        // The refined question bank (type 15) of a label comes with that label's membership;
        // type 1 is a membership privilege (the VIP question banks): a member has it
        boolean vipBank = r.number("type") == VIP_BANK_TYPE && r.user.vipLabels.contains(relatedId);
        // Granted when the user owns relatedId, when type 15 names a label the user is VIP of, or
        // when type 1 is asked and the user is VIP of any label.
        json.put("granted", r.user.owns(relatedId) || vipBank
                || (r.number("type") == 1 && !r.user.vipLabels.isEmpty()));
        // the end of the right, where one was set (0: none)
        json.put("expiryTime", r.user.goodsExpiry.getOrDefault(relatedId, 0L));
        // a course's right (type 2) is asked by the course id: it is the right to the course's goods
        if (r.number("type") == 2 && courses.courses.containsKey(relatedId)) {
            DevCourses.Course course = courses.course(relatedId);
            json.put("goodsId", course.goodsId);
            json.put("granted", courses.owns(r.user, course));
            json.put("expiryTime", r.user.goodsExpiry.getOrDefault(course.goodsId, 0L));
        }
        return json;
    }

    private Object vipInfo(Request r) {
        // vipStatus is 1 when the user is VIP of any label. expiryTime is always 0.
        JSONObject json = new JSONObject(true);
        json.put("goodsId", VIP_GOODS_ID);
        json.put("vipStatus", r.user.vipLabels.isEmpty() ? 0 : 1);
        json.put("expiryTime", 0);
        return json;
    }

    private Object receiveVipGoods(Request r) {
        // Needs sign-in and at least one VIP label, or 403. Any goods id is added without an end
        // time, and an end time set earlier stays.
        DevStore.User user = r.signedIn();
        long goodsId = r.number("goodsId");
        if (user.vipLabels.isEmpty()) {
            throw new Failure(ERROR_NO_RIGHT, "开通VIP后可领取");
        }
        user.goods.add(goodsId);
        return null;
    }

    // ---- community and advert paths ----

    private Object priceRangeTags(Request r) {
        // Four fixed bands. A maximum of 0 appears both in the free band and in the open-ended top
        // band.
        int[][] ranges = {{0, 0}, {1, 99}, {100, 499}, {500, 0}};
        String[] names = {"免费", "100元以下", "100-499元", "500元以上"};
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < ranges.length; i++) {
            JSONObject json = new JSONObject(true);
            json.put("id", i + 1);
            json.put("name", names[i]);
            json.put("minPrice", ranges[i][0]);
            json.put("maxPrice", ranges[i][1]);
            items.add(json);
        }
        return page(items, r);
    }

    /** Community tags of cities and of schools: code → {tag id, name}. */
    private static final Map<String, Object[]> CITY_TAGS = new LinkedHashMap<>();
    /**
     * Both maps keep their insertion order.
     */
    private static final Map<String, Object[]> SCHOOL_TAGS = new LinkedHashMap<>();

    static {
        CITY_TAGS.put("110100", new Object[]{11010L, "北京"});
        CITY_TAGS.put("320100", new Object[]{32010L, "南京"});
        CITY_TAGS.put("330100", new Object[]{33010L, "杭州"});
        SCHOOL_TAGS.put("S001", new Object[]{90001L, "南京公考学堂"});
        SCHOOL_TAGS.put("S002", new Object[]{90002L, "杭州公考学堂"});
    }

    /** A city tag counts the users who set that city as members. */
    private Object areaTag(Map<String, Object[]> tags, String code, int tagType, boolean city) {
        // A missing or unknown code answers 404.
        Object[] tag = code == null ? null : tags.get(code);
        if (tag == null) {
            throw new Failure(ERROR_NOT_FOUND, "标签不存在: " + code);
        }
        int members = 0;
        if (city) {
            // Every user with that city counts, seed users included.
            for (DevStore.User user : store.usersById.values()) {
                if (code.equals(user.cityCode)) {
                    members++;
                }
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("tagId", tag[0]);
        json.put("labelName", city ? "同城" : "学校");
        json.put("tagName", tag[1]);
        json.put("tagType", tagType);
        json.put("memberCount", members);
        json.put("topicCount", 0);
        return json;
    }

    private Object uploadToken(Request r) {
        // Needs sign-in; store.nextId builds the token from a prefix that carries the user id.
        DevStore.User user = r.signedIn();
        JSONObject json = new JSONObject(true);
        json.put("token", store.nextId("upload-" + user.id + "-"));
        return json;
    }

    /** Community subjects (主题精选 tabs): id → name; each has a feed of topics. */
    private static final Map<String, String> SUBJECTS = new LinkedHashMap<>();

    static {
        SUBJECTS.put("recommend", "推荐");
        SUBJECTS.put("xingce", "行测");
        SUBJECTS.put("shenlun", "申论");
        SUBJECTS.put("mianshi", "面试");
    }

    private static final String[][] SUBJECT_TOPICS = {
            {"备考经验分享", "从零基础到上岸的三个月"},
            {"每日一练打卡", "坚持刷题第三十天"},
            {"资料分析速算技巧", "同位比较与截位直除"},
            {"申论大作文结构", "总分总的写法与例文"},
            {"结构化面试答题思路", "综合分析题的四步法"},
            {"时间怎么分配", "在职备考的一天安排"},
    };

    private Object subjectTabs(Request r) {
        // The four tabs come in insertion order.
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, String> subject : SUBJECTS.entrySet()) {
            JSONObject json = new JSONObject(true);
            json.put("id", subject.getKey());
            json.put("label", subject.getValue());
            items.add(json);
        }
        JSONObject json = new JSONObject(true);
        json.put("itemList", items);
        return json;
    }

    private Object subjectFeed(Request r) {
        String subjectId = r.string("subjectId");
        // An unknown subject id answers 404.
        String name = SUBJECTS.get(subjectId);
        if (name == null) {
            throw new Failure(ERROR_NOT_FOUND, "主题不存在: " + subjectId);
        }
        int index = new ArrayList<>(SUBJECTS.keySet()).indexOf(subjectId);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < SUBJECT_TOPICS.length; i++) {
            JSONObject json = new JSONObject(true);
            // Ids are (tab index + 1) × 1000 + row + 1: shenlun is index 2, so 3001 to 3006. Every
            // tab gets the same six topics under its own name.
            json.put("topicId", (index + 1) * 1000L + i + 1);
            json.put("title", name + "·" + SUBJECT_TOPICS[i][0]);
            json.put("summary", SUBJECT_TOPICS[i][1]);
            json.put("author", "公考学员" + (i + 1));
            items.add(json);
        }
        return page(items, r);
    }

    private Object storePosted(Request r) {
        // Open to guests; the raw body text is kept as is.
        store.postedContents.add(r.bodyText());
        return null;
    }

    // ---- helpers ----

    private DevData.Label label(Request r) {
        // labelId is required (400 when absent); an unknown one answers 404 with the raw
        // parameter.
        DevData.Label label = data.labels.get(r.number("labelId"));
        if (label == null) {
            throw new Failure(ERROR_NOT_FOUND, "科目不存在: " + r.string("labelId"));
        }
        return label;
    }

    private DevData.Paper paper(long paperId) {
        // An unknown paper id answers 404.
        DevData.Paper paper = data.papers.get(paperId);
        if (paper == null) {
            throw new Failure(ERROR_NOT_FOUND, "试卷不存在: " + paperId);
        }
        return paper;
    }

    private DevData.Question question(String code) {
        // A null code answers 404 as an unknown one does.
        DevData.Question question = code == null ? null : data.questions.get(code);
        if (question == null) {
            throw new Failure(ERROR_NOT_FOUND, "题目不存在: " + code);
        }
        return question;
    }

    private List<String> answeredCodes(String userId, long labelId) {
        // Only codes of questions of that label; stored codes missing from data are dropped.
        return codesOfLabel(store.answersOf(userId).keySet(), labelId);
    }

    private List<String> codesOfLabel(Iterable<String> codes, long labelId) {
        List<String> list = new ArrayList<>();
        for (String code : codes) {
            DevData.Question question = data.questions.get(code);
            if (question != null && question.labelId == labelId) {
                list.add(code);
            }
        }
        return list;
    }

    /** The user's transcripts of the label (labelId < 0: of every label), oldest first. */
    private List<DevStore.Transcript> transcriptsOf(String userId, long labelId) {
        // Returns a fresh list, so callers may sort or reverse it.
        List<DevStore.Transcript> list = new ArrayList<>();
        for (DevStore.Transcript transcript : store.transcripts) {
            if (transcript.userId.equals(userId) && (labelId < 0 || transcript.labelId == labelId)) {
                list.add(transcript);
            }
        }
        return list;
    }

    private static int countStatus(Iterable<DevStore.Answer> answers, int status) {
        int count = 0;
        for (DevStore.Answer answer : answers) {
            if (answer.status == status) {
                count++;
            }
        }
        return count;
    }

    static List<Long> parseIds(String text) {
        // "5000, 5001,," gives [5000, 5001]; "50a" answers 400.
        List<Long> ids = new ArrayList<>();
        for (String part : parseCodes(text)) {
            try {
                ids.add(Long.parseLong(part));
            } catch (NumberFormatException e) {
                throw new Failure(ERROR_BAD_REQUEST, "不是数字: " + part);
            }
        }
        return ids;
    }

    static List<String> parseCodes(String text) {
        // A null text gives an empty list; parts are trimmed and blank ones skipped.
        List<String> codes = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    codes.add(part.trim());
                }
            }
        }
        return codes;
    }

    /**
     * One page of items: the cursor is the offset to start at (none: 0), limit the page size
     * (none: 10). The answer's cursor asks for the next page and is null on the last one.
     */
    static JSONObject page(List<JSONObject> items, Request r) {
        // With 23 items and no cursor or limit: items 0 to 9, cursor "10", hasMore true; cursor
        // "20" gives items 20 to 22 and cursor null. A non-numeric or negative cursor answers 400.
        int offset;
        String cursor = r.string("cursor");
        if (cursor == null || cursor.isEmpty()) {
            offset = 0;
        } else {
            try {
                offset = Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                throw new Failure(ERROR_BAD_REQUEST, "无效的分页参数: " + cursor);
            }
            if (offset < 0) {
                throw new Failure(ERROR_BAD_REQUEST, "无效的分页参数: " + cursor);
            }
        }
        // A non-numeric limit answers 400 through number; 0 or a negative limit falls back to 10.
        int limit = (int) r.number("limit", DEFAULT_PAGE_SIZE);
        if (limit <= 0) {
            limit = DEFAULT_PAGE_SIZE;
        }
        // A cursor past the end gives an empty page instead of failing.
        int from = Math.min(offset, items.size());
        int to = Math.min(from + limit, items.size());
        boolean hasMore = to < items.size();
        // pageSize reports the limit used, not the number of items on the page.
        return pageOf(items.subList(from, to), hasMore ? String.valueOf(to) : null, limit, hasMore);
    }

    private static List<JSONObject> jsonList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject pageOf(List<JSONObject> items, String cursor, int pageSize, boolean hasMore) {
        JSONObject json = new JSONObject(true);
        // The slice is copied into a new list, so the answer holds no view of the caller's list.
        json.put("itemList", new ArrayList<>(items));
        json.put("cursor", cursor);
        json.put("hasMore", hasMore);
        json.put("pageSize", pageSize);
        return json;
    }

    private static long startOfToday() {
        // Midnight of today in the default time zone of the process.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Start of the period of the last `days` days; 0 or less: all time. */
    private static long sinceDays(long days) {
        // days 7 gives now minus 604,800,000 ms.
        return days > 0 ? System.currentTimeMillis() - days * DAY_MILLIS : 0;
    }

    static String md5(byte[] bytes) {
        try {
            // Lowercase hex, two digits per byte, so 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
