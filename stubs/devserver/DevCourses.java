// Part of the stand-in of the app's server (stubs/devserver): the courses of the data set —
// teachers, courses with chapters and videos, a course packet, a course group, free videos and
// the sections of the course channel — and the answers of the course paths. What a user may watch
// follows the user's rights (the course's goods owned and its right not ended, or the course free);
// a progress report records the course as learned. Every video is the placeholder video served
// here, and some chapter videos carry a lecture note (a placeholder PDF) served here too.
package devserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a fixed catalogue in the constructor, turns it into JSON answers for the course paths,
 * and keeps per-user state in memory. updateProgress is the only method that records progress: it
 * keeps the furthest position reached in each chapter video, and it removes and re-inserts the
 * course in the user's learned map so that course sits last. detail reads this to pick
 * learnVideoId and each video's watched status, and recentLearn reverses the same order to list
 * the latest course first. owns (a price of zero or owned goods) decides what detail unlocks, what
 * updateProgress accepts and what myCourses lists. The /files/ addresses that videoJson and detail
 * build are the ones file answers; videoJson uses the baseUrl field, while detail uses the baseUrl
 * passed to it.
 */
final class DevCourses {

    static final class Teacher {
        final long id;
        final String name;

        Teacher(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Video {
        final long chapterVideoId;
        final long videoId;
        final String name;
        final long seconds;
        final boolean trial;

        Video(long chapterVideoId, long videoId, String name, long seconds, boolean trial) {
            this.chapterVideoId = chapterVideoId;
            this.videoId = videoId;
            this.name = name;
            this.seconds = seconds;
            this.trial = trial;
        }
    }

    static final class Chapter {
        final long id;
        final String name;
        final List<Video> videos;

        Chapter(long id, String name, List<Video> videos) {
            this.id = id;
            this.name = name;
            this.videos = videos;
        }
    }

    static final class Course {
        final long id;
        final long goodsId;
        final long labelId;
        final String name;
        final String introduction;
        final double price;
        final double vipPrice;
        final long buyCount;
        final List<String> tags;
        final List<Teacher> teachers;
        final List<Chapter> chapters;

        Course(long id, long goodsId, long labelId, String name, String introduction, double price, double vipPrice,
               long buyCount, List<String> tags, List<Teacher> teachers, List<Chapter> chapters) {
            this.id = id;
            this.goodsId = goodsId;
            this.labelId = labelId;
            this.name = name;
            this.introduction = introduction;
            this.price = price;
            this.vipPrice = vipPrice;
            this.buyCount = buyCount;
            this.tags = tags;
            this.teachers = teachers;
            this.chapters = chapters;
        }

        int period() {
            int count = 0;
            for (Chapter chapter : chapters) {
                count += chapter.videos.size();
            }
            return count;
        }

        boolean supportTrial() {
            for (Chapter chapter : chapters) {
                for (Video video : chapter.videos) {
                    if (video.trial) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** A subject of a section: {type, id} with type as SubjectEntity names it. */
    static final class Subject {
        final int type;
        final long id;

        Subject(int type, long id) {
            this.type = type;
            this.id = id;
        }
    }

    static final class Section {
        final long id;
        final long channelId;
        final String name;
        final boolean hiddenName;
        final boolean showMore;
        final List<Subject> subjects;

        Section(long id, long channelId, String name, boolean hiddenName, boolean showMore, List<Subject> subjects) {
            this.id = id;
            this.channelId = channelId;
            this.name = name;
            this.hiddenName = hiddenName;
            this.showMore = showMore;
            this.subjects = subjects;
        }
    }

    static final int TYPE_COURSE = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_PACKET = 3;
    static final int TYPE_GROUP = 4;

    /** The picture behind each teacher's contact QR address: a 1x1 black PNG placeholder. */
    static final byte[] QR_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==");

    /** The placeholder video of every video of the data set: three seconds. */
    private static final byte[] VIDEO = PlaceholderFiles.video(3);

    static final long PACKET_ID = 901L;
    static final long GROUP_ID = 951L;

    final Map<Long, Course> courses = new LinkedHashMap<>();
    final Map<Long, Video> freeVideos = new LinkedHashMap<>();
    final List<Section> sections = new ArrayList<>();
    /** Courses of the packet, by the attribute values {class type, subject} that choose them. */
    final Map<Long, long[]> packetGoods = new LinkedHashMap<>();
    final List<Long> groupCourses = Arrays.asList(801L, 802L);
    /** The chapter videos that carry a lecture note. */
    final Set<Long> lectureNotes = Set.of(80111L, 80221L);
    /** The base of the addresses of the files served here. */
    volatile String baseUrl = "";

    private final DevStore store;
    private final Map<String, Map<Long, Object[]>> learned = new LinkedHashMap<>();
    /** The watched position (milliseconds) of each chapter video, per user. */
    private final Map<String, Map<Long, Long>> progress = new LinkedHashMap<>();
    /** How often each video was started. */
    private final Map<Long, Long> playCounts = new LinkedHashMap<>();

    DevCourses(DevStore store) {
        this.store = store;
        Teacher li = new Teacher(501L, "李老师");
        Teacher wang = new Teacher(502L, "王老师");
        Teacher zhang = new Teacher(503L, "张老师");
        courses.put(801L, new Course(801L, 3001L, DevData.LABEL_XINGCE, "行测数量关系精讲",
                "从基础公式到速算技巧，系统掌握数量关系。", 199, 99, 1260, Arrays.asList("行测", "数量关系", "精讲"),
                Arrays.asList(li, wang), Arrays.asList(
                new Chapter(8011L, "第一章 基础公式", Arrays.asList(
                        new Video(80111L, 70011L, "工程问题", 2700, true),
                        new Video(80112L, 70012L, "行程问题", 2400, false))),
                new Chapter(8012L, "第二章 速算技巧", Arrays.asList(
                        new Video(80121L, 70013L, "尾数法与整除法", 1800, false))))));
        courses.put(802L, new Course(802L, 3002L, DevData.LABEL_SHENLUN, "申论高分写作课",
                "审题、立意、结构与规范表达，一课讲透。", 299, 199, 860, Arrays.asList("申论", "大作文"),
                Arrays.asList(zhang), Arrays.asList(
                new Chapter(8021L, "第一章 审题立意", Arrays.asList(
                        new Video(80211L, 70021L, "如何找准立意", 3000, true))),
                new Chapter(8022L, "第二章 文章结构", Arrays.asList(
                        new Video(80221L, 70022L, "总分总结构", 2600, false),
                        new Video(80222L, 70023L, "分论点的写法", 2500, false))))));
        courses.put(803L, new Course(803L, 3003L, DevData.LABEL_XINGCE, "行测入门公开课",
                "零基础了解行测五大模块。", 0, 0, 5400, Arrays.asList("免费", "入门"),
                Arrays.asList(wang), Collections.singletonList(
                new Chapter(8031L, "公开课", Arrays.asList(
                        new Video(80311L, 70031L, "行测五大模块概览", 1500, false))))));
        freeVideos.put(7101L, new Video(0, 7101L, "三分钟搞定工程问题", 180, false));
        freeVideos.put(7102L, new Video(0, 7102L, "申论开头的三种写法", 240, false));

        packetGoods.put(3001L, new long[]{9011L, 9021L, 801L});
        packetGoods.put(3004L, new long[]{9012L, 9021L, 801L});
        packetGoods.put(3002L, new long[]{9011L, 9022L, 802L});

        sections.add(new Section(1001L, 1L, "精品课程", false, true, Arrays.asList(
                new Subject(TYPE_COURSE, 801L), new Subject(TYPE_COURSE, 802L),
                new Subject(TYPE_PACKET, PACKET_ID), new Subject(TYPE_GROUP, GROUP_ID))));
        sections.add(new Section(1002L, 1L, "免费视频", false, false, Arrays.asList(
                new Subject(TYPE_VIDEO, 7101L), new Subject(TYPE_VIDEO, 7102L))));
        sections.add(new Section(1003L, 1L, "公开课", true, false, Collections.singletonList(
                new Subject(TYPE_COURSE, 803L))));
        sections.add(new Section(2001L, 2L, "申论课程", false, false, Collections.singletonList(
                new Subject(TYPE_COURSE, 802L))));
    }

    boolean owns(DevStore.User user, Course course) {
        return course.price == 0 || user.owns(course.goodsId);
    }

    Course course(long courseId) {
        Course course = courses.get(courseId);
        if (course == null) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "课程不存在: " + courseId);
        }
        return course;
    }

    /** The channels of the course tab: each channel that has a section, named after its first section. */
    List<JSONObject> channels() {
        Map<Long, JSONObject> channels = new LinkedHashMap<>();
        for (Section section : sections) {
            if (!channels.containsKey(section.channelId)) {
                JSONObject json = new JSONObject(true);
                json.put("channelId", section.channelId);
                json.put("name", section.channelId == 1L ? "推荐" : section.name);
                channels.put(section.channelId, json);
            }
        }
        return new ArrayList<>(channels.values());
    }

    JSONArray channelSections(long channelId) {
        JSONArray array = new JSONArray();
        for (Section section : sections) {
            if (section.channelId == channelId) {
                JSONObject json = new JSONObject(true);
                json.put("sectionId", section.id);
                json.put("name", section.name);
                json.put("hiddenName", section.hiddenName);
                json.put("showMore", section.showMore);
                JSONArray subjects = new JSONArray();
                for (Subject subject : section.subjects) {
                    subjects.add(subjectJson(subject));
                }
                json.put("subjects", subjects);
                array.add(json);
            }
        }
        return array;
    }

    List<JSONObject> sectionSubjects(long sectionId) {
        for (Section section : sections) {
            if (section.id == sectionId) {
                List<JSONObject> list = new ArrayList<>();
                for (Subject subject : section.subjects) {
                    list.add(subjectJson(subject));
                }
                return list;
            }
        }
        throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "栏目不存在: " + sectionId);
    }

    List<JSONObject> labelSubjects(long labelId) {
        List<JSONObject> list = new ArrayList<>();
        for (Course course : courses.values()) {
            if (course.labelId == labelId) {
                list.add(subjectJson(new Subject(TYPE_COURSE, course.id)));
            }
        }
        return list;
    }

    List<JSONObject> groupSubjects(long groupId) {
        if (groupId != GROUP_ID) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "课程组不存在: " + groupId);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Long courseId : groupCourses) {
            list.add(courseSubjectJson(courses.get(courseId)));
        }
        return list;
    }

