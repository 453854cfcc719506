package com.dravovan.miaokong.model.videoverify;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class VideoActorInfo extends CommonEmptyInfo {

}
