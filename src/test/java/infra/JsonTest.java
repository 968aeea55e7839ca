/*
 * Checks, under Robolectric so that org.json is available, that warnings logged into a WarningList
 * keep their type, message and optional JSON, and that JsonWarning's copy and describe behave. It
 * also checks FactoryBuilder's parser and factory feature masks through a minimal subclass, both
 * built empty and copied from an existing JsonFactory.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.StreamReadFeature;
import com.fasterxml.jackson.core.json.JsonReadFeature;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.json.warning.JsonWarning;
import app.json.warning.Warning;
import app.json.warning.WarningList;
import app.json.warning.WarningLogKt;
import json.core.FactoryBuilder;

/** JSON warnings collected in a sink, and the Jackson factory builder's feature masks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonTest {

    /**
     * Minimal concrete subclass: build ignores every configured feature and returns a default
     * factory, so the tests read only the builder's masks.
     */
    static final class Builder extends FactoryBuilder<JsonFactory, Builder> {
        Builder() {
        }

        Builder(JsonFactory base) {
            super(base);
        }

        @Override
        public JsonFactory build() {
            return new JsonFactory();
        }
    }

    @Test
    public void warningsAreLoggedIntoASinkOfAnySupertype() throws Exception {
        WarningList<Warning> sink = new WarningList<>();
        JSONObject json = new JSONObject("{\"id\":1}");
        // A sink typed for Warning accepts the JsonWarning that log creates.
        WarningLogKt.log(sink, String.class, "missing name", json);
        // log$default with mask 4 leaves the json parameter at its default, so the second warning
        // holds no JSON even though json is passed.
        WarningLogKt.log$default(sink, Integer.class, "bad", json, 4, null);
        assertEquals(2, sink.getWarnings().size());
        JsonWarning first = (JsonWarning) sink.getWarnings().get(0);
        assertSame(json, first.getJson());
        assertNull(((JsonWarning) sink.getWarnings().get(1)).getJson());
        // describe gives the warning's class name, the type and then the message after a colon.
        assertEquals("app.json.warning.JsonWarning java.lang.String: missing name", first.describe());

        // Mask 6 is 2 plus 4, leaving the message and json parameters at their defaults, so the
        // copy keeps first's message and JSON and only the type becomes Integer.
        JsonWarning copy = JsonWarning.copy$default(first, Integer.class, "other", null, 6, null);
        assertEquals(new JsonWarning(Integer.class, "missing name", json), copy);
    }

    @Test
    public void builderTogglesFeatureMasksAndRefusesJsonOnlyFeatures() {
        Builder builder = new Builder();
        int allowComments = JsonParser.Feature.ALLOW_COMMENTS.getMask();
        // ALLOW_COMMENTS is off in a new builder.
        assertEquals(0, builder.getParserFeatures() & allowComments);
        // The stream-read feature sets the parser feature bit of the same name, which is why the
        // STRICT_DUPLICATE_DETECTION parser mask is checked below, and configuring it false clears
        // that bit again.
        builder.enableStreamReadFeature(StreamReadFeature.STRICT_DUPLICATE_DETECTION)
                .enableParserFeature(JsonParser.Feature.ALLOW_COMMENTS);
        assertTrue((builder.getParserFeatures() & allowComments) != 0);
        assertTrue((builder.getParserFeatures() & JsonParser.Feature.STRICT_DUPLICATE_DETECTION.getMask()) != 0);
        builder.configureStreamReadFeature(StreamReadFeature.STRICT_DUPLICATE_DETECTION, false);
        assertEquals(0, builder.getParserFeatures() & JsonParser.Feature.STRICT_DUPLICATE_DETECTION.getMask());
        try {
            // This builder refuses JsonReadFeature values with IllegalArgumentException.
            builder.enableJsonReadFeature(JsonReadFeature.ALLOW_JAVA_COMMENTS);
            throw new AssertionError("JSON-only features are refused");
        } catch (IllegalArgumentException expected) {
        }

        JsonFactory base = new JsonFactory().enable(JsonParser.Feature.ALLOW_COMMENTS)
                .disable(JsonFactory.Feature.INTERN_FIELD_NAMES);
        // Copying from a factory takes over its masks: ALLOW_COMMENTS stays set and the disabled
        // INTERN_FIELD_NAMES stays clear.
        Builder copied = new Builder(base);
        assertTrue((copied.getParserFeatures() & allowComments) != 0);
        assertFalse((copied.getFactoryFeatures() & JsonFactory.Feature.INTERN_FIELD_NAMES.getMask()) != 0);
    }
}
