/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method pairs an HTTP verb and a
 * relative path with the way its arguments are encoded, and returns an RxJava Observable that
 * parses the response into a model class. Form posts use @Field or @FieldMap, reads mostly use
 * @Query, and uploads pass a caller-built MultipartBody as the whole request body. Retrofit
 * generates the implementation, and relative paths resolve against whatever base URL that Retrofit
 * instance was built with. A token travels with a request only when the method declares it as a
 * parameter.
 */
package com.belvivan.common.net.config;

import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CartBean;
import com.belvivan.common.model.CartBean2;
import com.belvivan.common.model.CartBean3;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.model.CircleMsgModel;
import com.belvivan.common.model.CircleReleaseModel;
import com.belvivan.common.model.CityModel;
import com.belvivan.common.model.ComConfigModel;
import com.belvivan.common.model.CommentListModel;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.model.CompanyDetailModel;
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.model.FollowListModel;
import com.belvivan.common.model.FunsListModel;
import com.belvivan.common.model.HeaderModel;
import com.belvivan.common.model.Index20Model;
import com.belvivan.common.model.IndexModel;
import com.belvivan.common.model.LoginModel;
import com.belvivan.common.model.PayResultModel;
import com.belvivan.common.model.ProductAllTypeModel;
import com.belvivan.common.model.ProductDetailModel;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.model.ProductTypeModel;
import com.belvivan.common.model.ReleaseTypeModel;
import com.belvivan.common.model.ReportModel;
import com.belvivan.common.model.RepotCommentModel;
import com.belvivan.common.model.SysMsgModel;
import com.belvivan.common.model.TopModel;
import com.belvivan.common.model.TzDetailModel;
import com.belvivan.common.model.UnKnownModel;
import com.belvivan.common.model.UserHasMsg;
import com.belvivan.common.model.UserMsgModel;
import com.belvivan.common.model.UserOtherInfoModel;
import com.belvivan.common.model.VersionModel;
import com.belvivan.common.model.VinModel;
import com.belvivan.common.model.v2_0.UserIsPatter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {


//    -------------------------------------------other start----------------------------------------------

    @FormUrlEncoded
    @POST("login/send")
    Observable<BaseModel> sendCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("login/login")
    Observable<LoginModel> login(@Field("phone") String phone, @Field("code") String code,@Field("channel") String channel);

    @FormUrlEncoded
    @POST("user/chooseRole")
    Observable<BaseModel> chooseRole(
            @Field("role") String role
    );

    /**
     * 获取上报权限角色类型
     *
     * @return
     */
    @GET("user/getUserHasRole")
    Observable<BaseModel> getUserHasRole();

    /**
     * Paging arguments are primitive ints, so both page and num are always written to the query
     * string. For example, page 2 with num 20 yields ?page=2&num=20 on the GET request.
     * changeMsgStatus below also uses GET with query parameters, even though it changes state.
     */
    @GET("sysmsg/getSysMsg")
    Observable<SysMsgModel> getSysMsg(@Query("page") int page, @Query("num") int num);
    /**
     * 消息列表状态更改
     * @param id
     * @param status
     */
    @GET("sysmsg/changeStatus")
    Observable<BaseModel> changeMsgStatus(@Query("id") String id,
                                      @Query("status") String status);

    /**
     * The token is sent in the form body, not in a header. loadUserMsg and other token-taking
     * posts follow the same pattern, while methods without a token parameter add nothing from this
     * interface.
     */
    @FormUrlEncoded
    @POST("user/getUserHasMsg")
    Observable<UserHasMsg> getUserHasMsg(@Field("token") String token);


    /**
     * 获取用户自己的个人信息
     */
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Observable<UserMsgModel> loadUserMsg(@Field("token") String token);



//    -------------------------------------------other end----------------------------------------------

//    ---------------------------------品牌车型----------------------------------------------

    @FormUrlEncoded
    @POST("car/getCarBrandApp")
    Observable<CartBean> getCarBrand(@Field("token") String token);

    /**
     * The only request field is brand_id, sent as a string even when it holds a number. The
     * response is parsed into CartBean2, a type separate from the brand list's CartBean.
     */
    @FormUrlEncoded
    @POST("car/getCarSeries")
    Observable<CartBean2> getCarSeries(@Field("brand_id") String id);

    /**
     * Mirrors getCarSeries one level down: it sends series_id and parses the reply into CartBean3.
     * Because the parameter is a String, a caller holding a numeric id must convert it first.
     */
    @FormUrlEncoded
    @POST("car/getCarmodels")
    Observable<CartBean3> getCarmodels(@Field("series_id") String id);

//    ---------------------------------品牌车型----------------------------------------------

//    ---------------------------------核车架----------------------------------------------

    @POST("car/getCarVin")
    Observable<VinModel> getCarVin(@Body MultipartBody file);

//    ---------------------------------核车架----------------------------------------------

//--------------------------------------------------------------------------------------------

    @GET
    @Streaming
    Observable<ResponseBody> downLoad(@Url String url);

    @POST("version/androidVersion")
    Observable<VersionModel> checkVersion();

    @POST("user/uploadHead")
    Observable<HeaderModel> upDateImage(@Body MultipartBody file);

    /**
     * Each map entry becomes one form field, and its value is converted with toString. A null key
     * or null value makes Retrofit throw IllegalArgumentException when the request is built, so
     * callers must drop absent values. alterUserMsg below has the same rules for a different path.
     */
    @FormUrlEncoded
    @POST("user/changeRealName")
    Observable<BaseModel> realUserMsg(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/changeData")
    Observable<BaseModel> alterUserMsg(@FieldMap Map<String, Object> map);

    /**
     * 获取用户消息列表
     * @param page
     * @param num
     * @return
     */
    @GET("user/getUserCilList")
    Observable<CircleMsgModel> getCirCleMsg(@Query("page") int page, @Query("num") int num);

//    -------------------------------------------other end----------------------------------------------



    /**
     * 发布动态
     *
     * @param file
     * @return
     */
    @POST("circle/createCircle")
    Observable<CircleReleaseModel> releaseCircle(@Body MultipartBody file);

    /**
     * 图片上传类型
     *
     * @return
     */
    @GET("circle/getAddName")
    Observable<ReleaseTypeModel> getAddName(
            @Query("lat") String lat,
            @Query("lng") String lng
    );

    /**
     * 获取所有圈子
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("circle/getList")
    Observable<CirCleListModel> getCirClreList(@FieldMap Map<String, Object> map);

    /**
     * 获取自己的配件动态
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("circle/getUserTz")
    Observable<CirCleListModel> getUserTz(@FieldMap Map<String, Object> map);

    /**
     * 获取圈子详情
     *
     * @param id
     * @return
     */
    @GET("circle/getTzDetail")
    Observable<TzDetailModel> getTzDetail(
            @Query("id") String id
    );

    /**
     * 获取单个评论详情
     *
     * @param tz_id
     * @return
     */
    @GET("comment/getOneComment")
    Observable<RepotCommentModel> getCommentDetail(
            @Query("id") String id,
            @Query("tz_id") String tz_id,
            @Query("page") int page, @Query("num") int num
    );

    /**
     * 圈子点赞
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("circle/changeZan")
    Observable<ProductListModel> postLove(
            @Field("id") String id
    );

    /**
     * Sends the target id as the single form field and parses only a BaseModel. postLove above
     * posts to a circle path in the same way but parses its reply as ProductListModel.
     */
    @FormUrlEncoded
    @POST("circle/jubao")
    Observable<BaseModel> report(
            @Field("id") String id
    );

    /**
     * 获取用户的联系信息
     *
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/getUserOtherInfo")
    Observable<UserOtherInfoModel> getUserOtherInfo(
            @Field("user_id") String user_id,
            @Field("ismy") String ismy
    );

    /**
     * 获取置顶
     *
     * @return
     */
    @GET("circle/getTopList")
    Observable<TopModel> getTopList();

    /**
     * 关注用户/取消关注用户
     *
     * @param user_id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("user/followUser")
    Observable<BaseModel> followUser(
            @Field("user_id") String user_id,
            @Field("type") String type
    );

    /**
     * 获取粉丝用户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/getUserFenList")
    Observable<FunsListModel> getFunsUser(@FieldMap Map<String, Object> map);

    /**
     * 获取关注用户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/getUserFollowList")
    Observable<FollowListModel> getFollowUser(@FieldMap Map<String, Object> map);

    /**
     * 上传手机号
     *
     * @param phones
     * @return
     */
    @FormUrlEncoded
    @POST("user/putPhones")
    Observable<BaseModel> pushPhones(
            @Field("phones") String phones
    );

//    -------------------------------------------other end----------------------------------------------

//    ---------------------------------address----------------------------------------------

    /**
     * 获取地址
     *
     * @return
     */
    @GET("circle/getAreaList")
    Observable<CityModel> getAddress();

//    ---------------------------------address----------------------------------------------

//    ---------------------------------配件----------------------------------------------

    /**
     * 获取配件分类
     *
     * @return
     */
    @GET("circleproduct/getType")
    Observable<ProductTypeModel> getProductType();

    /**
     * 获取配件所有分类
     *
     * @return
     */
    @GET("circleproduct/getAllType")
    Observable<ProductAllTypeModel> getAllProductType();

    /**
     * 对商品进行拥有/意向操作
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("circleproduct/addProduct")
    Observable<BaseModel> addProduct(@FieldMap Map<String, Object> map);

    /**
     * 获取商品上传类型
     *
     * @return
     */
    @GET("circle/getProduct")
    Observable<ReleaseTypeModel> getProductReleaseType();

    /**
     * 获取商品
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("circleproduct/getProductList")
    Observable<ProductListModel> getProductList(@FieldMap Map<String, Object> map);

    @GET("circleproduct/getProductDetail")
    Observable<ProductDetailModel> getProductDetail(
            @Query("id") String id
    );

    /**
     * 获取未进行入库信息数据
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("circleproduct/getSB")
    Observable<UnKnownModel> getUnKnownData(
            @Field("token") String token
    );

    /**
     * 获取用户配件
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("circleproduct/getUserPdList")
    Observable<ProductListModel> getUserPd(@FieldMap Map<String, Object> map);

//    ---------------------------------配件----------------------------------------------

//    ---------------------------------评论----------------------------------------------

    /**
     * 获取评论
     *
     * @param id
     * @param page
     * @param num
     * @return
     */
    @GET("comment/getCommentList")
    Observable<CommentListModel> getCommentList(@Query("id") String id,
                                                @Query("page") int page, @Query("num") int num);

    /**
     * 对动态进行回复
     *
     * @param id
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("comment/pushComment")
    Observable<ReportModel> pushComment(@Field("id") String id,
                                        @Field("content") String content
    );


    /**
     * 回复评论
     *
     * @param id
     * @param pid
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("comment/replyComment")
    Observable<ReportModel> replyComment(@Field("id") String id,
                                         @Field("pid") String pid,
                                         @Field("content") String content
    );


//    ---------------------------------评论----------------------------------------------

//---------------------------------新首页-----------------------------------

    @GET("index/getIndexInfo")
    Observable<IndexModel> loadIndexData();

    /**
     * 获取企业列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("company/getCompList")
    Observable<CompanyListModel> getCompanyList(@FieldMap Map<String, Object> map);

    /**
     * 获取配置类表
     *
     * @return
     */
    @GET("company/getComConfig")
    Observable<ComConfigModel> getCompanyConfig();

    /**
     * 企业认证
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("company/authComp")
    Observable<BaseModel> companyAuth(@FieldMap Map<String, Object> map);

    /**
     * 获取企业端认证状态
     *
     * @return
     */
    @GET("company/getStatus")
    Observable<BaseModel> getCompanyAuthStatus();

    /**
     * 获取企业端认证信息详情
     *
     * @return
     */
    @GET("company/getCompDetail")
    Observable<CompanyDetailModel> getCompanyDetail();

    /**
     * 上传图片
     *
     * @param file
     * @return
     */
    @POST("company/uploadComp")
    Observable<BaseModel> companyUpLoad(@Body MultipartBody file);

    /**
     * 支付配件
     *
     * @param type
     * @param phone_id
     * @return
     */
    @FormUrlEncoded
    @POST("index/getPhoneCompany")
    Observable<PayResultModel> pay(@Field("type") String type,
                                   @Field("id") int phone_id);

    /**
     * 换一批配件
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("index/getNewIndex")
    Observable<Index20Model> loadIndex20Data(
            @Field("token") String token
    );

//---------------------------------新首页-----------------------------------

    /**
     * 新版本流通市场
     *
     * @param map
     * @return
     */
    @POST("index/getListByUser")
    Observable<CommunityListModel> getListByUser(@QueryMap Map<String, Object> map);

    /**
     *
     * @param type
     * @param mark
     * @return
     */
    @POST("mark/upMark")
    Observable<BaseModel> upMark(@Query("type") String type,
                                 @Query("mark") String mark);

    /**
     * 获取所属企业
     *
     * @param map
     * @return
     */
    @POST("company/getUserCompany")
    Observable<CompanyListModel> getUserCompany(@QueryMap Map<String, Object> map);

    /**
     * 上传图片
     *
     * @return
     */
    @POST("upload/uploadImg")
    Observable<HeaderModel> uploadImg(@Body MultipartBody file);
    //用户是否为大V
    @FormUrlEncoded
    @POST("newapp/report/userIsPatter")
    Observable<UserIsPatter> userIsPatter(
            @Field("token") String token
    );
}