    private JSONObject subjectJson(Subject subject) {
        JSONObject detail;
        if (subject.type == TYPE_COURSE) {
            detail = courseSubjectJson(courses.get(subject.id));
        } else if (subject.type == TYPE_VIDEO) {
            Video video = freeVideos.get(subject.id);
            detail = new JSONObject(true);
            detail.put("videoId", video.videoId);
            detail.put("name", video.name);
            detail.put("playCount", 10000 + video.videoId);
            detail.put("video", videoJson(video));
        } else if (subject.type == TYPE_PACKET) {
            detail = summaryJson(Arrays.asList(courses.get(801L), courses.get(802L)));
            detail.put("coursePacketId", PACKET_ID);
            detail.put("name", "行测申论全程班");
        } else {
            detail = summaryJson(Arrays.asList(courses.get(801L), courses.get(802L)));
            detail.put("goodsGroupId", GROUP_ID);
            detail.put("name", "笔试系统课（组合）");
        }
        JSONObject json = new JSONObject(true);
        json.put("type", subject.type);
        json.put("detailData", detail);
        return json;
    }

    private JSONObject courseSubjectJson(Course course) {
        JSONObject json = summaryJson(Collections.singletonList(course));
        json.put("goodsId", course.goodsId);
        json.put("courseId", course.id);
        json.put("name", course.name);
        json.put("introduction", course.introduction);
        return json;
    }

