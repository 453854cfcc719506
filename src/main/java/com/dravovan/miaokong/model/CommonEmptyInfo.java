/*
 * Base response envelope every ApiClient result extends; HttpSubscriber reads status_code and
 * message from it.
 */
package com.dravovan.miaokong.model;

public class CommonEmptyInfo {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
