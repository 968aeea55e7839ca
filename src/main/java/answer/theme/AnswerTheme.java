/*
 * Holds the answer screens' current look in static fields. applyTheme reads one style's attributes
 * into colors, resource ids and ColorStateLists, saves the matching setting number through
 * AnswerConfig, and then posts the style id to themeState. It accepts only the three styles
 * registered in themeResIds, and that map also converts between a saved setting number and its
 * style. applyDefaultTheme is the first-time entry: it turns the saved setting into a style and
 * applies it only while themeState is still null or 0. The fields stay 0 or null until the first
 * successful applyTheme, and observers of themeState are notified only after every field has been
 * assigned.
 */
package answer.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.SparseIntArray;

import androidx.annotation.StyleRes;
import androidx.lifecycle.LiveData;

import cn.selnotia.app.android.R;

import app.answer.ui.AnswerConfig;

import livedata.MutableLiveValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnswerTheme {
    /**
     * The single instance is needed only to call applyDefaultTheme and applyTheme, the two
     * instance methods. All theme values and LiveData objects are static, so every caller shares
     * them.
     */
    public static final AnswerTheme INSTANCE = new AnswerTheme();
    /**
     * Maps the saved setting number (key) to a theme style resource id (value). applyTheme uses it
     * both ways: indexOfValue rejects styles not listed here, and keyAt turns an accepted style
     * back into the number to save. Each style must therefore appear under one key only.
     */
    public static final SparseIntArray themeResIds = new SparseIntArray();

    /**
     * Fields read with getColor, like this one, hold a resolved ARGB color. Fields read with
     * getResourceId hold a resource id, and the name prefix does not tell which is which:
     * bgAnswerSheetChapter is a color, bgAnswerSheetItem is an id. Each field is 0 until
     * applyTheme runs, and stays 0 when the style leaves the attribute undefined.
     */
    public static int bgMain = 0;
    /**
     * This is a resource id read with getResourceId. It has no initializer, but as a static int it
     * also starts at 0.
     */
    public static int ratingDifficulty;
    public static int textMain = 0;
    /**
     * ColorStateList fields start null, and become null again whenever an applied style leaves the
     * attribute undefined, so callers must handle null.
     */
    @Nullable
    public static ColorStateList textPrimaryButton;
    public static int textAccent = 0;
    public static int dividerColor = 0;
    /**
     * This is a resource id, where 0 means no resource: either no theme has been applied yet, or
     * the style lacks the attribute.
     */
    public static int icDragThumb = 0;
    public static int bgDragLine = 0;
    public static int bgTitleTabLeft = 0;
    public static int bgTitleTabRight = 0;
    public static int bgPrimaryButton = 0;
    public static int bgSubmitButton = 0;
    public static int icFavorite = 0;
    public static int icDraft = 0;
    public static int icRemoveFavorite = 0;
    public static int icRemoveWrong = 0;
    public static int icCorrect = 0;
    public static int textCorrect = 0;
    public static int icWrong = 0;
    public static int textWrong = 0;
    public static int icMark = 0;
    public static int icAnswerSheet = 0;
    public static int icNoScore = 0;
    public static int textNoScore = 0;
    public static int icHighScore = 0;
    public static int textHighScore = 0;
    public static int icLowScore = 0;
    public static int textLowScore = 0;
    public static int bgAnswerSheetItem = 0;
    public static int icAnswerSheetMark = 0;
    /**
     * This holds a color, read with getColor, not a resource id, despite its bg prefix.
     */
    public static int bgAnswerSheetChapter = 0;
    public static int textAnswerSheetChapter = 0;
    public static int textTabNormal = 0;
    public static int textTabSelected = 0;
    public static int indicator = 0;
    public static int bgGradient = 0;
    public static int textInputDraft = 0;
    public static int textInputHint = 0;
    public static int textInputTooLong = 0;
    public static int textInputLimit = 0;
    public static int textInputNormal = 0;
    public static int bgShenLunAnswer = 0;
    public static int icShenLunAnswerToggle = 0;
    public static int icFullScreen = 0;
    public static int bgSettingDialog = 0;
    /**
     * This is a resource id read with getResourceId, unlike dividerColor, which holds a color.
     */
    public static int settingDialogDivider = 0;
    public static int icSwitch = 0;
    public static int bgRadioButton = 0;
    @Nullable
    public static ColorStateList textRadioButton;
    /**
     * It is read with getColor, so it holds a color rather than a text size; textSizeNodeColor is
     * read the same way.
     */
    public static int textSizeLabel = 0;
    public static int textSizeNodeColor = 0;
    public static int icTextSizeThumb = 0;
    public static int icBack = 0;
    public static int icSetting = 0;
    public static int icPause = 0;
    public static int icPlay = 0;
    public static int icClose = 0;
    public static int textMaterialType = 0;
    public static int textKeyPoint = 0;
    public static int bgKeyPoint = 0;
    public static int bgConfirmAnswer = 0;
    public static int bgMaterialType = 0;
    @Nullable
    public static ColorStateList textTitleTab;
    @Nullable
    public static ColorStateList textOption;
    public static int icOption = 0;
    @Nullable
    public static ColorStateList textOptionIcon;
    @Nullable
    public static ColorStateList textConfirmAnswer;
    @Nullable
    public static ColorStateList textAnswerSheetItem;
    /**
     * Holds the style resource id of the theme applied last, and is null until applyTheme posts
     * the first one. currentTheme, textSizeLabel2 and themeLiveData are this same object under
     * other names, so observing any of them gives the same emissions.
     */
    public static final MutableLiveValue<Integer> themeState = new MutableLiveValue<>();
    @NotNull
    public static final LiveData<Integer> currentTheme = themeState;
    /**
     * The same theme state under the names the answer pages observe it by: each emission means
     * "the theme changed, re-apply the themed values".
     */
    @NotNull
    public static final LiveData<Integer> textSizeLabel2 = themeState;
    /**
     * A third alias of themeState; it yields exactly the values seen through currentTheme.
     */
    @NotNull
    public static final LiveData<Integer> themeLiveData = themeState;

    @NotNull
    public static LiveData<Integer> getTextSizeLabel2() {
        return textSizeLabel2;
    }

    static {
        // Saved theme setting -> theme style
        themeResIds.put(0, R.style.Selnotia_Answer_Day);
        themeResIds.put(1, R.style.Selnotia_Answer_EyeShield);
        themeResIds.put(2, R.style.Selnotia_Answer_Night);
    }

    /**
     * Getters return the field as last written by applyTheme or a setter, with no lookup, so a
     * value read before the first theme is 0 or null.
     */
    public static int getIcLowScore() {
        return icLowScore;
    }

    public static int getIcMark() {
        return icMark;
    }

    public static int getIcNoScore() {
        return icNoScore;
    }

    public static int getIcOption() {
        return icOption;
    }

    public static int getIcRemoveFavorite() {
        return icRemoveFavorite;
    }

    public static int getIcRemoveWrong() {
        return icRemoveWrong;
    }

    public static int getIcShenLunAnswerToggle() {
        return icShenLunAnswerToggle;
    }

    public static int getIcSwitch() {
        return icSwitch;
    }

    /**
     * Setters only overwrite the field. Nothing is posted to themeState, so observers are not told
     * and AnswerConfig is not updated. The next applyTheme that passes its checks replaces the
     * value.
     */
    public static void setIcLowScore(int i) {
        icLowScore = i;
    }

    public static void setIcMark(int i) {
        icMark = i;
    }

    public static void setIcNoScore(int i) {
        icNoScore = i;
    }

    public static void setIcOption(int i) {
        icOption = i;
    }

    public static void setIcRemoveFavorite(int i) {
        icRemoveFavorite = i;
    }

    public static void setIcRemoveWrong(int i) {
        icRemoveWrong = i;
    }

    public static void setIcShenLunAnswerToggle(int i) {
        icShenLunAnswerToggle = i;
    }

    public static void setIcSwitch(int i) {
        icSwitch = i;
    }

    public static int getIcBack() {
        return icBack;
    }

    public static int getIcPause() {
        return icPause;
    }

    public static int getIcPlay() {
        return icPlay;
    }

    public static int getIcSetting() {
        return icSetting;
    }

    public static int getIcWrong() {
        return icWrong;
    }

    public static int getIndicator() {
        return indicator;
    }

    public static int getRatingDifficulty() {
        return ratingDifficulty;
    }

    public static int getTextAccent() {
        return textAccent;
    }

    public static int getTextAnswerSheetChapter() {
        return textAnswerSheetChapter;
    }

    public static void setIcBack(int i) {
        icBack = i;
    }

    public static void setIcPause(int i) {
        icPause = i;
    }

    public static void setIcPlay(int i) {
        icPlay = i;
    }

    public static void setIcSetting(int i) {
        icSetting = i;
    }

    public static void setIcWrong(int i) {
        icWrong = i;
    }

    public static void setIndicator(int i) {
        indicator = i;
    }

    public static void setRatingDifficulty(int i) {
        ratingDifficulty = i;
    }

    public static void setTextAccent(int i) {
        textAccent = i;
    }

    public static void setTextAnswerSheetChapter(int i) {
        textAnswerSheetChapter = i;
    }

    /**
     * May return null (see textPrimaryButton), so guard the result before use.
     */
    @Nullable
    public static ColorStateList getTextPrimaryButton() {
        return textPrimaryButton;
    }

    @Nullable
    public static ColorStateList getTextConfirmAnswer() {
        return textConfirmAnswer;
    }

    @Nullable
    public static ColorStateList getTextAnswerSheetItem() {
        return textAnswerSheetItem;
    }

    public static int getTextCorrect() {
        return textCorrect;
    }

    public static int getTextHighScore() {
        return textHighScore;
    }

    public static int getTextInputDraft() {
        return textInputDraft;
    }

    public static int getTextInputHint() {
        return textInputHint;
    }

    public static int getTextInputLimit() {
        return textInputLimit;
    }

    public static int getTextInputNormal() {
        return textInputNormal;
    }

    public static void setTextHighScore(int i) {
        textHighScore = i;
    }

    public static void setTextInputDraft(int i) {
        textInputDraft = i;
    }

    public static void setTextInputHint(int i) {
        textInputHint = i;
    }

    public static void setTextInputLimit(int i) {
        textInputLimit = i;
    }

    public static void setTextInputNormal(int i) {
        textInputNormal = i;
    }

    public static void setTextInputTooLong(int i) {
        textInputTooLong = i;
    }

    public static void setTextKeyPoint(int i) {
        textKeyPoint = i;
    }

    public static void setTextLowScore(int i) {
        textLowScore = i;
    }

    public static void setTextCorrect(int i) {
        textCorrect = i;
    }

    /**
     * Returns a color int, not a resource id.
     */
    public static int getBgAnswerSheetChapter() {
        return bgAnswerSheetChapter;
    }

    public static int getTextInputTooLong() {
        return textInputTooLong;
    }

    public static int getBgAnswerSheetItem() {
        return bgAnswerSheetItem;
    }

    public static int getTextKeyPoint() {
        return textKeyPoint;
    }

    public static int getBgConfirmAnswer() {
        return bgConfirmAnswer;
    }

    public static int getTextLowScore() {
        return textLowScore;
    }

    public static int getBgMain() {
        return bgMain;
    }

    public static int getBgDragLine() {
        return bgDragLine;
    }

    public static int getTextMain() {
        return textMain;
    }

    public static int getBgGradient() {
        return bgGradient;
    }

    public static int getTextMaterialType() {
        return textMaterialType;
    }

    public static int getBgKeyPoint() {
        return bgKeyPoint;
    }

    public static int getTextNoScore() {
        return textNoScore;
    }

    @Nullable
    public static ColorStateList getTextOption() {
        return textOption;
    }

    public static int getBgMaterialType() {
        return bgMaterialType;
    }

    @Nullable
    public static ColorStateList getTextOptionIcon() {
        return textOptionIcon;
    }

    public static int getBgPrimaryButton() {
        return bgPrimaryButton;
    }

    public static int getTextTabNormal() {
        return textTabNormal;
    }

    public static int getBgRadioButton() {
        return bgRadioButton;
    }

    public static int getTextTabSelected() {
        return textTabSelected;
    }

    public static int getBgSettingDialog() {
        return bgSettingDialog;
    }

    public static int getTextWrong() {
        return textWrong;
    }

    public static int getBgShenLunAnswer() {
        return bgShenLunAnswer;
    }

    @Nullable
    public static ColorStateList getTextRadioButton() {
        return textRadioButton;
    }

    public static int getBgSubmitButton() {
        return bgSubmitButton;
    }

    public static int getTextSizeLabel() {
        return textSizeLabel;
    }

    public static int getBgTitleTabRight() {
        return bgTitleTabRight;
    }

    public static int getTextSizeNodeColor() {
        return textSizeNodeColor;
    }

    public static int getBgTitleTabLeft() {
        return bgTitleTabLeft;
    }

    public static int getIcTextSizeThumb() {
        return icTextSizeThumb;
    }

    public static int getDividerColor() {
        return dividerColor;
    }

    @Nullable
    public static ColorStateList getTextTitleTab() {
        return textTitleTab;
    }

    /**
     * Returns a resource id, not a color.
     */
    public static int getSettingDialogDivider() {
        return settingDialogDivider;
    }

    @NotNull
    public static LiveData<Integer> getCurrentTheme() {
        return currentTheme;
    }

    public static int getIcAnswerSheet() {
        return icAnswerSheet;
    }

    /**
     * Compares the current style id with the eye-shield style. Before any theme has been posted
     * the value is null and the result is false, so a false result does not tell another theme
     * apart from no theme applied yet.
     */
    public static boolean isEyeShieldTheme() {
        Integer value = currentTheme.getValue();
        return value != null && value.intValue() == R.style.Selnotia_Answer_EyeShield;
    }

    public static int getIcAnswerSheetMark() {
        return icAnswerSheetMark;
    }

    /**
     * Makes the same check as isEyeShieldTheme, against the night style; it is false while nothing
     * has been posted.
     */
    public static boolean isNightTheme() {
        Integer value = currentTheme.getValue();
        return value != null && value.intValue() == R.style.Selnotia_Answer_Night;
    }

    public static int getIcClose() {
        return icClose;
    }

    public static int getIcCorrect() {
        return icCorrect;
    }

    public static int getIcDraft() {
        return icDraft;
    }

    public static int getIcDragThumb() {
        return icDragThumb;
    }

    public static int getIcFavorite() {
        return icFavorite;
    }

    public static int getIcFullScreen() {
        return icFullScreen;
    }

    public static int getIcHighScore() {
        return icHighScore;
    }

    public static void setIcCorrect(int i) {
        icCorrect = i;
    }

    public static void setIcDraft(int i) {
        icDraft = i;
    }

    public static void setIcFavorite(int i) {
        icFavorite = i;
    }

    public static void setTextMaterialType(int i) {
        textMaterialType = i;
    }

    public static void setBgAnswerSheetChapter(int i) {
        bgAnswerSheetChapter = i;
    }

    public static void setBgAnswerSheetItem(int i) {
        bgAnswerSheetItem = i;
    }

    public static void setBgConfirmAnswer(int i) {
        bgConfirmAnswer = i;
    }

    public static void setTextNoScore(int i) {
        textNoScore = i;
    }

    public static void setBgDragLine(int i) {
        bgDragLine = i;
    }

    public static void setTextMain(int i) {
        textMain = i;
    }

    public static void setTextTabNormal(int i) {
        textTabNormal = i;
    }

    public static void setBgGradient(int i) {
        bgGradient = i;
    }

    public static void setTextTabSelected(int i) {
        textTabSelected = i;
    }

    public static void setBgKeyPoint(int i) {
        bgKeyPoint = i;
    }

    public static void setTextWrong(int i) {
        textWrong = i;
    }

    public static void setBgMain(int i) {
        bgMain = i;
    }

    public static void setTextSizeLabel(int i) {
        textSizeLabel = i;
    }

    public static void setBgMaterialType(int i) {
        bgMaterialType = i;
    }

    public static void setTextSizeNodeColor(int i) {
        textSizeNodeColor = i;
    }

    public static void setBgPrimaryButton(int i) {
        bgPrimaryButton = i;
    }

    public static void setIcTextSizeThumb(int i) {
        icTextSizeThumb = i;
    }

    public static void setBgRadioButton(int i) {
        bgRadioButton = i;
    }

    public static void setBgSettingDialog(int i) {
        bgSettingDialog = i;
    }

    public static void setBgShenLunAnswer(int i) {
        bgShenLunAnswer = i;
    }

    public static void setBgSubmitButton(int i) {
        bgSubmitButton = i;
    }

    public static void setBgTitleTabRight(int i) {
        bgTitleTabRight = i;
    }

    public static void setBgTitleTabLeft(int i) {
        bgTitleTabLeft = i;
    }

    public static void setDividerColor(int i) {
        dividerColor = i;
    }

    public static void setSettingDialogDivider(int i) {
        settingDialogDivider = i;
    }

    public static void setIcAnswerSheet(int i) {
        icAnswerSheet = i;
    }

    public static void setIcAnswerSheetMark(int i) {
        icAnswerSheetMark = i;
    }

    public static void setIcClose(int i) {
        icClose = i;
    }

    public static void setIcDragThumb(int i) {
        icDragThumb = i;
    }

    public static void setIcFullScreen(int i) {
        icFullScreen = i;
    }

    public static void setIcHighScore(int i) {
        icHighScore = i;
    }

    public static void setTextAnswerSheetItem(@Nullable ColorStateList colorStateList) {
        textAnswerSheetItem = colorStateList;
    }

    public static void setTextPrimaryButton(@Nullable ColorStateList colorStateList) {
        textPrimaryButton = colorStateList;
    }

    public static void setTextConfirmAnswer(@Nullable ColorStateList colorStateList) {
        textConfirmAnswer = colorStateList;
    }

    public static void setTextOption(@Nullable ColorStateList colorStateList) {
        textOption = colorStateList;
    }

    public static void setTextOptionIcon(@Nullable ColorStateList colorStateList) {
        textOptionIcon = colorStateList;
    }

    public static void setTextRadioButton(@Nullable ColorStateList colorStateList) {
        textRadioButton = colorStateList;
    }

    public static void setTextTitleTab(@Nullable ColorStateList colorStateList) {
        textTitleTab = colorStateList;
    }

    /**
     * Applies the first theme from the saved setting. Example: with nothing posted yet and a saved
     * setting of 2, themeResIds yields the night style and applyTheme loads it. Once any style has
     * been posted, this returns at once, so changing the saved setting alone has no effect here
     * afterwards.
     */
    public final void applyDefaultTheme(@NotNull Context context) {
        // Only applies the saved theme while no theme has been set yet
        Integer value = themeState.getValue();
        // 0 is not a valid resource id, so a 0 in themeState is treated the same as null.
        if (value != null && value.intValue() != 0) {
            return;
        }
        // A saved number with no entry, for example 7, falls back to the day style through get's
        // default argument, so applyTheme always receives a registered style from here.
        applyTheme(context, themeResIds.get(AnswerConfig.INSTANCE.getTheme(context), R.style.Selnotia_Answer_Day));
    }

    /**
     * Takes i as a style resource id, not a saved setting number. It loads that style into the
     * theme fields, saves the style's setting number and posts i. A call for the style already
     * posted, or for a style outside themeResIds, returns without reading, saving or emitting
     * anything.
     */
    public final void applyTheme(@NotNull Context context, @StyleRes int i) {
        Integer value = themeState.getValue();
        boolean supported = true;
        // If the style is the one already posted, it returns early, so re-applying it neither
        // rereads the attributes nor emits a duplicate value.
        if (value != null && i == value.intValue()) {
            return;
        }
        // indexOfValue returns a negative index for a style not registered in themeResIds. Such a
        // call skips the block below and ends with no effect.
        if (themeResIds.indexOfValue(i) < 0) {
            supported = false;
        }
        if (supported) {
            // Every index read below must come from the Selnotia_AnswerTheme styleable. An index from
            // another styleable would read the wrong attribute.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.Selnotia_AnswerTheme);
            // getColor returns the default 0 for an undefined attribute, so a missing color
            // becomes 0 rather than an error.
            bgMain = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_main, 0);
            textMain = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_main, 0);
            textAccent = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_accent, 0);
            dividerColor = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_divider_color, 0);
            // getResourceId gives the referenced resource id, or 0 when the attribute is undefined
            // or is not a reference.
            icDragThumb = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_drag_thumb, 0);
            bgDragLine = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_drag_line, 0);
            bgTitleTabLeft = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_title_tab_left, 0);
            bgTitleTabRight = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_title_tab_right, 0);
            // getColorStateList returns null for an undefined attribute, which is why the
            // ColorStateList fields are nullable.
            textTitleTab = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_title_tab);
            icBack = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_back, 0);
            icSetting = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_setting, 0);
            icPause = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_pause, 0);
            icPlay = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_play, 0);
            icClose = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_close, 0);
            bgMaterialType = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_material_type, 0);
            textMaterialType = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_material_type, 0);
            textOption = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_option);
            icOption = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_option, 0);
            textOptionIcon = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_option_icon);
            bgConfirmAnswer = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_confirm_answer, 0);
            textConfirmAnswer = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_confirm_answer);
            textKeyPoint = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_key_point, 0);
            bgKeyPoint = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_key_point, 0);
            ratingDifficulty = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_rating_difficulty, 0);
            textPrimaryButton = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_primary_button);
            bgPrimaryButton = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_primary_button, 0);
            bgSubmitButton = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_submit_button, 0);
            icFavorite = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_favorite, 0);
            icDraft = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_draft, 0);
            icRemoveFavorite = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_remove_favorite, 0);
            icRemoveWrong = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_remove_wrong, 0);
            icCorrect = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_correct, 0);
            textCorrect = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_correct, 0);
            icWrong = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_wrong, 0);
            textWrong = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_wrong, 0);
            icMark = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_mark, 0);
            icAnswerSheet = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_answer_sheet, 0);
            icNoScore = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_no_score, 0);
            textNoScore = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_no_score, 0);
            icHighScore = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_high_score, 0);
            textHighScore = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_high_score, 0);
            icLowScore = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_low_score, 0);
            textLowScore = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_low_score, 0);
            textAnswerSheetItem = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_answer_sheet_item);
            bgAnswerSheetItem = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_answer_sheet_item, 0);
            icAnswerSheetMark = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_answer_sheet_mark, 0);
            bgAnswerSheetChapter = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_answer_sheet_chapter, 0);
            textAnswerSheetChapter = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_answer_sheet_chapter, 0);
            textTabNormal = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_tab_normal, 0);
            textTabSelected = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_tab_selected, 0);
            indicator = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_indicator, 0);
            bgGradient = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_gradient, 0);
            textInputDraft = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_draft, 0);
            textInputHint = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_hint, 0);
            textInputTooLong = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_too_long, 0);
            textInputNormal = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_normal, 0);
            textInputLimit = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_limit, 0);
            bgShenLunAnswer = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_shen_lun_answer, 0);
            icShenLunAnswerToggle = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_shen_lun_answer_toggle, 0);
            icFullScreen = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_full_screen, 0);
            bgSettingDialog = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_setting_dialog, 0);
            settingDialogDivider = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_setting_dialog_divider, 0);
            icSwitch = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_switch, 0);
            bgRadioButton = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_radio_button, 0);
            textRadioButton = obtainStyledAttributes.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_radio_button);
            textSizeLabel = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_size_label, 0);
            textSizeNodeColor = obtainStyledAttributes.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_size_node_color, 0);
            icTextSizeThumb = obtainStyledAttributes.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_text_size_thumb, 0);
            // This must stay after the last read, because a recycled TypedArray may not be used
            // again. Any new attribute read has to go above this line.
            obtainStyledAttributes.recycle();
            AnswerConfig answerConfig = AnswerConfig.INSTANCE;
            SparseIntArray sparseIntArray = themeResIds;
            // Converts the style back to its setting number. For the eye-shield style,
            // indexOfValue finds index 1 and keyAt(1) is 1, which AnswerConfig stores; that is the
            // number applyDefaultTheme looks up through AnswerConfig.getTheme. indexOfValue cannot
            // be negative here, because the supported check has already passed.
            answerConfig.setTheme(context, sparseIntArray.keyAt(sparseIntArray.indexOfValue(i)));
            // Posted last, after all fields are assigned and the setting is saved, so an observer
            // reacting to the new id reads the new theme's values. This is also the value that the
            // early-return check and isNightTheme compare against.
            themeState.postValue(i);
            return;
        }
    }
}
