/*
 * Request body that names a task by task_id and sets is_double as an int.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class FinishTaskReqBean {

    private int is_double;
    private int coin_num;
    private String task_id;

    /**
     * Only this constructor sets coin_num; coin_num has no getter or setter, and toString leaves
     * it out.
     */
    public FinishTaskReqBean(int is_double, int coin_num, String task_id) {
        this.is_double = is_double;
        this.coin_num = coin_num;
        this.task_id = task_id;
    }

    /**
     * Leaves task_id null and both ints at 0 until the setters are called.
     */
    public FinishTaskReqBean() {
    }

    /**
     * Leaves coin_num at 0.
     */
    public FinishTaskReqBean(int is_double, String task_id) {
        this.is_double = is_double;
        this.task_id = task_id;
    }

    public int getIs_double() {
        return is_double;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setIs_double(int is_double) {
        this.is_double = is_double;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    @Override
    public String toString() {
        return "FinishTaskReqBean{" +
                "is_double=" + is_double +
                ", task_id='" + task_id + '\'' +
                '}';
    }
}
