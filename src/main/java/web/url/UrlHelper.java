/*
 * Static URL helpers: host checks against a regex whitelist and a remotely configured blacklist,
 * and scheme and prefix tests. Others wrap a local file path into an http URL on a fixed host and
 * back, read and write the clipboard through the app context, and split a query string into a map.
 * The only shared state is the static whitelist pattern list, which matchesHostWhiteList copies
 * before extending.
 */
package web.url;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import config.RemoteConfig;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

import com.alibaba.fastjson.JSONArray;

import advert.AdvertImageSaver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import util.ErrorLogger;
import util.StringUtils;

public class UrlHelper {

    // 安全域名正则表达式
    public static List<String> HOST_WHITE_PATTERNS = new ArrayList<String>();

    static {
        HOST_WHITE_PATTERNS.clear();
        // Each pattern accepts the domain or any subdomain: site1.example and a.b.site1.example
        // match, but evilsite1.example does not, since a prefix must end in a dot.
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site1\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site2\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site3\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site4\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site5\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site6\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site7\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site8\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site9\\.example$");

        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site10\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site11\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)vendor\\.example$");
        HOST_WHITE_PATTERNS.add("^((.{1,}\\.)?)site12\\.example$");

    }

    /**
     * Empty input gives defaultValue; otherwise only a case-insensitive "true" gives true, so
     * ("yes", true) returns false.
     */
    public static boolean parseBooleanOr(String key, boolean defaultValue) {
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(key);
    }


    /**
     * When there is nothing to check against (blank URL, no blacklist, no host), the URL is
     * allowed.
     */
    public static boolean isHostAllowed(String url) {
        if (StringUtils.isBlank(url)) {
            return true;
        }
        Uri parse = Uri.parse(url);
        if (parse == null) {
            return true;
        }
        JSONArray blackList = RemoteConfig.getInstance().getHostBlackList();
        if (blackList == null) {
            return true;
        }
        String host = parse.getHost();
        if (host == null) {
            return true;
        }
        // Entries match as substrings of the host, so an entry "ads" also blocks
        // myads.site1.example.
        for (int i = 0; i < blackList.size(); i++) {
            if (host.contains(blackList.getString(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getHost2(String url) {
        // Only http and https URLs yield a host; anything else returns null.
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * 解析url的host是否为安全域名
     */
    public static boolean matchesHostWhiteList(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // Works on a copy, so the static list isn't extended; resource patterns go in at index 0
        // and are tried before the built-in ones.
        List<String> hwp = new ArrayList<String>(HOST_WHITE_PATTERNS);
        if (CallalinConfig.isHostWhiteListEnabled()) {
            hwp.addAll(0, Arrays.asList(CallalinConfig.getContext().getResources().getStringArray(
                    R.array.core__host_white_list)));
        }

        try {
            Uri parse = Uri.parse(url);
            // file: URLs pass without a host check.
            if ("file".equals(parse.getScheme())) {
                return true;
            }

            String host = parse.getHost();
            for (String whiteHost : hwp) {
                // Patterns are compiled on every call. A URL without a host passes null to
                // matcher, which throws; the catch logs it and the method returns false.
                if (Pattern.compile(whiteHost).matcher(host).matches()) {
                    return true;
                }
            }

        } catch (Exception e) {
            ErrorLogger.debug("dev", null, e);
        }
        return false;
    }

    public static boolean isNetworkOrMcUrl(String url) {
        return !URLUtil.isFileUrl(url) && (URLUtil.isNetworkUrl(url) || url.startsWith("mc-"));
    }

    public static boolean isListenerUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.contains("listener.bridge.vendor.example");
    }

    public static boolean isLubanUrl(String url) {
        // Any URL accepted by isListenerUrl also contains this suffix and passes here too.
        return StringUtils.isNotEmpty(url) && url.contains(".bridge.vendor.example");
    }

    public static boolean isMcWebUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.startsWith("mc-web");
    }

    public static boolean isTelUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.startsWith("tel");
    }

    public static final String LOCAL_FILE_HOST = "core.bridge.local.file.interceptor.vendor.example";

    public static String wrapLocalFileUrl(String url) {
        // The path is appended as is, and unwrapLocalFileUrl reads it back through
        // getQueryParameter: wrapping "/sdcard/a.png" and unwrapping gives "/sdcard/a.png".
        return "http://core.bridge.local.file.interceptor.vendor.example?file=" + url;
    }

    public static String unwrapLocalFileUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        // Any URL containing the host text anywhere is unwrapped; if it has no file parameter, the
        // result is null.
        if (url.contains(LOCAL_FILE_HOST)) {
            return Uri.parse(url).getQueryParameter("file");
        }
        return url;
    }

    public static boolean isCommonUrl(String url) {
        return  AdvertImageSaver.check(url, false);

    }


    public static String getClipboardText() {
        // Returns "" when the service is missing, the clip has no items, or reading the first item
        // throws, which is logged.
        ClipboardManager clipboardManager = (ClipboardManager) CallalinConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return "";
        }
        String text = "";
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            try {
                clip = clipboardManager.getPrimaryClip();
                text = clip.getItemAt(0).getText().toString();
            } catch (Exception e) {
                ErrorLogger.error("e", e);
            }
        }
        return text;
    }

    public static void copyToClipboard(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) CallalinConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            ClipData clip = ClipData.newPlainText(null, text);
            manager.setPrimaryClip(clip);
        }
    }

    public static Map<String, String> parseQueryParams(String url, String callbackName) {
        // callbackName is put first, so a query parameter of the same name overwrites it.
        Map<String, String> params = new HashMap<>();
        params.put("callbackName", callbackName);
        try {
            // Only the text between the first and second '?' is parsed; a URL with no '?' returns
            // just the callbackName entry.
            String[] strs = url.split("\\?");
            if (strs.length <= 1) {
                return params;
            }
            String[] splitQuery = strs[1].split("&");
            for (String query : splitQuery) {
                // Limit 2 keeps '=' inside a value, so a=b=c gives key a and value b=c; URLDecoder
                // also turns '+' into a space.
                String[] split = query.split("=", 2);
                String key = URLDecoder.decode(split[0], "UTF-8");
                String value = "";
                if (split.length > 1) {
                    value = URLDecoder.decode(split[1], "UTF-8");
                }
                // Parameters with an empty value, like y in ?x=1&y=, are left out.
                if (!StringUtils.isEmpty(value)) {

                    params.put(key, value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.error("e", e);
        }
        return params;
    }
}
