/*
 * Sorts records by ascending sub-group index; compareValues puts null indexes first. An element
 * that is not a ZGRecord fails the cast.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SubGroupIndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ZGRecord) t).getSubGroupIndex(), ((ZGRecord) t2).getSubGroupIndex());
    }
}
