/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit builds the client and
 * turns each method into a request. Each relative path is resolved against the base URL of the
 * Retrofit instance that creates the client. Each method returns an RxJava 1 Observable of a model
 * type, and no request is sent until something subscribes. Methods that need a signed-in user take
 * the token as the raw Authorization header value, so the caller must pass the full header string.
 * Every parameter is a String, so values such as page numbers and type codes travel as text.
 */
package com.dravovan.miaokong.http.base;

import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.VersionInfo;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;
import com.dravovan.miaokong.model.actorteam.SearchAgentResultInfo;
import com.dravovan.miaokong.model.find.FindHotDetailInfo;
import com.dravovan.miaokong.model.home.AlbumShowInfo;
import com.dravovan.miaokong.model.home.CategoryInfo;
import com.dravovan.miaokong.model.home.CityCompareInfo;
import com.dravovan.miaokong.model.home.CommentActorInfo;
import com.dravovan.miaokong.model.home.CommentInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeFreshInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.HotCityInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.model.home.ScreenActorsInfo;
import com.dravovan.miaokong.model.home.UserDetailInfo;
import com.dravovan.miaokong.model.home.UserFreshInfo;
import com.dravovan.miaokong.model.message.BuyMsgInfo;
import com.dravovan.miaokong.model.message.RecommendMsgInfo;
import com.dravovan.miaokong.model.message.SystemMsgInfo;
import com.dravovan.miaokong.model.message.UnreadInfo;
import com.dravovan.miaokong.model.mine.ActorAddInfo;
import com.dravovan.miaokong.model.mine.AlbumInfo;
import com.dravovan.miaokong.model.mine.BalanceDetailInfo;
import com.dravovan.miaokong.model.mine.BalanceInfo;
import com.dravovan.miaokong.model.mine.BuyChanceInfo;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.CheckMyActorTeamInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.FansInfo;
import com.dravovan.miaokong.model.mine.IncomeDetailInfo;
import com.dravovan.miaokong.model.mine.InviteActorInfo;
import com.dravovan.miaokong.model.mine.InviteContactInfo;
import com.dravovan.miaokong.model.mine.MemberOptionsInfo;
import com.dravovan.miaokong.model.mine.PayOptionsInfo;
import com.dravovan.miaokong.model.mine.PayResultInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.model.mine.PersonInfoEditInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.model.mine.TagInfo;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.model.mine.WechatPayInfo;
import com.dravovan.miaokong.model.mine.WithdrawInfo;
import com.dravovan.miaokong.model.recommend.HotRecommendInfo;
import com.dravovan.miaokong.model.search.HotSearchInfo;
import com.dravovan.miaokong.model.search.SearchResultInfo;
import com.dravovan.miaokong.model.service.ServiceDetailInfo;
import com.dravovan.miaokong.model.service.ServiceInfo;
import com.dravovan.miaokong.model.user.AdverInfo;
import com.dravovan.miaokong.model.user.BindAccountInfo;
import com.dravovan.miaokong.model.user.LoginInfo;
import com.dravovan.miaokong.model.user.LoginQuickInfo;
import com.dravovan.miaokong.model.user.SetPersonInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;
import com.dravovan.miaokong.model.videoverify.VideoActorInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface APIService {
    //获取验证码
    @FormUrlEncoded
    @POST("sendcode")
    Observable<VerifyCodeInfo> getCode(@Field("mobile") String mobile, @Field("type") String type);

    //注册
    @FormUrlEncoded
    @POST("auth/register")
    Observable<LoginInfo> register(@Field("mobile") String mobile, @Field("password") String password);

    //登录
    @FormUrlEncoded
    @POST("auth/login")
    Observable<LoginInfo> userLogin(@Field("mobile") String mobile, @Field("password") String password);

    //验证验证码
    @FormUrlEncoded
    @POST("auth/verifyCode")
    Observable<VerifyCodeInfo> verifyCode(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    //快捷登录
    @FormUrlEncoded
    @POST("auth/newLogin")
    Observable<LoginQuickInfo> loginQuick(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("location") String location);

    //忘记密码
    @FormUrlEncoded
    @POST("user/forgetPassword")
    Observable<CommonEmptyInfo> forgetPsw(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("password") String password, @Field("password_confirmation") String password_confirmation);

    //----------------------------------------第三方登录-----------------------------------
    //第三方登录
    @FormUrlEncoded
    @POST("auth/tplogin")
    Observable<LoginQuickInfo> tpLogin(@Field("type") String type, @Field("user_id") String user_id, @Field("login_info") String login_info);

    //绑定第三方
    @FormUrlEncoded
    @POST("auth/bindThreeLogin")
    Observable<CommonEmptyInfo> bindThreeLogin(@Header("Authorization") String token, @Field("type") String type, @Field("user_id") String user_id, @Field("login_info") String login_info);

    //----------------------------------------绑定手机号-----------------------------------
    //绑定手机号
    @FormUrlEncoded
    @POST("user/verifyMobile")
    Observable<CommonEmptyInfo> bindMobile(@Header("Authorization") String token, @Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("password") String password, @Field("password_confirmation") String password_confirmation, @Field("userUniqueId") String userUniqueId);

    //绑定手机号(新)
    @FormUrlEncoded
    @POST("user/bindMobile")
    Observable<CommonEmptyInfo> bindMobileNew(@Header("Authorization") String token, @Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("userUniqueId") String userUniqueId);

    //----------------------------------------首页----------------------------------------

    //启动页广告
    @GET("startpage")
    Observable<AdverInfo> getAdverPage();

    //获取首页演员数据/同城(无位置传空)
    @FormUrlEncoded
    @POST("home")
    Observable<HomeActorsInfo> getHome(@Header("Authorization") String token, @Header("Accept") String accept, @Field("page") String page, @Field("type") String type, @Field("location") String location);

    //首页标签
    @GET("indexActorTags")
    Observable<TagInfo> getHomeTags();

    //用户标签
    @GET("getUserTags")
    Observable<TagInfo> getTags();

    //演员服务详情
    @FormUrlEncoded
    @POST("getServiceTags")
    Observable<ServiceTagInfo> getServiceTags(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //演员各种tag
    @FormUrlEncoded
    @POST("getActorTags")
    Observable<ServiceTagInfo> getTags(@Field("userUniqueId") String userUniqueId);

    //其他请求
    @FormUrlEncoded
    @POST("otherList")
    Observable<OtherActorsInfo> getHomeOthers(@Header("Authorization") String token, @Header("Accept") String accept, @Field("page") String page, @Field("tagId") String tagId);

    //精选页面
    @FormUrlEncoded
    @POST("selectedAndFresh")
    Observable<HomeFreshInfo> getHomeFresh(@Field("type") String type, @Field("page") String page);

    //详情精选
    @FormUrlEncoded
    @POST("user/headgifVideo")
    Observable<UserFreshInfo> getUserFresh(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //新首页
    @FormUrlEncoded
    @POST("home/homeRecommend")
    Observable<HomeNewInfo> getHomeNew(@Header("Authorization") String token, @Field("location") String location, @Field("page") String page);

    //首页搜索
    @FormUrlEncoded
    @POST("user/search")
    Observable<SearchResultInfo> getSearchResult(@Header("Authorization") String token, @Field("search") String search, @Field("type") String type);

    //获取可选择服务
    @GET("serviceList")
    Observable<ServiceInfo> getService();

    //服务列表
    @FormUrlEncoded
    @POST("serviceDetail")
    Observable<ServiceDetailInfo> getServiceDetail(@Header("Authorization") String token, @Field("page") String page, @Field("serviceTagId") String serviceTagId);

    //城市
    @GET("get_city")
    Observable<CityInfo> getCity();

    //购买机会
    @GET("buyChance")
    Observable<BuyChanceInfo> getBuyChance(@Query("type") String type);

    //我的经纪人团队
    @FormUrlEncoded
    @POST("user/myActorGroup")
    Observable<MyActorteamInfo> getMyActorTeam(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //筛选演员
    @FormUrlEncoded
    @POST("filter")
    Observable<ScreenActorsInfo> filter(@Header("Authorization") String token, @Field("page") String page, @Field("sex") String sex, @Field("tags") String tags, @Field("serviceTags") String serviceTags, @Field("cityId") String cityId);

    //获取演员信息
    @FormUrlEncoded
    @POST("user/getPersonInfo")
    Observable<PersonInfoEditInfo> getPersonEditInfo(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //更新个人信息
    @FormUrlEncoded
    @POST("user/updatePerson")
    Observable<UpdatePersonInfo> updatePersonInfo(@Header("Authorization") String token, @Field("headImg") String headImg, @Field("name") String name, @Field("sex") String sex, @Field("signature") String signature, @Field("age") String age, @Field("cover") String cover, @Field("height") String height, @Field("measurements") String measurements, @Field("city") String city, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //更新封面
    @FormUrlEncoded
    @POST("user/updateCover")
    Observable<CommonInfo> updateCover(@Header("Authorization") String token, @Field("cover") String cover);

    //添加演员
    @FormUrlEncoded
    @POST("user/addActor")
    Observable<ActorAddInfo> addActor(@Header("Authorization") String token, @Field("age") String age, @Field("sex") String sex, @Field("cover") String cover, @Field("signature") String signature, @Field("city") String city, @Field("headImg") String headImg, @Field("height") String height, @Field("measurements") String measurements, @Field("images") String images, @Field("nickName") String nickName, @Field("tags") String tags, @Field("serviceTags") String serviceTags, @Field("video") String video, @Field("mobile") String mobile);

    //添加图片
    @FormUrlEncoded
    @POST("user/addImg")
    Observable<CommonEmptyInfo> addImage(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId, @Field("img") String img);

    //删除照片
    @FormUrlEncoded
    @POST("user/deleteImg")
    Observable<CommonEmptyInfo> deleteImage(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("imgId") String imgId, @Field("type") String type);

    //获取个人信息
    @GET("user/userShow")
    Observable<PersonInfo> getPersonInfo(@Header("Authorization") String token);

    //添加标签
    @FormUrlEncoded
    @POST("user/addTags")
    Observable<CommonEmptyInfo> addTags(@Header("Authorization") String token, @Field("tag") String tag, @Field("serviceTag") String serviceTag);

    //保存服务标签
    @FormUrlEncoded
    @POST("user/selectServiceTags")
    Observable<CommonEmptyInfo> selectServiceTags(@Header("Authorization") String token, @Field("serviceTagId") String serviceTagId, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //是否购买
    @FormUrlEncoded
    @POST("user/isBuy")
    Observable<IsBuyInfo> checkIsBuy(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //账户余额
    @GET("user/balance")
    Observable<BalanceInfo> getBalance(@Header("Authorization") String token);

    //购买微信
    @FormUrlEncoded
    @POST("user/wxbuy")
    Observable<CommonInfo> buyWechat(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //购买手机号
    @FormUrlEncoded
    @POST("user/mobileBuy")
    Observable<CommonInfo> buyMobile(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //查看余额明细
    @GET("user/accountDetail")
    Observable<BalanceDetailInfo> getBalanceDetail(@Header("Authorization") String token);

    //收入明细
    @GET("user/incomeDetails")
    Observable<IncomeDetailInfo> getIncomeDetail(@Header("Authorization") String token);

    //判断是否可以买卖
    @GET("user/infoComplete")
    Observable<CanSellInfo> checkCanSell(@Header("Authorization") String token);

    //售卖设置微信
    @FormUrlEncoded
    @POST("user/sellWechat")
    Observable<CommonEmptyInfo> settingWechat(@Header("Authorization") String token, @Field("optionId") String optionId, @Field("wechatNum") String wechatNum, @Field("userUniqueId") String userUniqueId, @Field("type") String type);

    //售卖设置手机
    @FormUrlEncoded
    @POST("user/mobileSell")
    Observable<CommonEmptyInfo> submitMobile(@Header("Authorization") String token, @Field("mobilePay") String mobilePay, @Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //删除视频/添加视频(修改视频)
    @FormUrlEncoded
    @POST("user/addVideo")
    Observable<CommonEmptyInfo> addVedio(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId, @Field("videoInfo") String videoInfo);

    //提交微信
    @FormUrlEncoded
    @POST("user/submitWechat")
    Observable<CommonEmptyInfo> submitWechat(@Header("Authorization") String token, @Field("wechatPay") String wechatPay, @Field("wechatNum") String wechatNum, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //查看相册
    @FormUrlEncoded
    @POST("user/myAlbum")
    Observable<AlbumInfo> getAlbums(@Header("Authorization") String token, @Field("albumType") String albumType, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //经纪人认证
    @FormUrlEncoded
    @POST("user/agentVerify")
    Observable<CommonEmptyInfo> agentVerify(@Header("Authorization") String token, @Header("Accept") String accept, @Field("identityName") String identityName, @Field("verifyCode") String verifyCode, @Field("mobile") String mobile, @Field("wechatNum") String wechatNum);

    //添加视频记录
    @FormUrlEncoded
    @POST("user/addVideoRecord")
    Observable<CommonEmptyInfo> addVideoRecord(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("type") String type, @Field("status") String status);

    //新获取演员tag
    @GET("newActorTags")
    Observable<CategoryInfo> getCategory();

    //检测能否被邀请
    @FormUrlEncoded
    @POST("user/addressList")
    Observable<InviteContactInfo> getContactInvite(@Header("Authorization") String token, @Field("addressList") String addressList);

    //获取能邀请的演员
    @GET("user/actorList")
    Observable<InviteActorInfo> getActors(@Header("Authorization") String token, @Query("page") String page, @Query("type") String type);

    //提现认证
    @FormUrlEncoded
    @POST("user/authWithdraw")
    Observable<CommonEmptyInfo> authWithdraw(@Header("Authorization") String token, @Field("identityName") String identityName, @Field("identityNum") String identityNum, @Field("alipayAccount") String alipayAccount, @Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    //提交微信申诉
    @FormUrlEncoded
    @POST("user/wechatAppeal")
    Observable<CommonEmptyInfo> wechatAppeal(@Header("Authorization") String token, @Field("mobile") String mobile, @Field("wechatNum") String wechatNum, @Field("verifyCode") String verifyCode, @Field("content") String content, @Field("images") String images, @Field("userUniqueId") String userUniqueId);

    //设置完善个人信息
    @FormUrlEncoded
    @POST("user/setPerson")
    Observable<SetPersonInfo> setPerson(@Header("Authorization") String token, @Field("nickName") String nickName, @Field("sex") String sex, @Field("agentId") String agentId, @Field("headImg") String headImg, @Field("cityId") String cityId, @Field("location") String location);

    //检测经纪人开关
    @FormUrlEncoded
    @POST("user/myActorGroup")
    Observable<CheckMyActorTeamInfo> checkMyActorTeam(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //获取经纪人
    @GET("user/recommendAgent")
    Observable<RecommendAgentInfo> getRecommendAgent(@Header("Authorization") String token, @Query("page") String page);

    //搜索经纪人
    @FormUrlEncoded
    @POST("user/searchAgent")
    Observable<SearchAgentResultInfo> searchAgent(@Header("Authorization") String token, @Field("search") String search);

    //获取视频时长
    @GET("user/getVideoTime")
    Observable<VideoTimeInfo> getVideoTime(@Header("Authorization") String token);

    //经纪人关注演员
    @FormUrlEncoded
    @POST("user/focusOthers")
    Observable<CommonEmptyInfo> focusOthers(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("type") String type);

    //经纪人邀请演员
    @FormUrlEncoded
    @POST("user/joinImmediately")
    Observable<CommonEmptyInfo> joinActorTeam(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //选择类型或取消
    @FormUrlEncoded
    @POST("user/selectTags")
    Observable<CommonEmptyInfo> setTags(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId, @Field("tagid") String tagId);

    //退出登录
    @DELETE("auth/logout")
    Observable<CommonEmptyInfo> loginOut(@Header("Authorization") String token);

    //用户详情
    @FormUrlEncoded
    @POST("user/userDetail")
    Observable<UserDetailInfo> getUserDetail(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId);

    //刷新Token
    @GET("auth/refreshTokenNew")
    Observable<LoginQuickInfo> refreshToken(@Header("Authorization") String token);

    //微信付款
    @GET("getWechatPayOptions")
    Observable<WechatPayInfo> getWechatPay(@Header("Authorization") String token);

    //微信查询是否支付成功
    @FormUrlEncoded
    @POST("checkWechatOrder")
    Observable<PayResultInfo> checkWechatOrder(@Field("outTradeNo") String outTradeNo);

    //获取充值选项
    @GET("getPayOptions")
    Observable<PayOptionsInfo> getPayOptions();

    //充值
    @FormUrlEncoded
    @POST("accountRechargeNew")
    Observable<RechargeInfo> accountRecharge(@Header("Authorization") String token, @Field("payType") String payType, @Field("payOptionId") String payOptionId);

    //提交现金(可用余额)
    @GET("user/submitCash")
    Observable<CommonEmptyInfo> withdraw(@Header("Authorization") String token, @Query("type") String type);

    //提交收益(收益明细)
    @GET("user/submitCash")
    Observable<WithdrawInfo> getWithdrawInfo(@Header("Authorization") String token, @Query("type") String type);

    //获取会员选项
    @GET("getMemberPayOptions")
    Observable<MemberOptionsInfo> getMemberPayOptions(@Header("Authorization") String token);

    //会员充值
    @FormUrlEncoded
    @POST("memberRechargeNew")
    Observable<RechargeInfo> memberRecharge(@Header("Authorization") String token, @Field("payType") String payType, @Field("payOptionId") String payOptionId);

    //获取热门推荐
    @GET("registRecommendation")
    Observable<HotRecommendInfo> getHotRecommends();

    //评论列表
    @FormUrlEncoded
    @POST("commentList")
    Observable<CommentInfo> getCommentList(@Field("userUniqueId") String userUniqueId);

    //评论演员信息
    @FormUrlEncoded
    @POST("comment/actorInfo")
    Observable<CommentActorInfo> getActorInfo(@Field("userUniqueId") String userUniqueId);

    //提交评论
    @FormUrlEncoded
    @POST("comment")
    Observable<CommonEmptyInfo> comment(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("content") String content);

    //回复评论
    @FormUrlEncoded
    @POST("comment/reply")
    Observable<CommonEmptyInfo> reply(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("content") String content, @Field("commentId") String commentId);

    //删除评论
    @FormUrlEncoded
    @POST("comment/deleteComment")
    Observable<CommonEmptyInfo> delComment(@Header("Authorization") String token, @Field("commentId") String commentId);

    //消息未读数
    @GET("user/getUnreadNum")
    Observable<UnreadInfo> getUnreadNum(@Header("Authorization") String token);

    //系统消息
    @GET("user/messageList")
    Observable<SystemMsgInfo> getSystemMsg(@Header("Authorization") String token);

    //购买演员信息
    @FormUrlEncoded
    @POST("user/videoActorInfo")
    Observable<VideoActorInfo> getActor(@Field("userUniqueId") String userUniqueId);

    //喵控推荐
    @GET("user/miaokongRecommend")
    Observable<RecommendMsgInfo> getRecommendMsg(@Header("Authorization") String token);

    //购买消息
    @GET("user/purchaseHistory")
    Observable<BuyMsgInfo> getBuyMsg(@Header("Authorization") String token);

    //关注页
    @FormUrlEncoded
    @POST("home")
    Observable<OtherActorsInfo> getCityActors(@Header("Authorization") String token, @Header("Accept") String accept, @Field("page") String page, @Field("type") String type, @Field("location") String location);

    //经纪人我的关注
    @GET("user/focusAgent")
    Observable<AgentFocusInfo> getFocusAgent(@Header("Authorization") String token, @Query("type") String type);

    //查看更多
    @FormUrlEncoded
    @POST("user/showAlbum")
    Observable<AlbumShowInfo> getDetailAlbums(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("albumType") String albumType);

    //举报
    @FormUrlEncoded
    @POST("user/complain")
    Observable<CommonEmptyInfo> complain(@Header("Authorization") String token, @Field("userUniqueId") String userUniqueId, @Field("complainId") String complainId, @Field("content") String content, @Field("img") String img);

    //粉丝
    @GET("user/fanList")
    Observable<FansInfo> getFansData(@Header("Authorization") String token, @Query("page") String page, @Query("type") String type);

    //访客
    @GET("user/visitRecord")
    Observable<FansInfo> getVisitors(@Header("Authorization") String token, @Query("page") String page, @Query("type") String type);

    //发现热门推荐
    @FormUrlEncoded
    @POST("discoverDetail")
    Observable<FindHotDetailInfo> getFindHotDetail(@Header("Authorization") String token, @Field("page") String page, @Field("type") String type, @Field("tagId") String tagId, @Field("location") String location);

    //反馈
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<CommonEmptyInfo> feedback(@Header("Authorization") String token, @Field("feedback") String feedback);

    //催单
    @FormUrlEncoded
    @POST("user/urge")
    Observable<CommonEmptyInfo> urge(@Header("Authorization") String token, @Field("type") String type, @Field("userUniqueId") String userUniqueId);

    //版本更新
    @FormUrlEncoded
    @POST("updateVersion")
    Observable<VersionInfo> updateVersion(@Field("channel") String channel);

    //获取所有城市和热门城市
    @GET("allCity")
    Observable<CityCompareInfo> getAllCity();

    //获取热门城市
    @GET("hotCity")
    Observable<HotCityInfo> getHotCity();

    //获取热门搜索
    @GET("getHotSearch")
    Observable<HotSearchInfo> getHotSearch();

    //获取绑定状态
    @GET("user/notBindAccountType")
    Observable<BindAccountInfo> getBindAccountStatus(@Header("Authorization") String token);

    //所有已读
    @PUT("user/readAll")
    Observable<CommonEmptyInfo> readAll(@Header("Authorization") String token);
}
