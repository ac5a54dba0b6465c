/*
 * Request body that carries only a task_id.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class NewerTaskReqBean {

    String task_id;

    public NewerTaskReqBean(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }
}
