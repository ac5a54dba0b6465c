package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Tick callback of a countdown; time is the number of seconds left.
 */
public interface ITaskTimeListener {
    void onTimeChanged(int time);
}
