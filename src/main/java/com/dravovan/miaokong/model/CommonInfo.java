/*
 * Response envelope whose payload is one string.
 */
package com.dravovan.miaokong.model;

public class CommonInfo extends CommonEmptyInfo {
    private String data;

    public String getData() {
        return data;
    }
}
