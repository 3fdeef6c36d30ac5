/*
 * The pair is fixed by the constructor, and both fields have getters only, so a step cannot change
 * after it is created.
 */
package com.garvenix.bean;

/**
 * 支付密码设置流程的一步：step 为步骤，value 为随该步传递的值（如 token），可为 null
 */
public class PayPwdStep {

    private int step;
    private String value;

    public PayPwdStep(int step, String value) {
        this.step = step;
        this.value = value;
    }

    public int getStep() {
        return step;
    }

    public String getValue() {
        return value;
    }
}
