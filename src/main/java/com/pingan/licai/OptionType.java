/*
 * Three subscription frequency choices, each with a numeric code equal to its declaration order
 * and a string resource for its label.
 */
package com.pingan.licai;

/**
 * 选项
 *
 */
public enum OptionType {
    TYPE0(0, R.string.activity_subscribe_always),
    TYPE1(1, R.string.activity_subscribe_once),
    TYPE2(2, R.string.activity_subscribe_periodly);

    int code;
    int labelRes;

    OptionType(int code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }
}
