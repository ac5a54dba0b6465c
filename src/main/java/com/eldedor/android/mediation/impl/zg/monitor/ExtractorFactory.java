/*
 * Picks a FieldExtractor for a numeric placement id. Ids 101 and 107 get shared singletons, 118
 * gets a new extractor built around data, and any other id gets one that returns null.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

public final class ExtractorFactory {
    public static final ExtractorFactory INSTANCE = new ExtractorFactory();

    private ExtractorFactory() {
    }

    public final FieldExtractor createExtractor(int placementId, Object data) {
        switch (placementId) {
            case 101:
                return JsonValueExtractor.INSTANCE;
            case 107:
                return JsonArrayFieldExtractor.INSTANCE;
            case 118:
                // This is the only branch that reads data.
                return new JsonFieldExtractor(data);
            default:
                return NullFieldExtractor.INSTANCE;
        }
    }
}