    /** The common card fields of one or several courses: price range, periods, teachers, tags. */
    private JSONObject summaryJson(List<Course> list) {
        double min = Double.MAX_VALUE;
        double max = 0;
        int period = 0;
        long buyCount = 0;
        boolean trial = false;
        List<String> tags = new ArrayList<>();
        JSONArray teachers = new JSONArray();
        List<Long> teacherIds = new ArrayList<>();
        for (Course course : list) {
            min = Math.min(min, course.price);
            max = Math.max(max, course.price);
            period += course.period();
            buyCount += course.buyCount;
            trial |= course.supportTrial();
            for (String tag : course.tags) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
            for (Teacher teacher : course.teachers) {
                if (!teacherIds.contains(teacher.id)) {
                    teacherIds.add(teacher.id);
                    teachers.add(teacherJson(teacher));
                }
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("name", list.get(0).name);
        json.put("introduction", list.get(0).introduction);
        json.put("duration", period * 45 + "分钟");
        json.put("period", period);
        json.put("tags", tags);
        json.put("teachers", teachers);
        json.put("minPrice", min);
        json.put("maxPrice", max);
        json.put("supportTrial", trial);
        json.put("buyCount", buyCount);
        return json;
    }

    private static JSONObject teacherJson(Teacher teacher) {
        JSONObject json = new JSONObject(true);
        json.put("teacherId", teacher.id);
        json.put("name", teacher.name);
        return json;
    }

    private JSONObject videoJson(Video video) {
        JSONObject spec = new JSONObject(true);
        spec.put("quality", "high");
        spec.put("url", baseUrl + "/files/video/" + video.videoId + ".mp4");
        JSONObject json = new JSONObject(true);
        json.put("videoId", video.videoId);
        json.put("duration", video.seconds * 1000L);
        json.put("videos", Collections.singletonList(spec));
        return json;
    }

    /**
     * The course with its chapters; a video may be watched (1) when the user owns the course or it
     * is free, is a trial (2) when it is one, and is locked (0) otherwise; a video that may be
     * watched comes with its lecture note where it has one. The contact is the QR image of the
     * course's first teacher, under baseUrl.
     */
    JSONObject detail(DevStore.User user, long courseId, String baseUrl) {
        Course course = course(courseId);
        boolean owned = owns(user, course);
        Object[] last = learnedOf(user.id).get(course.id);
        long firstVideoId = course.chapters.get(0).videos.get(0).videoId;
        long learnVideoId = last != null ? (Long) last[0] : firstVideoId;
        JSONArray chapters = new JSONArray();
        for (Chapter chapter : course.chapters) {
            JSONArray videos = new JSONArray();
            for (Video video : chapter.videos) {
                JSONObject json = new JSONObject(true);
                json.put("chapterVideoId", video.chapterVideoId);
                json.put("videoId", video.videoId);
                json.put("name", video.name);
                json.put("chapterDuration", video.seconds / 60 + "分钟");
                json.put("teacherName", course.teachers.get(0).name);
                json.put("type", 2);
                Long watched = progressOf(user.id).get(video.chapterVideoId);
                if (owned && watched != null) {
                    json.put("viewStatus", watched >= video.seconds * 1000L ? 3 : 2);
                    json.put("viewDuration", watched);
                } else {
                    json.put("viewStatus", owned ? 1 : video.trial ? 2 : 0);
                    json.put("viewDuration", 0);
                }
                json.put("trial", video.trial);
                if (owned || video.trial) {
                    json.put("video", videoJson(video));
                    if (lectureNotes.contains(video.chapterVideoId)) {
                        json.put("lectureNoteUrl", baseUrl + "/files/note/" + video.chapterVideoId + ".pdf");
                        json.put("lectureNoteMd5", DevApi.md5(lectureNote(video.chapterVideoId)));
                    }
                }
                videos.add(json);
            }
            JSONObject json = new JSONObject(true);
            json.put("chapterId", chapter.id);
            json.put("name", chapter.name);
            json.put("chapterVideos", videos);
            chapters.add(json);
        }
        JSONObject json = new JSONObject(true);
        json.put("courseId", course.id);
        json.put("goodsId", course.goodsId);
        json.put("name", course.name);
        json.put("duration", course.period() * 45 + "分钟");
        json.put("period", course.period());
        json.put("learnVideoId", learnVideoId);
        json.put("contactUrl", baseUrl + "/files/qr/" + course.teachers.get(0).id + ".png");
        json.put("courseChapters", chapters);
        JSONArray teachers = new JSONArray();
        for (Teacher teacher : course.teachers) {
            teachers.add(teacherJson(teacher));
        }
        json.put("teachers", teachers);
        return json;
    }

    private Map<Long, Long> progressOf(String userId) {
        return progress.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /**
     * Keeps the position reached in a chapter video (the furthest one) and the video as the one
     * learned last in the course.
     */
    JSONObject updateProgress(DevStore.User user, long courseId, long videoId, long chapterVideoId, long position) {
        Course course = course(courseId);
        Video found = null;
        for (Chapter chapter : course.chapters) {
            for (Video video : chapter.videos) {
                if (video.chapterVideoId == chapterVideoId) {
                    found = video;
                }
            }
        }
        if (found == null || found.videoId != videoId) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "章节视频不存在: " + chapterVideoId);
        }
        if (!owns(user, course) && !found.trial) {
            throw new DevApi.Failure(DevApi.ERROR_BAD_REQUEST, "无权观看: " + chapterVideoId);
        }
        progressOf(user.id).merge(chapterVideoId, Math.max(0L, position), Math::max);
        Map<Long, Object[]> mine = learnedOf(user.id);
        mine.remove(course.id);
        mine.put(course.id, new Object[]{videoId, System.currentTimeMillis()});
        JSONObject json = new JSONObject(true);
        json.put("chapterVideoId", chapterVideoId);
        json.put("viewDuration", progressOf(user.id).get(chapterVideoId));
        return json;
    }

    /**
     * The placeholder files: /files/video/<videoId>.mp4 (the same few seconds for every video of
     * the data set) and /files/note/<chapterVideoId>.pdf (the lecture note of that chapter video);
     * null for any other path or an id the data set has no such file for.
     */
    DevApi.Reply file(String path) {
        Matcher matcher = Pattern.compile("/files/video/(\\d{1,18})\\.mp4|/files/note/(\\d{1,18})\\.pdf").matcher(path);
        if (!matcher.matches()) {
            return null;
        }
        if (matcher.group(1) != null) {
            long videoId = Long.parseLong(matcher.group(1));
            return freeVideos.containsKey(videoId) || videoIds().contains(videoId) ? new DevApi.Reply(VIDEO, "video/mp4") : null;
        }
        long chapterVideoId = Long.parseLong(matcher.group(2));
        return lectureNotes.contains(chapterVideoId) ? new DevApi.Reply(lectureNote(chapterVideoId), "application/pdf") : null;
    }

    private List<Long> videoIds() {
        List<Long> ids = new ArrayList<>();
        for (Course course : courses.values()) {
            for (Chapter chapter : course.chapters) {
                for (Video video : chapter.videos) {
                    ids.add(video.videoId);
                }
            }
        }
        return ids;
    }

    private static byte[] lectureNote(long chapterVideoId) {
        return PlaceholderFiles.lectureNote("Lecture note of chapter video " + chapterVideoId);
    }

    /** The data set has no live lessons: every chapter video is a recorded one. */
    JSONObject liveUrl(long courseId, long chapterVideoId) {
        course(courseId);
        throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "没有直播: " + chapterVideoId);
    }

