package com.daltedex.module_idiomhero.crosswords.data;

/**
 * The three goals of a level, one star each: finish its idioms, a combo of half of them, a combo of all.
 */
public class PassLimit {

    private static final int LIMIT_COUNT = 3;

    /**
     * Stars the level can give, one per goal.
     */
    public final int starLimit = LIMIT_COUNT;

    private final int idiomCount;

    private int maxCombo;

    public PassLimit(int level, int idiomCount) {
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
                // Half the idioms rounded up, at least 1: 5 idioms need a combo of 3, and 0 idioms
                // need 1.
                return String.format("连击达到%d次", Math.max(1, (idiomCount + 1) / 2));
            case 2:
                return String.format("连击达到%d次", Math.max(1, idiomCount));
            default:
                return "";
        }
    }

    /**
     * Stars of a finished level: the first goal is met by finishing it, the others by the best combo.
     */
    public int getStar() {
        // Always 1 to 3: with 5 idioms, maxCombo 3 gives 2 stars and maxCombo 5 gives 3.
        return 1 + (maxCombo >= Math.max(1, (idiomCount + 1) / 2) ? 1 : 0) + (maxCombo >= Math.max(1, idiomCount) ? 1 : 0);
    }
}
