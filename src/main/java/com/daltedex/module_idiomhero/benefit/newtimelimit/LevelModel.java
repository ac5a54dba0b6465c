/*
 * Holds one level's number together with its finished, double and reward flags.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

public class LevelModel {
    public int level;
    public boolean hasFinished;
    public boolean isDouble;
    public boolean canReward;
}
