package com.eldedor.android.mediation.impl.zg.monitor;

import com.game.matrix_idiomjianghu.StringDecoder;

import org.json.JSONObject;

/**
 * Reads the record fields from the top level of a JSON object (or JSON text) passed with each call,
 * using the same field names as JsonFieldExtractor, which reads them from a nested object.
 * Stateless, so one instance serves every call. Missing data or fields give null.
 */
public final class JsonValueExtractor implements FieldExtractor {
    public static final JsonValueExtractor INSTANCE = new JsonValueExtractor();

    private JsonValueExtractor() {
    }

    @Override
    public String extractPrimary(Object data) {
        return readField(data, StringDecoder.decode("KRUcMx9LMDAeDQYtCQ=="));
    }

    @Override
    public String extractSecondary(Object data) {
        return readField(data, StringDecoder.decode("KRUcMx9LMDAcDQkt"));
    }

    @Override
    public String extractTertiary(Object data) {
        return readField(data, StringDecoder.decode("IQYDAg=="));
    }

    private static String readField(Object data, String key) {
        // The data is parsed again on every call, so reading three fields from one string parses
        // it three times.
        JSONObject object = new JsonObjectParseTask(data).invoke();
        // has is checked first because optString gives an empty string for a missing key; here a
        // missing field gives null, apart from an empty one.
        if (object == null || !object.has(key)) {
            return null;
        }
        return object.optString(key);
    }
}
