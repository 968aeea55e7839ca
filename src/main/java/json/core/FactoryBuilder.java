/*
 * Collects the settings for a JsonFactory subtype F: three int bitmasks (factory, parser and
 * generator features) and optional input and output decorators, which a subclass turns into F in
 * build(). The masks start from each feature enum's collectDefaults() or are copied from an
 * existing factory. Every enable call ORs a feature's mask in, and every disable call ANDs its
 * complement out. The fluent methods return B, so calls chain without casts. JSON-only read and
 * write features are refused here with an IllegalArgumentException.
 */
package json.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.StreamReadFeature;
import com.fasterxml.jackson.core.StreamWriteFeature;
import com.fasterxml.jackson.core.io.InputDecorator;
import com.fasterxml.jackson.core.io.OutputDecorator;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.core.json.JsonWriteFeature;

public abstract class FactoryBuilder<F extends JsonFactory, B extends FactoryBuilder<F,B>>
{
    public final static int DEFAULT_FACTORY_FEATURES = JsonFactory.Feature.collectDefaults();

    public final static int DEFAULT_PARSER_FEATURES = JsonParser.Feature.collectDefaults();

    public final static int DEFAULT_GENERATOR_FEATURES = JsonGenerator.Feature.collectDefaults();

    /**
     * Each bit is one JsonFactory.Feature mask, and the default sets exactly the features whose
     * enum default is on.
     */
    public int _factoryFeatures = DEFAULT_FACTORY_FEATURES;

    public int _parserFeatures = DEFAULT_PARSER_FEATURES;

    public int _generatorFeatures = DEFAULT_GENERATOR_FEATURES;

    public InputDecorator _inputDecorator;

    public OutputDecorator _outputDecorator;

    public FactoryBuilder() { }

    public FactoryBuilder(JsonFactory base)
    {
        // Copies only the three feature masks, so the decorators stay null.
        this(base.getFactoryFeatures(), base.getParserFeatures(), base.getGeneratorFeatures());
    }

    public FactoryBuilder(int factoryFeatures, int parserFeatures, int generatorFeatures)
    {
        _factoryFeatures = factoryFeatures;
        _parserFeatures = parserFeatures;
        _generatorFeatures = generatorFeatures;
    }

    /**
     * Unchecked cast, correct only when B is the runtime class of this builder; the fluent setters
     * below rely on the same cast.
     */
    public final B self() { return (B) this; }

    public int getFactoryFeatures() {
        return _factoryFeatures;
    }

    public int getParserFeatures() {
        return _parserFeatures;
    }

    public int getGeneratorFeatures() {
        return _generatorFeatures;
    }

    public InputDecorator getInputDecorator() {
        return _inputDecorator;
    }

    public OutputDecorator getOutputDecorator() {
        return _outputDecorator;
    }

    public abstract F build();

    public B enableStreamReadFeature(StreamReadFeature f) {
        // The StreamReadFeature is mapped to its JsonParser.Feature, whose bit is set in the
        // parser mask: mask 0b100 on 0b001 gives 0b101, and setting an already set bit changes
        // nothing.
        _parserFeatures |= f.mappedFeature().getMask();
        return (B) this;
    }

    public B disableStreamReadFeature(StreamReadFeature f) {
        // Clears just that bit: 0b101 with mask 0b100 becomes 0b001.
        _parserFeatures &= ~f.mappedFeature().getMask();
        return (B) this;
    }

    public B enableStreamReadFeatures(StreamReadFeature first, StreamReadFeature... other) {
        // first is separate from the varargs, so at least one feature is required; an empty other
        // array just skips the loop.
        _parserFeatures |= first.mappedFeature().getMask();
        for (StreamReadFeature f : other) {
            _parserFeatures |= f.mappedFeature().getMask();
        }
        return (B) this;
    }

    public B disableStreamReadFeatures(StreamReadFeature first, StreamReadFeature... other) {
        _parserFeatures &= ~first.mappedFeature().getMask();
        for (StreamReadFeature f : other) {
            _parserFeatures &= ~f.mappedFeature().getMask();
        }
        return (B) this;
    }

    public B configureStreamReadFeature(StreamReadFeature f, boolean state) {
        return state ? enableStreamReadFeature(f) : disableStreamReadFeature(f);
    }

