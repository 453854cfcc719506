/*
 * Holds a filter result response whose data is a list of CommonActorInfo directly.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import com.dravovan.miaokong.model.CommonActorInfo;

import java.util.List;

public class ScreenActorsInfo extends CommonEmptyInfo {
    private List<CommonActorInfo> data;

    public List<CommonActorInfo> getData() {
        return data;
    }
}
