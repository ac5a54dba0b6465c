/*
 * Extractor for unsupported placements. Each method ignores its argument and returns null, and the
 * factory uses the shared instance as its default.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

public final class NullFieldExtractor implements FieldExtractor {
    public static final NullFieldExtractor INSTANCE = new NullFieldExtractor();

    private NullFieldExtractor() {
    }

    @Override
    public String extractPrimary(Object data) {
        return null;
    }

    @Override
    public String extractSecondary(Object data) {
        return null;
    }

    @Override
    public String extractTertiary(Object data) {
        return null;
    }
}
