package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class AlbumShowInfo extends CommonEmptyInfo {

}
