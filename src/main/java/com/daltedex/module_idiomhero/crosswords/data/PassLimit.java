package com.daltedex.module_idiomhero.crosswords.data;

/**
 * 关卡目标：每关三个目标，每达成一个得一颗星。目标按成语个数给出：
 * 完成全部成语、连击达到一半成语数、一口气连击完全部成语。本关最高连击记录在 maxCombo。
 */
public class PassLimit {

    private static final int LIMIT_COUNT = 3;

    /**
     * Stars the level can give, one per goal.
     */
    public final int starLimit = LIMIT_COUNT;

    private final int level;

    private final int idiomCount;

    private int maxCombo;

    public PassLimit(int level, int idiomCount) {
        this.level = level;
        this.idiomCount = idiomCount;
    }

    public void setMaxCombo(int maxCombo) {
        this.maxCombo = maxCombo;
    }

    /**
     * Text of goal index (0..2); empty for other indexes.
     */
    public String getLimitString(int index) {
        switch (index) {
            case 0:
                return String.format("完成%d个成语", idiomCount);
            case 1:
                return String.format("连击达到%d次", Math.max(1, (idiomCount + 1) / 2));
            case 2:
                return String.format("连击达到%d次", Math.max(1, idiomCount));
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return "PassLimit{" +
                "level=" + level +
                ", idiomCount=" + idiomCount +
                ", maxCombo=" + maxCombo +
                '}';
    }
}
