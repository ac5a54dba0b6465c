/*
 * Load priority levels that ImageLoader maps onto Glide's; the constant named priority is treated
 * like LOW.
 */
package com.daltedex.module_idiomhero.crosswords.imageloader;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW, priority
}
