/*
 * Request body for the eat task, carrying is_double as an int.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class EatBody {
    public int is_double;
    public EatBody(int is_double){
        this.is_double = is_double;
    }
}
