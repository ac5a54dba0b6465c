/*
 * Request carrying a task_id and a watch_time, with enable_withdraw starting at 1 unless changed.
 */
package com.daltedex.module_idiomhero.envelope.model;

public class UnLockEnvelopeRequest {

    public String task_id;

    public long watch_time;

    public int enable_withdraw = 1;

    public UnLockEnvelopeRequest() {
    }


    /**
     * Prints task_id and watch_time only; enable_withdraw is left out.
     */
    @Override public String toString() {
        return "UnLockEnvelopeRequest{" +
                "task_id='" + task_id + '\'' +
                ", watch_time=" + watch_time +
                '}';
    }
}
