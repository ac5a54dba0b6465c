/*
 * Walks a JSONArray and returns the first non-blank string read from a nested object in one of its
 * entries. Each of the three methods repeats the same walk with its own pair of decoded keys: an
 * outer key that selects the nested object and an inner field that is read from it. Any input that
 * is not a JSONArray returns null. The class keeps no state, so the single INSTANCE can be shared;
 * the factory hands it out for placement 107.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

import com.game.matrix_idiomjianghu.StringDecoder;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

// Each extractor returns the first non-blank nested value found in the array's objects.
public final class JsonArrayFieldExtractor implements FieldExtractor {
    /**
     * Shared instance; the private constructor below prevents any others.
     */
    public static final JsonArrayFieldExtractor INSTANCE = new JsonArrayFieldExtractor();

    private JsonArrayFieldExtractor() {
    }

    @Override
    public String extractPrimary(Object data) {
        if (data instanceof JSONArray) {
            int length = ((JSONArray) data).length();
            if (length < 0) {
                return null;
            }
            // The loop reads indexes 0 through length inclusive and stops at the check after the
            // body. For example, length 2 visits 0, 1 and 2.
            int i = 0;
            while (true) {
                // opt returns null for an index out of range instead of throwing, so the extra
                // pass at index length does nothing.
                Object value = ((JSONArray) data).opt(i);
                if (value instanceof JSONObject) {
                    String key = StringDecoder.decode("KRUc");
                    // An entry passes this check even when the key maps to something other than an
                    // object; optJSONObject then yields null and the entry is skipped.
                    if (((JSONObject) value).has(key)) {
                        String key2 = StringDecoder.decode("KRUc");
                        JSONObject nested = ((JSONObject) value).optJSONObject(key2);
                        String result = null;
                        if (nested != null) {
                            String key3 = StringDecoder.decode("KRUcMwFBOgo=");
                            // optString gives an empty string when the field is missing, and the
                            // blank check below treats that as not found.
                            result = nested.optString(key3);
                        }
                        // Empty and whitespace-only results count as not found, so a later entry
                        // can still supply the value. For example, an entry whose field is "  "
                        // followed by one whose field is "x" gives "x".
                        if (result != null && !StringsKt.isBlank(result)) {
                            return result;
                        }
                    }
                }
                // This runs after index i has been processed, so the pass at i == length is the
                // last one.
                if (i == length) {
                    return null;
                }
                i++;
            }
        } else {
            return null;
        }
    }

    @Override
    public String extractSecondary(Object data) {
        // Same walk as extractPrimary, using the same outer key but reading a different inner
        // field.
        if (data instanceof JSONArray) {
            int length = ((JSONArray) data).length();
            if (length < 0) {
                return null;
            }
            int i = 0;
            while (true) {
                Object value = ((JSONArray) data).opt(i);
                if (value instanceof JSONObject) {
                    String key = StringDecoder.decode("KRUc");
                    if (((JSONObject) value).has(key)) {
                        String key2 = StringDecoder.decode("KRUc");
                        JSONObject nested = ((JSONObject) value).optJSONObject(key2);
                        String result = null;
                        if (nested != null) {
                            String key3 = StringDecoder.decode("OAQPBw5HMjAcDQkt");
                            result = nested.optString(key3);
                        }
                        if (result != null && !StringsKt.isBlank(result)) {
                            return result;
                        }
                    }
                }
                if (i == length) {
                    return null;
                }
                i++;
            }
        } else {
            return null;
        }
    }

    @Override
    public String extractTertiary(Object data) {
        // Unlike the other two methods, this one uses a different outer key as well as a different
        // inner field.
        if (data instanceof JSONArray) {
            int length = ((JSONArray) data).length();
            if (length < 0) {
                return null;
            }
            int i = 0;
            while (true) {
                Object value = ((JSONArray) data).opt(i);
                if (value instanceof JSONObject) {
                    String key = StringDecoder.decode("IQYDAg==");
                    if (((JSONObject) value).has(key)) {
                        String key2 = StringDecoder.decode("IQYDAg==");
                        JSONObject nested = ((JSONObject) value).optJSONObject(key2);
                        String result = null;
                        if (nested != null) {
                            String key3 = StringDecoder.decode("PRcA");
                            result = nested.optString(key3);
                        }
                        if (result != null && !StringsKt.isBlank(result)) {
                            return result;
                        }
                    }
                }
                if (i == length) {
                    return null;
                }
                i++;
            }
        } else {
            return null;
        }
    }
}
