/*
 * Result type of MessageModel.getBuyMsg. It declares no members of its own beyond CommonEmptyInfo.
 */
package com.dravovan.miaokong.model.message;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class BuyMsgInfo extends CommonEmptyInfo {

}
