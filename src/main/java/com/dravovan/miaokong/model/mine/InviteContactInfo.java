package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class InviteContactInfo extends CommonEmptyInfo {

}