    JSONObject reportPlay(long videoId) {
        long count = playCounts.merge(videoId, 1L, Long::sum);
        JSONObject json = new JSONObject(true);
        json.put("videoId", videoId);
        json.put("playCount", count);
        return json;
    }

    /** The courses the user owns (free ones included), as my-course cards. */
    List<JSONObject> myCourses(DevStore.User user) {
        List<JSONObject> list = new ArrayList<>();
        for (Course course : courses.values()) {
            if (owns(user, course)) {
                JSONObject json = new JSONObject(true);
                json.put("courseId", course.id);
                json.put("name", course.name);
                json.put("period", course.period());
                json.put("live", false);
                JSONArray teachers = new JSONArray();
                for (Teacher teacher : course.teachers) {
                    teachers.add(teacherJson(teacher));
                }
                json.put("teachers", teachers);
                list.add(json);
            }
        }
        return list;
    }

    private Map<Long, Object[]> learnedOf(String userId) {
        return learned.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** The courses the user reported progress in, the latest first, with the video learned last. */
    List<JSONObject> recentLearn(DevStore.User user) {
        List<Map.Entry<Long, Object[]>> entries = new ArrayList<>(learnedOf(user.id).entrySet());
        Collections.reverse(entries);
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Long, Object[]> entry : entries) {
            Course course = courses.get(entry.getKey());
            String videoName = null;
            for (Chapter chapter : course.chapters) {
                for (Video video : chapter.videos) {
                    if (video.videoId == (Long) entry.getValue()[0]) {
                        videoName = video.name;
                    }
                }
            }
            JSONObject json = new JSONObject(true);
            json.put("courseId", course.id);
            json.put("name", course.name);
            json.put("live", false);
            json.put("videoName", videoName);
            json.put("learnTime", entry.getValue()[1]);
            list.add(json);
        }
        return list;
    }

