/*
 * Result of saving personal info; only the inherited status and message.
 */
package com.dravovan.miaokong.model.user;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class SetPersonInfo extends CommonEmptyInfo {

}
