// Part of the stand-in of the app's server (stubs/devserver): the small data set it ships. Exam
// labels 5000 (行测) and 5001 (申论) with their question categories, questions, shenlun
// materials, papers of each kind, paper types, e-books and their categories, and the seed users
// whose exams fill the rank lists. Built in code, the same on every start.
package devserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DevData {

    static final long LABEL_XINGCE = 5000L;
    static final long LABEL_SHENLUN = 5001L;

    /**
     * Question style of a single-choice, a multiple-choice and an indefinite-choice (不定项) question,
     * of a subjective question without options (named by its description) and of an essay (shenlun)
     * question.
     */
    static final int STYLE_SINGLE_CHOICE = 1;
    static final int STYLE_MULTIPLE_CHOICE = 2;
    static final int STYLE_INDEFINITE_CHOICE = 4;
    static final int STYLE_SUBJECTIVE = 5;
    static final int STYLE_ESSAY = 10;

    /** examType of a paper: 1 行测, 2 申论. */
    static final int EXAM_TYPE_XINGCE = 1;
    static final int EXAM_TYPE_SHENLUN = 2;

    /** type of a paper: 1 真题 (past paper), 2 模拟 (mock paper). */
    static final int PAPER_TYPE_PAST = 1;
    static final int PAPER_TYPE_MOCK = 2;

    static final class Label {
        final long id;
        final String name;
        final int examType;
        final long tikuVersion;

        Label(long id, String name, int examType, long tikuVersion) {
            this.id = id;
            this.name = name;
            this.examType = examType;
            this.tikuVersion = tikuVersion;
        }
    }

    static final class Category {
        final long id;
        final long labelId;
        final String name;

        Category(long id, long labelId, String name) {
            this.id = id;
            this.labelId = labelId;
            this.name = name;
        }
    }

    static final class Question {
        final String code;
        final long labelId;
        final long tagId;
        final int style;
        final String styleDesc;
        final String content;
        final List<String> options;
        /** The key of the right option ("A"…), or the reference answer of an essay question. */
        final String answer;
        final String analysis;
        final double score;
        final List<Long> materialIds;
        /** Essay questions: the key words a good answer contains; each is one score point. */
        final List<String> keyWords;

        Question(String code, long labelId, long tagId, int style, String styleDesc, String content,
                 List<String> options, String answer, String analysis, double score,
                 List<Long> materialIds, List<String> keyWords) {
            this.code = code;
            this.labelId = labelId;
            this.tagId = tagId;
            this.style = style;
            this.styleDesc = styleDesc;
            this.content = content;
            this.options = options;
            this.answer = answer;
            this.analysis = analysis;
            this.score = score;
            this.materialIds = materialIds;
            this.keyWords = keyWords;
        }
    }

    static final class Material {
        final long id;
        final String title;
        final String content;

        Material(long id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    static final class PaperLabel {
        final long id;
        final long subjectLabelId;
        final long parentId;
        final String name;

        PaperLabel(long id, long subjectLabelId, long parentId, String name) {
            this.id = id;
            this.subjectLabelId = subjectLabelId;
            this.parentId = parentId;
            this.name = name;
        }
    }

    static final class Paper {
        final long id;
        final long labelId;
        final long paperLabelId;
        final String name;
        final int type;
        final int examType;
        /** In seconds; the API sends it in milliseconds, the unit the app reads. */
        final long duration;
        final boolean recommended;
        final boolean supportSale;
        final List<String> questionCodes;
        final List<Long> materialIds;

        Paper(long id, long labelId, long paperLabelId, String name, int type, int examType, long duration,
              boolean recommended, boolean supportSale, List<String> questionCodes, List<Long> materialIds) {
            this.id = id;
            this.labelId = labelId;
            this.paperLabelId = paperLabelId;
            this.name = name;
            this.type = type;
            this.examType = examType;
            this.duration = duration;
            this.recommended = recommended;
            this.supportSale = supportSale;
            this.questionCodes = questionCodes;
            this.materialIds = materialIds;
        }
    }

    static final class EBookCategory {
        final long id;
        final long labelId;
        final String name;

        EBookCategory(long id, long labelId, String name) {
            this.id = id;
            this.labelId = labelId;
            this.name = name;
        }
    }

    static final class EBook {
        final long id;
        final long labelId;
        final long categoryId;
        final String name;
        final String author;
        /** 0: free; otherwise the goods the user must own (prerogative) to read it. */
        final long goodsId;
        final long baseReadCount;
        final List<String[]> chapters;

        EBook(long id, long labelId, long categoryId, String name, String author, long goodsId,
              long baseReadCount, List<String[]> chapters) {
            this.id = id;
            this.labelId = labelId;
            this.categoryId = categoryId;
            this.name = name;
            this.author = author;
            this.goodsId = goodsId;
            this.baseReadCount = baseReadCount;
            this.chapters = chapters;
        }
    }

    /** A seed user and the exams already on record for the rank lists. */
    static final class SeedUser {
        final String userId;
        final String nickname;
        final String cityCode;
        /** {labelId, score, days ago} per exam. */
        final double[][] exams;

        SeedUser(String userId, String nickname, String cityCode, double[][] exams) {
            this.userId = userId;
            this.nickname = nickname;
            this.cityCode = cityCode;
            this.exams = exams;
        }
    }

    final Map<Long, Label> labels = new LinkedHashMap<>();
    final Map<Long, Category> categories = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<Long, Material> materials = new LinkedHashMap<>();
    final Map<Long, PaperLabel> paperLabels = new LinkedHashMap<>();
    final Map<Long, Paper> papers = new LinkedHashMap<>();
    final Map<Long, EBookCategory> ebookCategories = new LinkedHashMap<>();
    final Map<Long, EBook> ebooks = new LinkedHashMap<>();
    final List<SeedUser> seedUsers = new ArrayList<>();

    DevData() {
        labels.put(LABEL_XINGCE, new Label(LABEL_XINGCE, "行测", EXAM_TYPE_XINGCE, 3));
        labels.put(LABEL_SHENLUN, new Label(LABEL_SHENLUN, "申论", EXAM_TYPE_SHENLUN, 2));

        String[] xingceCategories = {"言语理解与表达", "数量关系", "判断推理", "资料分析", "常识判断"};
        for (int i = 0; i < xingceCategories.length; i++) {
            categories.put(101L + i, new Category(101L + i, LABEL_XINGCE, xingceCategories[i]));
        }
        String[] shenlunCategories = {"归纳概括", "综合分析", "提出对策", "贯彻执行", "文章写作"};
        for (int i = 0; i < shenlunCategories.length; i++) {
            categories.put(201L + i, new Category(201L + i, LABEL_SHENLUN, shenlunCategories[i]));
        }

        buildXingceQuestions();
        buildShenlunMaterialsAndQuestions();

        paperLabels.put(6001L, new PaperLabel(6001L, LABEL_XINGCE, 0, "国考真题"));
        paperLabels.put(6002L, new PaperLabel(6002L, LABEL_XINGCE, 0, "省考真题"));
        paperLabels.put(6003L, new PaperLabel(6003L, LABEL_XINGCE, 6002L, "江苏"));
        paperLabels.put(6004L, new PaperLabel(6004L, LABEL_XINGCE, 6002L, "浙江"));
        paperLabels.put(6005L, new PaperLabel(6005L, LABEL_XINGCE, 0, "模拟试卷"));
        paperLabels.put(7001L, new PaperLabel(7001L, LABEL_SHENLUN, 0, "国考申论真题"));
        paperLabels.put(7002L, new PaperLabel(7002L, LABEL_SHENLUN, 0, "申论模拟卷"));

        addPaper(new Paper(1001L, LABEL_XINGCE, 6001L, "2024年国考行测真题（地市级）", PAPER_TYPE_PAST, EXAM_TYPE_XINGCE,
                7200, true, false, xingceCodes(1, 20), Collections.<Long>emptyList()));
        addPaper(new Paper(1002L, LABEL_XINGCE, 6001L, "2023年国考行测真题（地市级）", PAPER_TYPE_PAST, EXAM_TYPE_XINGCE,
                7200, false, false, xingceCodes(11, 30), Collections.<Long>emptyList()));
        addPaper(new Paper(1003L, LABEL_XINGCE, 6003L, "2024年江苏省考行测真题（A类）", PAPER_TYPE_PAST, EXAM_TYPE_XINGCE,
                7200, false, false, xingceCodes(21, 40), Collections.<Long>emptyList()));
        List<String> zhejiang = new ArrayList<>(xingceCodes(1, 10));
        zhejiang.addAll(xingceCodes(31, 40));
        addPaper(new Paper(1004L, LABEL_XINGCE, 6004L, "2024年浙江省考行测真题（A类）", PAPER_TYPE_PAST, EXAM_TYPE_XINGCE,
                7200, false, true, zhejiang, Collections.<Long>emptyList()));
        addPaper(new Paper(1005L, LABEL_XINGCE, 6005L, "行测全真模拟卷（一）", PAPER_TYPE_MOCK, EXAM_TYPE_XINGCE,
                5400, true, false, xingceCodes(5, 24), Collections.<Long>emptyList()));
        addPaper(new Paper(2001L, LABEL_SHENLUN, 7001L, "2024年国考申论真题（地市级）", PAPER_TYPE_PAST, EXAM_TYPE_SHENLUN,
                10800, true, false, Arrays.asList("sl-0001", "sl-0002", "sl-0003", "sl-0004"), Arrays.asList(1L, 2L, 3L)));
        addPaper(new Paper(2002L, LABEL_SHENLUN, 7001L, "2023年国考申论真题（地市级）", PAPER_TYPE_PAST, EXAM_TYPE_SHENLUN,
                10800, false, false, Arrays.asList("sl-0005", "sl-0006", "sl-0007", "sl-0008"), Arrays.asList(4L, 5L, 6L)));
        addPaper(new Paper(2003L, LABEL_SHENLUN, 7002L, "申论全真模拟卷（一）", PAPER_TYPE_MOCK, EXAM_TYPE_SHENLUN,
                9000, false, false, Arrays.asList("sl-0001", "sl-0003", "sl-0005", "sl-0007"), Arrays.asList(1L, 2L, 4L, 5L)));

        ebookCategories.put(301L, new EBookCategory(301L, LABEL_XINGCE, "行测备考"));
        ebookCategories.put(302L, new EBookCategory(302L, LABEL_XINGCE, "时政热点"));
        ebookCategories.put(303L, new EBookCategory(303L, LABEL_SHENLUN, "申论范文"));
        addBook(new EBook(401L, LABEL_XINGCE, 301L, "行测数量关系速算手册", "公考研究组", 0, 1200, Arrays.asList(
                new String[]{"第一章 尾数法", "两个数相加，和的尾数由两个加数的尾数决定。选项尾数各不相同时，只算尾数即可选出答案。"},
                new String[]{"第二章 整除法", "题目中出现“平均”“倍数”“每”等字样时，答案往往能被某个数整除，可用整除排除选项。"},
                new String[]{"第三章 比例法", "路程一定时，速度与时间成反比；工作总量一定时，效率与时间成反比。"})));
        addBook(new EBook(402L, LABEL_XINGCE, 301L, "言语理解高频成语300例", "公考研究组", 0, 860, Arrays.asList(
                new String[]{"第一章 近义成语辨析", "“不以为然”表示不认同，“不以为意”表示不放在心上，二者不可混用。"},
                new String[]{"第二章 易错成语", "“差强人意”意为大体上还能使人满意，并非不能让人满意。"})));
        addBook(new EBook(403L, LABEL_XINGCE, 302L, "年度时政热点汇编", "时政编写组", 9001L, 3400, Arrays.asList(
                new String[]{"第一章 经济", "高质量发展是全面建设社会主义现代化国家的首要任务。"},
                new String[]{"第二章 科技", "科技自立自强是国家发展的战略支撑。"})));
        addBook(new EBook(404L, LABEL_SHENLUN, 303L, "申论高分范文精选", "申论教研组", 9002L, 2100, Arrays.asList(
                new String[]{"第一篇 以数字化赋能基层治理", "基层治理是国家治理的基石。数字技术让群众少跑腿、数据多跑路。"},
                new String[]{"第二篇 让乡村振兴的底色更亮", "乡村振兴，产业是基础，人才是关键，文化是灵魂。"})));
        addBook(new EBook(405L, LABEL_SHENLUN, 303L, "申论规范词句手册", "申论教研组", 0, 640, Arrays.asList(
                new String[]{"第一章 开头句式", "当前，……已成为推动经济社会发展的重要力量。"},
                new String[]{"第二章 对策句式", "一要完善制度保障；二要加强部门协同；三要强化宣传引导。"})));

        seedUsers.add(new SeedUser("seed-1", "上岸小陈", "320100", new double[][]{
                {LABEL_XINGCE, 78, 0}, {LABEL_XINGCE, 72, 3}, {LABEL_SHENLUN, 68, 1}}));
        seedUsers.add(new SeedUser("seed-2", "行测冲冲冲", "320100", new double[][]{
                {LABEL_XINGCE, 85, 1}, {LABEL_SHENLUN, 60, 10}}));
        seedUsers.add(new SeedUser("seed-3", "申论达人", "330100", new double[][]{
                {LABEL_XINGCE, 64, 0}, {LABEL_SHENLUN, 82, 0}}));
        seedUsers.add(new SeedUser("seed-4", "备考第100天", "330100", new double[][]{
                {LABEL_XINGCE, 91, 12}, {LABEL_XINGCE, 70, 2}}));
        seedUsers.add(new SeedUser("seed-5", "公考新人", "110100", new double[][]{
                {LABEL_XINGCE, 55, 0}, {LABEL_SHENLUN, 58, 5}}));
        seedUsers.add(new SeedUser("seed-6", "刷题机器", "320100", new double[][]{
                {LABEL_XINGCE, 88, 20}, {LABEL_XINGCE, 81, 6}}));
    }

    List<Question> questionsOfLabel(long labelId) {
        List<Question> list = new ArrayList<>();
        for (Question question : questions.values()) {
            if (question.labelId == labelId) {
                list.add(question);
            }
        }
        return list;
    }

    List<Category> categoriesOfLabel(long labelId) {
        List<Category> list = new ArrayList<>();
        for (Category category : categories.values()) {
            if (category.labelId == labelId) {
                list.add(category);
            }
        }
        return list;
    }

    private void addPaper(Paper paper) {
        papers.put(paper.id, paper);
    }

    private void addBook(EBook book) {
        ebooks.put(book.id, book);
    }

    private static List<String> xingceCodes(int from, int to) {
        List<String> codes = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            codes.add(String.format("xc-%04d", i));
        }
        return codes;
    }

    private void buildXingceQuestions() {
        String[] keys = {"A", "B", "C", "D"};
        for (int i = 1; i <= 40; i++) {
            long tagId = 101L + (i - 1) % 5;
            String content;
            List<String> options;
            int right;
            String analysis;
            if (tagId == 102L) {
                // 数量关系: a real sum; the right option is at a place that moves with i.
                int a = 12 + i * 3;
                int b = 7 + i;
                int sum = a + b * 2;
                right = i % 4;
                options = new ArrayList<>();
                for (int k = 0; k < 4; k++) {
                    options.add(String.valueOf(sum + (k - right) * 3));
                }
                content = "某单位购买办公用品，甲类每件" + a + "元买1件，乙类每件" + b + "元买2件，共花费多少元？";
                analysis = a + " + " + b + " × 2 = " + sum + "，故选" + keys[right] + "。";
            } else if (tagId == 104L) {
                int base = 200 + i * 10;
                int growth = 5 + i % 7;
                int result = base + base * growth / 100;
                right = (i + 1) % 4;
                options = new ArrayList<>();
                for (int k = 0; k < 4; k++) {
                    options.add(String.valueOf(result + (k - right) * 4));
                }
                content = "某市去年产值为" + base + "亿元，今年同比增长" + growth + "%，今年产值约为多少亿元（取整）？";
                analysis = base + " × (1 + " + growth + "%) ≈ " + result + "，故选" + keys[right] + "。";
            } else {
                String[] stems = {
                        "依次填入划横线部分最恰当的一项是：面对新问题，我们既要____，又要____。",
                        "",
                        "从所给的四个选项中，选择最合适的一个填入问号处，使之呈现一定的规律性：2，4，8，16，？",
                        "",
                        "下列关于我国地理常识的说法，正确的是："};
                String[][] optionSets = {
                        {"勇于探索 稳扎稳打", "因循守旧 墨守成规", "急于求成 好高骛远", "畏首畏尾 裹足不前"},
                        null,
                        {"32", "24", "30", "18"},
                        null,
                        {"长江是我国最长的河流", "黄河流经西藏", "珠江是我国最长的河流", "淮河是我国南北分界的山脉"}};
                int index = (int) (tagId - 101L);
                content = "（第" + i + "题）" + stems[index];
                options = Arrays.asList(optionSets[index]);
                right = 0;
                analysis = "正确答案为" + options.get(0) + "。";
            }
            String code = String.format("xc-%04d", i);
            // As in the bundled bank: the last two are a 多选题 and a 不定项 (each with one right key).
            int style = i == 39 ? STYLE_MULTIPLE_CHOICE : i == 40 ? STYLE_INDEFINITE_CHOICE : STYLE_SINGLE_CHOICE;
            String styleDesc = i == 39 ? "多选题" : i == 40 ? "不定项" : "单选题";
            questions.put(code, new Question(code, LABEL_XINGCE, tagId, style, styleDesc, content,
                    options, keys[right], analysis, 5, Collections.<Long>emptyList(), Collections.<String>emptyList()));
        }
        // One subjective question without options: it is answered by showing its reference answer.
        questions.put("xc-0041", new Question("xc-0041", LABEL_XINGCE, 105L, STYLE_SUBJECTIVE, "简答题",
                "简述我国地势的总体特点。", Collections.<String>emptyList(), "西高东低，呈三级阶梯状分布。",
                "第一级阶梯为青藏高原，第二级阶梯多为高原和盆地，第三级阶梯多为平原和丘陵。", 5,
                Collections.<Long>emptyList(), Collections.<String>emptyList()));
    }

    private void buildShenlunMaterialsAndQuestions() {
        String[][] materialTexts = {
                {"给定资料1", "某市推行“一网通办”，群众办事材料减少六成，平均跑动次数由2.5次降到0.3次。但部分老年人不会使用智能设备，仍需窗口帮办。"},
                {"给定资料2", "某县发展特色农业，建立“合作社+农户”模式，引入电商直播，农产品销售额三年翻番，返乡创业青年增加两千余人。"},
                {"给定资料3", "社区推行网格化管理，网格员走访居民、收集诉求，问题办结率达95%，但网格员反映表格多、考核多，基层负担仍重。"},
                {"给定资料4", "某地开展垃圾分类，初期居民参与度低。社区通过积分兑换、志愿者督导和定时定点投放，分类准确率提升到80%。"},
                {"给定资料5", "多地建设“口袋公园”，利用边角地块增加绿地，居民步行十分钟即可到达公园，城市更新更有温度。"},
                {"给定资料6", "某企业推动技术创新，研发投入占比提升到6%，与高校共建实验室，专利数量增长明显，但高端人才仍然短缺。"}};
        for (int i = 0; i < materialTexts.length; i++) {
            materials.put(i + 1L, new Material(i + 1L, materialTexts[i][0], materialTexts[i][1]));
        }
        Object[][] specs = {
                {201L, "归纳概括题", "根据给定资料1，概括“一网通办”取得的成效和存在的问题。", Arrays.asList(1L),
                        Arrays.asList("材料减少", "跑动次数", "老年人", "帮办")},
                {202L, "综合分析题", "根据给定资料2，分析该县特色农业发展的经验。", Arrays.asList(2L),
                        Arrays.asList("合作社", "电商", "返乡", "特色")},
                {203L, "提出对策题", "根据给定资料3，就减轻网格员负担提出对策。", Arrays.asList(3L),
                        Arrays.asList("精简表格", "考核", "减负", "数字化")},
                {205L, "文章写作题", "结合给定资料1-3，以“基层治理”为话题，自拟题目写一篇议论文。", Arrays.asList(1L, 2L, 3L),
                        Arrays.asList("基层治理", "以人民为中心", "数字化", "协同")},
                {201L, "归纳概括题", "根据给定资料4，概括社区推进垃圾分类的做法。", Arrays.asList(4L),
                        Arrays.asList("积分", "志愿者", "定时定点", "准确率")},
                {202L, "综合分析题", "根据给定资料5，谈谈你对“口袋公园”的理解。", Arrays.asList(5L),
                        Arrays.asList("边角地块", "绿地", "城市更新", "居民")},
                {203L, "提出对策题", "根据给定资料6，就企业解决高端人才短缺问题提出建议。", Arrays.asList(6L),
                        Arrays.asList("人才引进", "校企合作", "激励", "培养")},
                {205L, "文章写作题", "结合给定资料4-6，以“城市更新”为话题，自拟题目写一篇议论文。", Arrays.asList(4L, 5L, 6L),
                        Arrays.asList("城市更新", "宜居", "绿色", "创新")}};
        for (int i = 0; i < specs.length; i++) {
            @SuppressWarnings("unchecked")
            List<Long> materialIds = (List<Long>) specs[i][3];
            @SuppressWarnings("unchecked")
            List<String> keyWords = (List<String>) specs[i][4];
            String code = String.format("sl-%04d", i + 1);
            String reference = "参考答案要点：" + String.join("；", keyWords) + "。";
            questions.put(code, new Question(code, LABEL_SHENLUN, (Long) specs[i][0], STYLE_ESSAY, (String) specs[i][1],
                    (String) specs[i][2], Collections.<String>emptyList(), reference, "答出每个要点得分。",
                    i % 4 == 3 ? 40 : 20, materialIds, keyWords));
        }
    }
}
