/*
 * Parses the data passed to the constructor into a JSONObject on first use and reads three strings
 * from one nested object inside it. The parse is done by JsonObjectParseTask through Kotlin's
 * lazy, which is synchronized by default, so all three methods share one parsed result. The obj
 * argument the methods receive is never read; only the constructor's data counts. Any exception
 * inside a method makes it return null.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

import com.game.matrix_idiomjianghu.StringDecoder;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONObject;

public final class JsonFieldExtractor implements FieldExtractor {
    /**
     * Holds the parse result once getValue has run; it is filled on first access, not at
     * construction.
     */
    private final Lazy jsonLazy;

    public JsonFieldExtractor(Object data) {
        this.jsonLazy = LazyKt.lazy(new JsonObjectParseTask(data));
    }

    public final JSONObject getJsonObject() {
        // Returns null when the task yields null; each method checks for that before reading.
        return (JSONObject) this.jsonLazy.getValue();
    }

    @Override
    public String extractPrimary(Object data) {
        try {
            JSONObject object = getJsonObject();
            if (object != null) {
                String key = StringDecoder.decode("KQEB");
                JSONObject innerObject = object.optJSONObject(key);
                if (innerObject != null) {
                    String key2 = StringDecoder.decode("KRUcMx9LMDAeDQYtCQ==");
                    // optString returns an empty string, not null, when the field is missing.
                    // Callers can therefore get "" here, whereas the array extractor treats blank
                    // results as not found.
                    return innerObject.optString(key2);
                }
            }
            return null;
        } catch (Throwable th) {
            // Kotlin's runCatching: a failure is swallowed and counts as "not found".
            return null;
        }
    }

    @Override
    public String extractSecondary(Object data) {
        try {
            JSONObject object = getJsonObject();
            if (object != null) {
                String key = StringDecoder.decode("KQEB");
                JSONObject innerObject = object.optJSONObject(key);
                if (innerObject != null) {
                    // Same nested object as extractPrimary; only the field name differs.
                    String key2 = StringDecoder.decode("KRUcMx9LMDAcDQkt");
                    return innerObject.optString(key2);
                }
            }
            return null;
        } catch (Throwable th) {
            // Kotlin's runCatching: a failure is swallowed and counts as "not found".
            return null;
        }
    }

    @Override
    public String extractTertiary(Object data) {
        try {
            JSONObject object = getJsonObject();
            if (object != null) {
                String key = StringDecoder.decode("KQEB");
                JSONObject innerObject = object.optJSONObject(key);
                if (innerObject != null) {
                    // The third field, read from the same nested object.
                    String key2 = StringDecoder.decode("IQYDAg==");
                    return innerObject.optString(key2);
                }
            }
            return null;
        } catch (Throwable th) {
            // Kotlin's runCatching: a failure is swallowed and counts as "not found".
            return null;
        }
    }
}
