/*
 * Fetches the choice page's header modules for a school and a city with one blocking JSON request.
 * ChoiceRequest names the path and the two parameters, and ChoiceResponse carries the ChoiceData
 * that getChoiceData returns. Every failure is reported and turns into null.
 */
package choiceapi;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;

import errorreport.ErrorReporter;

import java.util.List;

/**
 * The choice page's header modules for a school and a city: the pinned topic, the activity module,
 * the Yola slot, the schoolmate module and the page label.
 */
public class ChoiceApi {

    /** null when the request fails. */
    public ChoiceData getChoiceData(String schoolCode, String cityCode) {
        // execute() blocks the calling thread until the response arrives.
        try {
            ChoiceResponse response = new ChoiceRequest(schoolCode, cityCode).build().execute();
            return response.data;
        } catch (RequestException e) {
            // A RequestException is reported under the "ChoiceApi" tag rather than thrown. Callers
            // must handle a null result.
            ErrorReporter.report("ChoiceApi", e);
            return null;
        }
    }

    /**
     * Sends schoolCode and cityCode as parameters to the fixed header path. The response is parsed
     * into ChoiceResponse.
     */
    static class ChoiceRequest extends JsonRequestBuilder<ChoiceResponse> {
        ChoiceRequest(String schoolCode, String cityCode) {
            super(ChoiceResponse.class);
            addParam("schoolCode", schoolCode);
            addParam("cityCode", cityCode);
        }

        @Override
        protected String getPath() {
            return "/api/open/choice/header.htm";
        }
    }

    public static class ChoiceResponse extends BaseErrorModel {
        public ChoiceData data;
    }

    /**
     * The module fields of the header. Any of them may be absent from a response.
     */
    public static class ChoiceData {
        public PinnedTopic topic;
        public XiaoCang xiaocang;
        public Integer iiPosition;
        public Schoolmate schoolmate;
        public String label;
    }

    /**
     * Its position is an int and cannot be null, unlike the boxed Integer positions of the other
     * modules.
     */
    public static class PinnedTopic {
        public int position;
        public long topicId;
        public String title;
    }

    public static class XiaoCang {
        public Integer position;
        public ActivityInfo activityInfo;
    }

    public static class ActivityInfo {
        public String title;
        public String url;
    }

    public static class Schoolmate {
        public Integer position;
        public List<ImageInfo> imageInfoList;
        public boolean hasJoinZone;
        public Zone zone;
        public String tip;
    }

    public static class ImageInfo {
        public String url;
    }

    public static class Zone {
        public long zoneId;
        public String name;
    }
}
