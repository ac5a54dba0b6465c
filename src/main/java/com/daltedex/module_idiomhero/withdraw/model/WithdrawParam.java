/*
 * Request body for a withdraw, built through the two newInstance factories. The serialized fields
 * are account type, amount, id, task id and withdraw type. taskDay, taskAmount and
 * consumeCouponCnt are extra values that callers set after creation.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawParam {
    /**
     * Leaves payType null. taskId is copied only when positive, so zero or a negative value leaves
     * the default 0.
     */
    public static WithdrawParam newInstance(int pAmount, String pWithdrawType, int pId, int pTaskId) {
        WithdrawParam withdrawParam = new WithdrawParam();
        withdrawParam.amount = pAmount;
        withdrawParam.withdrawType = pWithdrawType;
        withdrawParam.id = pId;
        if (pTaskId > 0) {
            withdrawParam.taskId = pTaskId;
        }
        return withdrawParam;
    }

    /**
     * Same as the other factory but also sets payType.
     */
    public static WithdrawParam newInstance(int pAmount, String pPayType, String pWithdrawType, int pId, int pTaskId) {
        WithdrawParam withdrawParam = new WithdrawParam();
        withdrawParam.amount = pAmount;
        withdrawParam.payType = pPayType;
        withdrawParam.withdrawType = pWithdrawType;
        withdrawParam.id = pId;
        if (pTaskId > 0) {
            withdrawParam.taskId = pTaskId;
        }
        return withdrawParam;
    }

    @SerializedName(value = "account_type")
    public String payType;
    @SerializedName(value = "amount")
    public int amount;
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "task_id")
    public int taskId;
    @SerializedName(value = "withdraw_type")
    public String withdrawType;

    /**
     * These have no serialized names and are not filled by either factory; toString leaves them
     * out.
     */
    public int taskDay;
    public int taskAmount;
    public int consumeCouponCnt;

    @Override
    public String toString() {
        return "WithdrawParam{" +
                "type='" + payType + '\'' +
                ", amount=" + amount +
                ", id=" + id +
                ", taskId=" + taskId +
                ", withdrawType=" + withdrawType +
                '}';
    }
}
