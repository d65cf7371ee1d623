/*
 * Declares the community service's HTTP endpoints as a Retrofit interface, and NetUtils builds its
 * implementation against the community base URL. Methods that take a map send every entry as a URL
 * query parameter, even on POST. The @FormUrlEncoded methods send their @Field values, mostly the
 * login token, in a form body. Each call yields an RxJava Observable that a caller subscribes to,
 * as SearchFragment does through NetUtils.subScribe.
 */
package com.torbetor.community.net;

import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommunityCommentMedol;
import com.belvivan.common.model.CommunityDetailModel;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.model.CommunityListTypeModel;
import com.belvivan.common.model.GetPhoneModel;
import com.belvivan.common.model.HotSearchModel;
import com.belvivan.common.model.PushCommunityModel;
import com.belvivan.common.model.ReportModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths are relative, so each one resolves against the base URL given when NetUtils creates the
 * Retrofit instance.
 */
public interface ApiCommunityService {
    /**
     * 获取帖子列表
     */
    @POST("index/getList")
    Observable<CommunityListModel>  getList(@QueryMap Map<String,Object> map);

    /**
     * 用户的帖子列表
     */
    @POST("index/getUserList")
    Observable<CommunityListModel>  getUserList(@QueryMap Map<String,Object> map);

    /**
     * Uses the same response model as getCommentList, and its map goes into the query string with
     * no form body.
     */
    @POST("index/getOneComment")
    Observable<CommunityCommentMedol> getOneComment(@QueryMap Map<String, Object> map);

    /**
     * 删除帖子
     */
    @FormUrlEncoded
    @POST("index/delCommunity")
    Observable<BaseModel> deleteCommunity(@Field("token") String token, @Field("id") int id);

    /**
     * 获取帖子发布类型
     */
    @FormUrlEncoded
    @POST("index/getAppTypeList")
    Observable<CommunityListTypeModel> getAppTypeList(@Field("token") String token);

    /**
     * 获取帖子详情
     */
    @POST("index/getTzAppDetail")
    Observable<CommunityDetailModel> getTzAppDetail(@QueryMap Map<String, Object> map);

    /**
     * 点赞
     */
    @POST("index/changeZan")
    Observable<BaseModel> changeZan(@QueryMap Map<String, Object> map);

    /**
     * 获取评论列表
     */
    @POST("index/getCommentList")
    Observable<CommunityCommentMedol> getCommentList(@QueryMap Map<String, Object> map);

    /**
     * 评论
     */
    @POST("index/pushComment")
    Observable<ReportModel> pushComment(@QueryMap Map<String, Object> map);

    /**
     * 回复
     */
    @POST("index/replyComment")
    Observable<ReportModel> replyComment(@QueryMap Map<String, Object> map);

    /**
     * Returns the hot search keywords, which SearchFragment reads from the model's data as a list
     * of strings.
     */
    @FormUrlEncoded
    @POST("index/getSearchKey")
    Observable<HotSearchModel> getSearchKey(@Field("token") String token);

    /**
     * 获取发布页地址
     */
    @FormUrlEncoded
    @POST("index/getFbUrl")
    Observable<PushCommunityModel> getFbUrl(@Field("token") String token);

    /**
     * The only GET endpoint here: the map entries form the query string of index/getOne, and the
     * reply is parsed as GetPhoneModel.
     */
    @GET("index/getOne")
    Observable<GetPhoneModel> getShopOne(@QueryMap Map<String, Object> map);

}
