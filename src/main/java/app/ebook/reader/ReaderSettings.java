/*
 * Keeps the reader's display settings. The constructor loads stored choices from SharedPreferences
 * over built-in defaults, wraps them as a UserProperties set, and writes that set as JSON into the
 * app's files directory. A change such as setFontSize updates one property, stores it under its
 * ref, rewrites the whole JSON file, and pushes the new value into each web view on the resource
 * pager. The pager must be assigned with setResourcePager before any change is pushed, because the
 * constructor leaves it unset.
 */
package app.ebook.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import properties.BooleanPreference;
import properties.FloatPreference;
import properties.IntPreference;
import properties.UserPropertyItem;

import cn.selnotia.app.android.R;


import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.readium.r2.navigator.R2BasicWebView;
import org.readium.r2.navigator.R2WebView;
import org.readium.r2.navigator.pager.R2ViewPager;
import org.readium.r2.shared.Injectable;
import org.readium.r2.shared.ReadiumCSSName;
import org.readium.r2.shared.UserProperties;

public final class ReaderSettings {
    @NotNull
    public final Context context;

    @NotNull
    public SharedPreferences preferences;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    public final void setPreferences(@NotNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Unset after construction; applyPropertyToWebViews reads its children, so it must be assigned
     * first.
     */
    @NotNull
    public R2ViewPager resourcePager;

    @NotNull
    public final R2ViewPager getResourcePager() {
        R2ViewPager pager = this.resourcePager;

        return pager;
    }

    public final void setResourcePager(@NotNull R2ViewPager resourcePager) {
        this.resourcePager = resourcePager;
    }

    public final Map<ReadiumCSSName, Boolean> uiPreset;

    public final String backgroundColorKey;
    public final String backgroundColorVariable;

    /**
     * Choice lists for the enumerable settings; the matching int fields hold an index into them,
     * so fontSize 2 selects "140%".
     */
    public final List<String> appearanceValues;
    public final List<String> fontFamilyValues;
    public final List<String> textAlignValues;
    public final List<String> colCountValues;
    public final List<String> fontSizeValues;
    public final List<String> backgroundColorValues;

    /**
     * Working values read once in the constructor and captured by buildUserProperties.
     */
    public int appearance;
    public boolean scroll;
    public int fontFamily;
    public boolean fontOverride;
    public boolean advancedSettings;
    public int textAlign;
    public int colCount;
    public int fontSize;
    public float wordSpacing;
    public float letterSpacing;
    public float pageMargins;
    public float lineHeight;
    public int backgroundColor;

    /**
     * Reads the first listed color, not the stored index; with the single value "#FFFFFF" this
     * gives -1, the ARGB int for opaque white, which is also the result for an empty list.
     */
    public final int getBackgroundColor() {
        String color = CollectionsKt.getOrNull(this.backgroundColorValues, 0);
        return color != null ? Color.parseColor(color) : -1;
    }

    /**
     * Takes an index into fontSizeValues; the cast requires the "fontSize" entry to be an
     * IntPreference. It stores the index and rewrites the JSON file, then sends the new value to
     * every loaded web view.
     */
    public final void setFontSize(int fontSize) {
        IntPreference property = (IntPreference) this.userProperties.getByRef("fontSize");
        property.setIndex(fontSize);
        this.savePropertyInt(property);
        this.applyPropertyToWebViews("fontSize");
    }

    @NotNull
    public UserProperties userProperties;

    public final void applyPropertyToWebViews(@NotNull String ref) {
        // Updates only pager children that hold a view with id webView of type R2WebView; children
        // where findViewById finds nothing fail the instanceof check and are skipped.
        int count = this.resourcePager.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = this.resourcePager.getChildAt(i).findViewById(R.id.webView);
            if (!(view instanceof R2WebView)) {
                view = null;
            }

            R2WebView webView = (R2WebView) view;
            if (webView != null) {
                this.applyProperty(webView, ref);
            }
        }

    }

    private void applyProperty(R2BasicWebView webView, String ref) {
        // Looks the item up by ref and passes its name and current string form to the web view.
        UserPropertyItem userProperty = this.userProperties.getByRef(ref);
        webView.setProperty(userProperty.getName(), userProperty.toString());
    }

    private UserProperties buildUserProperties() {
        // The order of the adds sets the order of entries in the JSON file. Ranges: pageMargins
        // 0.5 to 4 in steps of 0.25, lineHeight 1 to 3 in steps of 0.25, wordSpacing 0 to 0.5 rem
        // in steps of 0.25 (three values), letterSpacing 0 to 0.5 em in steps of 0.0625 (nine
        // values).
        UserProperties properties = new UserProperties();
        properties.addSwitchable("readium-advanced-off", "readium-advanced-on", this.advancedSettings, "advancedSettings", "--USER__advancedSettings");
        properties.addSwitchable("readium-font-on", "readium-font-off", this.fontOverride, "fontOverride", "--USER__fontOverride");
        properties.addEnumerable(this.colCount, this.colCountValues, "colCount", "--USER__colCount");
        properties.addEnumerable(this.appearance, this.appearanceValues, "appearance", "--USER__appearance");
        properties.addIncremental(this.pageMargins, 0.5F, 4.0F, 0.25F, "", "pageMargins", "--USER__pageMargins");
        properties.addEnumerable(this.textAlign, this.textAlignValues, "textAlign", "--USER__textAlign");
        properties.addEnumerable(this.fontFamily, this.fontFamilyValues, "fontFamily", "--USER__fontFamily");
        properties.addEnumerable(this.fontSize, this.fontSizeValues, "fontSize", "--USER__fontSize");
        // Key and variable come from the fields set in the constructor; the same key names the
        // preference read for backgroundColor.
        properties.addEnumerable(this.backgroundColor, this.backgroundColorValues, this.backgroundColorKey, this.backgroundColorVariable);
        properties.addIncremental(this.lineHeight, 1.0F, 3.0F, 0.25F, "", "lineHeight", "--USER__lineHeight");
        properties.addIncremental(this.wordSpacing, 0.0F, 0.5F, 0.25F, "rem", "wordSpacing", "--USER__wordSpacing");
        properties.addIncremental(this.letterSpacing, 0.0F, 0.5F, 0.0625F, "em", "letterSpacing", "--USER__letterSpacing");
        properties.addSwitchable("readium-scroll-on", "readium-scroll-off", this.scroll, "scroll", "--USER__scroll");

        return properties;
    }

