package com.dravovan.miaokong.model;

public class VersionInfo extends CommonEmptyInfo {

}
