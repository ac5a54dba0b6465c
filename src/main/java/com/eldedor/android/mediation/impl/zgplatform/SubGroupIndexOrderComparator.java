/*
 * Makes the same comparison as SubGroupIndexComparator: ascending sub-group index with nulls
 * first. The elements must be ZGRecord.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SubGroupIndexOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ZGRecord) t).getSubGroupIndex(), ((ZGRecord) t2).getSubGroupIndex());
    }
}
