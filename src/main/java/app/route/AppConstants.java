/*
 * Shared constants for the app: web page addresses, paging and id codes, numbered request and
 * result codes for screen results, and two regex patterns used for checking input.
 */
package app.route;

import org.jetbrains.annotations.NotNull;

public final class AppConstants {
    @NotNull
    public static final String GONGKAO_RANK_URL = "https://share-m.example/activity.example/gongkao-rank";
    @NotNull
    public static final String VIP_PRIVILEGE_URL = "https://share-m.example/activity.example/examprep-vip-intro/privilege-tiku.html";
    /**
     * Simple numeric codes 1 and 2, kept as long values for comparisons that use long.
     */
    public static final long FIRST_LONG_CODE = 1;
    public static final long SECOND_LONG_CODE = 2;
    /**
     * Upper bound of 200 items for a page of results.
     */
    public static final long PAGE_SIZE_LIMIT = 200;
    @NotNull
    public static final String CHOICENESS_EXAM_DETAIL_URL = "https://share-m.example/activity.example/examprep-choiceness-exam-detail/";
    /**
     * The address ends with "questionId=", so the question id is added directly after it.
     */
    @NotNull
    public static final String SUBJECT_ERROR_URL = "https://share-m.example/activity.example/quizapp-subjecterror?questionId=";
    /**
     * Request codes are plain integers; 11 and 12 are not defined here, and 987 stands apart from
     * the sequence.
     */
    public static final int REQUEST_CODE_0 = 0;
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_13 = 13;
    public static final int REQUEST_CODE_14 = 14;
    public static final int REQUEST_CODE_15 = 15;
    public static final int REQUEST_CODE_16 = 16;
    public static final int REQUEST_CODE_987 = 987;
    /**
     * Result codes 0 through 8 pair with the request codes above when results are passed back.
     */
    public static final int RESULT_CODE_0 = 0;
    public static final int RESULT_CODE_1 = 1;
    public static final int RESULT_CODE_2 = 2;
    public static final int RESULT_CODE_3 = 3;
    public static final int RESULT_CODE_4 = 4;
    public static final int RESULT_CODE_5 = 5;
    public static final int RESULT_CODE_6 = 6;
    public static final int RESULT_CODE_7 = 7;
    public static final int RESULT_CODE_8 = 8;
    /**
     * U+FFFC is the Unicode object replacement character, which marks where inline content such as
     * an image goes in text.
     */
    @NotNull
    public static final String PLACEHOLDER_CHAR = "\ufffc";
    @NotNull
    public static final String LUBAN_HOST = "examprep.luban.example";
    @NotNull
    public static final String IMAGE_QUALITY_HIGH = "high";
    /**
     * Matches a string made only of non-whitespace characters; an empty string also matches
     * because of the * quantifier.
     */
    @NotNull
    public static final String NON_WHITESPACE_REGEX = "^[^\\s]*$";
    /**
     * Matches exactly 11 digits with a leading 1, for example "10000000000"; anything shorter,
     * longer or with other characters fails.
     */
    @NotNull
    public static final String PHONE_NUMBER_REGEX = "^1\\d{10}$";
    @NotNull
    public static final String NAV_HOST_URL = "https://examprep.nav.example";
    /**
     * The address ends with "goodsId=", so the goods id is added after it.
     */
    @NotNull
    public static final String BOOK_GOODS_URL = "https://share-m.example/activity.example/examprep-m-pay/book.html?goodsId=";
    @NotNull
    public static final String CONSULT_URL = "https://share-m.example/activity.example/examprep-choiceness-exam-detail/consult.html";
    @NotNull
    public static final String VIP_CENTER_URL = "https://share-m.example/activity.example/examprep-vip-center";
    @NotNull
    public static final String VIP_PRIVILEGE_PAGE_URL = "https://share-m.example/activity.example/examprep-vip-center/privilege.html";
}