    public B enableStreamWriteFeature(StreamWriteFeature f) {
        // Write features use the same mapping onto JsonGenerator.Feature masks, stored in the
        // generator bitmask.
        _generatorFeatures |= f.mappedFeature().getMask();
        return (B) this;
    }

    public B disableStreamWriteFeature(StreamWriteFeature f) {
        _generatorFeatures &= ~f.mappedFeature().getMask();
        return (B) this;
    }

    public B enableStreamWriteFeatures(StreamWriteFeature first, StreamWriteFeature... other) {
        _generatorFeatures |= first.mappedFeature().getMask();
        for (StreamWriteFeature f : other) {
            _generatorFeatures |= f.mappedFeature().getMask();
        }
        return (B) this;
    }

    public B disableStreamWriteFeatures(StreamWriteFeature first, StreamWriteFeature... other) {
        _generatorFeatures &= ~first.mappedFeature().getMask();
        for (StreamWriteFeature f : other) {
            _generatorFeatures &= ~f.mappedFeature().getMask();
        }
        return (B) this;
    }

    public B configureStreamWriteFeature(StreamWriteFeature f, boolean state) {
        return state ? enableStreamWriteFeature(f) : disableStreamWriteFeature(f);
    }

    /**
     * Each JsonReadFeature and JsonWriteFeature method below changes no state and ends in
     * _failNonJSON, so calling it on this class throws; a builder that accepts them has to
     * override them.
     */
    public B enableJsonReadFeature(JsonReadFeature f) { return _failNonJSON(f); }

    public B disableJsonReadFeature(JsonReadFeature f) { return _failNonJSON(f); }

    public B enableJsonReadFeatures(JsonReadFeature first, JsonReadFeature... other) {
        return _failNonJSON(first);
    }

    public B disableJsonReadFeatures(JsonReadFeature first, JsonReadFeature... other) {
        return _failNonJSON(first);
    }

    public B configureJsonReadFeature(JsonReadFeature f, boolean state) { return _failNonJSON(f); }

    public B enableJsonWriteFeature(JsonWriteFeature f) { return _failNonJSON(f); }

    public B disableJsonWriteFeature(JsonWriteFeature f) { return _failNonJSON(f); }

    public B enableJsonWriteFeatures(JsonWriteFeature first, JsonWriteFeature... other) {
        return _failNonJSON(first);
    }

    public B disableJsonWriteFeatures(JsonWriteFeature first, JsonWriteFeature... other) {
        return _failNonJSON(first);
    }

    public B configureJsonWriteFeature(JsonWriteFeature f, boolean state) { return _failNonJSON(f); }

    private B _failNonJSON(Object feature)
    {
        // The declared return type only lets callers write return _failNonJSON(f); the method
        // never returns normally. The message names the feature's class and constant.
        throw new IllegalArgumentException("Feature "+feature.getClass().getName()+"#"+feature.toString()+" not supported for non-JSON backend");
    }

    /**
     * Unlike the fluent setters, these four return void and cannot be chained, and a null feature
     * is ignored rather than failing on getMask().
     */
    public void enableParserFeature(JsonParser.Feature f) {
        if (f != null) {
            _parserFeatures |= f.getMask();
        }
    }

    public void disableParserFeature(JsonParser.Feature f) {
        if (f != null) {
            _parserFeatures &= ~f.getMask();
        }
    }

    public void enableGeneratorFeature(JsonGenerator.Feature f) {
        if (f != null) {
            _generatorFeatures |= f.getMask();
        }
    }

    public void disableGeneratorFeature(JsonGenerator.Feature f) {
        if (f != null) {
            _generatorFeatures &= ~f.getMask();
        }
    }

    public B disableFactoryFeature(JsonFactory.Feature f) {
        // No null check here: a null feature throws NullPointerException.
        _factoryFeatures &= ~f.getMask();
        return (B) this;
    }

    public B enableFactoryFeature(JsonFactory.Feature f) {
        _factoryFeatures |= f.getMask();
        return (B) this;
    }

    /**
     * Picks a method by state, so configureFactoryFeature(f, false) is disableFactoryFeature(f).
     */
    public B configureFactoryFeature(JsonFactory.Feature f, boolean state) {
        return state ? enableFactoryFeature(f) : disableFactoryFeature(f);
    }

    public B setInputDecorator(InputDecorator d) {
        _inputDecorator = d;
        return (B) this;
    }

    public B setOutputDecorator(OutputDecorator d) {
        _outputDecorator = d;
        return (B) this;
    }
}
