/*
 * Builds a JSON request for the jx-more path whose response is parsed as JXMorePageResponse. A
 * cursor is sent only when one was set.
 */
package pagerequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.learn.choice.api.JXMorePageResponse;

/**
 * A page of the 精选 feed after a cursor (the first page without one).
 */
public class JXMorePageRequestBuilder {
    private String cursor;

    public JXMorePageRequestBuilder setCursor(String cursor) {
        this.cursor = cursor;
        return this;
    }

    public JXMorePageRequest build() {
        return new JXMorePageRequest(cursor);
    }

    public static class JXMorePageRequest extends JsonRequestBuilder<JXMorePageResponse> {

        /**
         * The constructor is package-private, so requests are created through the outer builder's
         * build.
         */
        JXMorePageRequest(String cursor) {
            super(JXMorePageResponse.class);
            if (cursor != null) {
                addParam("cursor", cursor);
            }
        }

        @Override
        protected String getPath() {
            return "/api/open/choice/jx-more.htm";
        }

        public JXMorePageResponse request() throws RequestException {
            // Calls the inherited build, not the outer builder's, and returns the parsed response
            // directly; a failure throws RequestException.
            return build().execute();
        }
    }
}
