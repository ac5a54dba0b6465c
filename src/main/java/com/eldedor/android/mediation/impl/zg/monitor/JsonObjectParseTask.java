package com.eldedor.android.mediation.impl.zg.monitor;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Lazily turns raw ad data into a JSONObject: a JSONObject is used as it is, a String is parsed,
 * anything else (or text that is not a JSON object) gives null.
 */
public final class JsonObjectParseTask implements Function0<JSONObject> {
    private final Object data;

    public JsonObjectParseTask(Object data) {
        this.data = data;
    }

    @Override
    public JSONObject invoke() {
        if (data instanceof JSONObject) {
            // The same object is returned, not a copy, so changes to it reach the caller's data.
            return (JSONObject) data;
        }
        if (data instanceof String) {
            try {
                return new JSONObject((String) data);
            } catch (Throwable th) {
                return null;
            }
        }
        return null;
    }
}
