package com.dravovan.miaokong.model.home;

/**
 * 同城、关注、分类列表返回，与首页演员列表(POST home)结构相同
 */
public class OtherActorsInfo extends HomeActorsInfo {
}
