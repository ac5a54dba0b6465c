/*
 * Request body carrying a single is_double flag as an int.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class DrinkBody {

    public int is_double;

    public DrinkBody(int is_double) {
        this.is_double = is_double;
    }
}
