/*
 * Contract for reading three strings out of an object; the implementations shown return null when
 * nothing is found.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

public interface FieldExtractor {
    String extractPrimary(Object obj);

    String extractSecondary(Object obj);

    String extractTertiary(Object obj);
}