    JSONObject packet(long packetId) {
        if (packetId != PACKET_ID) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "课程套餐不存在: " + packetId);
        }
        JSONArray attributes = new JSONArray();
        attributes.add(attributeJson(1, "班型", new long[]{9011L, 9012L}, new String[]{"基础班", "强化班"}));
        attributes.add(attributeJson(2, "科目", new long[]{9021L, 9022L}, new String[]{"行测", "申论"}));
        JSONArray goodsList = new JSONArray();
        for (Map.Entry<Long, long[]> entry : packetGoods.entrySet()) {
            Course course = courses.get(entry.getValue()[2]);
            JSONObject json = new JSONObject(true);
            json.put("goodsId", entry.getKey());
            json.put("courseId", course.id);
            json.put("attributeItemIds", Arrays.asList(entry.getValue()[0], entry.getValue()[1]));
            double price = entry.getValue()[0] == 9012L ? course.price + 100 : course.price;
            json.put("goodsName", course.name);
            json.put("price", price);
            json.put("minPrice", price);
            json.put("maxPrice", price);
            json.put("vipPrice", course.vipPrice);
            json.put("vip", course.vipPrice > 0);
            goodsList.add(json);
        }
        JSONObject json = new JSONObject(true);
        json.put("coursePacketId", PACKET_ID);
        json.put("courseId", 801L);
        json.put("name", "行测申论全程班");
        json.put("attributes", attributes);
        json.put("goodsList", goodsList);
        return json;
    }

    private JSONObject attributeJson(long type, String typeName, long[] ids, String[] values) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            double min = Double.MAX_VALUE;
            double max = 0;
            boolean sold = false;
            for (Map.Entry<Long, long[]> entry : packetGoods.entrySet()) {
                if (entry.getValue()[0] == ids[i] || entry.getValue()[1] == ids[i]) {
                    double price = courses.get(entry.getValue()[2]).price;
                    min = Math.min(min, price);
                    max = Math.max(max, price);
                    sold = true;
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("id", ids[i]);
            item.put("attributeType", type);
            item.put("attributeValue", values[i]);
            item.put("enable", sold);
            item.put("minPrice", sold ? min : 0);
            item.put("maxPrice", max);
            items.add(item);
        }
        JSONObject json = new JSONObject(true);
        json.put("attributeType", type);
        json.put("typeName", typeName);
        json.put("itemList", items);
        return json;
    }

    /** The paid courses of the label a membership opens (relatedId is the exam label). */
    List<JSONObject> vipCourses(long relatedId) {
        List<JSONObject> list = new ArrayList<>();
        for (Course course : courses.values()) {
            if (course.labelId == relatedId && course.vipPrice > 0) {
                JSONObject json = new JSONObject(true);
                json.put("courseId", course.id);
                json.put("goodsId", course.goodsId);
                json.put("name", course.name);
                json.put("period", course.period());
                json.put("live", false);
                JSONArray teachers = new JSONArray();
                for (Teacher teacher : course.teachers) {
                    teachers.add(teacherJson(teacher));
                }
                json.put("teachers", teachers);
                list.add(json);
            }
        }
        return list;
    }

    JSONObject courseGoods(long goodsId) {
        // a packet's goods (e.g. the 强化班 of a course) is sold under its own goods id
        long[] packet = packetGoods.get(goodsId);
        for (Course course : courses.values()) {
            if (course.goodsId == goodsId || packet != null && packet[2] == course.id) {
                JSONObject data = new JSONObject(true);
                data.put("courseId", course.id);
                data.put("name", course.name);
                JSONObject json = new JSONObject(true);
                json.put("goodsId", goodsId);
                json.put("name", course.name);
                json.put("price", packet != null && packet[0] == 9012L ? course.price + 100 : course.price);
                json.put("vipPrice", course.vipPrice);
                json.put("vip", course.vipPrice > 0);
                json.put("data", data);
                return json;
            }
        }
        throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "商品不存在: " + goodsId);
    }
}
