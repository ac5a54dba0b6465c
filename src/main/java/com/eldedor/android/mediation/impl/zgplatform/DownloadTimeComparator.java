/*
 * Swaps the arguments before comparing download times, which reverses the natural order.
 * compareValues ranks null lowest, so records with a null time end up last.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders records by download time, newest first.
public final class DownloadTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ZGRecord) t2).getDownloadTime(), ((ZGRecord) t).getDownloadTime());
    }
}
