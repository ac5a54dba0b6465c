/*
 * Carries one bubble_id, set once through the constructor and kept as a public field.
 */
package com.daltedex.module_idiomhero.envelope.model;

public class BubbleCoinReqBean {

    public int bubble_id;

    public BubbleCoinReqBean(int bubble_id) {
        this.bubble_id = bubble_id;
    }
}
