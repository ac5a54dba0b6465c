/*
 * Makes the same comparison as GroupIndexComparator: ascending group index with nulls first. The
 * elements must be ZGRecord.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class GroupIndexOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ZGRecord) t).getGroupIndex(), ((ZGRecord) t2).getGroupIndex());
    }
}