    private void savePropertyInt(IntPreference property) {
        // apply() commits the preference asynchronously; the JSON file is then rewritten
        // synchronously with every property, not just this one.
        this.preferences.edit().putInt(property.getRef(), property.getIndex()).apply();
        saveProperties();
    }

    private void savePropertyBoolean(BooleanPreference property) {
        this.preferences.edit().putBoolean(property.getRef(), property.isOn()).apply();
        saveProperties();
    }

    private void savePropertyFloat(FloatPreference property) {
        this.preferences.edit().putFloat(property.getRef(), property.getValue()).apply();
        saveProperties();
    }

    private JSONArray buildPropertiesJson() {
        JSONArray json = new JSONArray();
        // Adds one JSON entry per property, in the order buildUserProperties added them.
        Iterator iterator = this.userProperties.getProperties().iterator();

        while (iterator.hasNext()) {
            UserPropertyItem property = (UserPropertyItem) iterator.next();
            json.put(property.getJson());
        }

        return json;
    }

    private void saveProperties() {
        try {
            JSONArray json = buildPropertiesJson();
            // Target is filesDir/<Style raw value>/UserProperties.json; mkdirs creates any missing
            // folders, and each save overwrites the file.
            File basePath = new File(this.context.getFilesDir().getPath() + "/" + Injectable.Style.getRawValue() + "/");
            basePath.mkdirs();
            File file = new File(basePath, "UserProperties.json");
            Charset charset = Charsets.UTF_8;
            OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(file), charset);
            BufferedWriter bufferedWriter = (Object) streamWriter instanceof BufferedWriter
                    ? (BufferedWriter) (Object) streamWriter
                    : new BufferedWriter(streamWriter, 8192);
            PrintWriter printWriter = new PrintWriter(bufferedWriter);

            // The writer is closed on both paths; if writing fails, closeFinally closes it and
            // attaches any close failure to the original error.
            try {
                printWriter.println(json);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(printWriter, error);
                }
            }
            CloseableKt.closeFinally((Closeable) printWriter, (Throwable) null);
        } catch (Throwable error) {
            // Any failure, checked or not, leaves through rethrow as the original exception,
            // without a throws clause.
            throw rethrow(error);
        }
    }

    public ReaderSettings(@NotNull SharedPreferences preferences,
                          @NotNull Context context,
                          @NotNull Map<ReadiumCSSName, Boolean> UIPreset) {
        this.preferences = preferences;
        this.context = context;
        this.uiPreset = UIPreset;
        this.backgroundColorKey = "backgroundColor";
        this.backgroundColorVariable = "--USER__backgroundColor";
        this.appearanceValues = CollectionsKt.listOf(new String[]{"readium-default-on", "readium-sepia-on", "readium-night-on"});
        this.fontFamilyValues = CollectionsKt.listOf(new String[]{"Original", "PT Serif", "Roboto", "Source Sans Pro", "Vollkorn", "OpenDyslexic"});
        this.textAlignValues = CollectionsKt.listOf(new String[]{"justify", "start"});
        this.colCountValues = CollectionsKt.listOf(new String[]{"auto", "1", "2"});
        this.fontSizeValues = CollectionsKt.listOf(new String[]{"100%", "120%", "140%", "160%", "180%", "200%"});
        this.backgroundColorValues = CollectionsKt.listOf("#FFFFFF");
        // Defaults before preferences are read: fontSize 1 ("120%"), pageMargins and lineHeight
        // 1.5; every other setting starts at 0 or false.
        this.fontSize = 1;
        this.pageMargins = 1.5F;
        this.lineHeight = 1.5F;
        this.appearance = preferences.getInt("appearance", this.appearance);
        this.scroll = preferences.getBoolean("scroll", this.scroll);
        this.fontFamily = preferences.getInt("fontFamily", this.fontFamily);
        // Font override is not read from preferences; it turns on whenever a family other than
        // index 0, "Original", is chosen.
        if (this.fontFamily != 0) {
            this.fontOverride = true;
        }

        this.advancedSettings = preferences.getBoolean("advancedSettings", this.advancedSettings);
        this.textAlign = preferences.getInt("textAlign", this.textAlign);
        this.colCount = preferences.getInt("colCount", this.colCount);
        this.fontSize = preferences.getInt("fontSize", this.fontSize);
        this.wordSpacing = preferences.getFloat("wordSpacing", this.wordSpacing);
        this.letterSpacing = preferences.getFloat("letterSpacing", this.letterSpacing);
        this.pageMargins = preferences.getFloat("pageMargins", this.pageMargins);
        this.lineHeight = preferences.getFloat("lineHeight", this.lineHeight);
        this.backgroundColor = preferences.getInt(this.backgroundColorKey, this.backgroundColor);
        // Built only after every field is loaded, since the properties capture current values;
        // saving here means the JSON file exists after each construction.
        this.userProperties = this.buildUserProperties();
        this.saveProperties();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns: T is inferred as RuntimeException at the call site and the cast erases to
        // Throwable, so a checked exception passes without being declared.
        throw (T) thrown;
    }
}
