/*
 * Sorts records by their opened flag, with false before true as in Boolean ordering. The elements
 * must be ZGRecord.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class OpenedStateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ZGRecord) t).isOpened(), ((ZGRecord) t2).isOpened());
    }
}
