/*
 * Declares the Retrofit endpoints that NetUtils.getBaseApi binds to the Api.IP base URL: login,
 * password reset, user info, partner list and background picture. Every method posts a
 * form-encoded body and returns an RxJava Observable of the parsed model, which callers pass to
 * NetUtils.subScribe.
 */
package com.belvivan.user.net;

import com.belvivan.common.bean.PrepareLoginModel;
import com.belvivan.common.model.LoginModel;
import com.belvivan.common.model.User20Model;
import com.belvivan.common.model.UserAgentModel;
import com.belvivan.common.model.UserQRBgPicModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiBaseService {

    @FormUrlEncoded
    @POST("partner/index/getUserBgPic")
    Observable<UserQRBgPicModel> getUserBgPic(@Field("id") String id, @Field("token") String token);

    @FormUrlEncoded
    @POST("mobile/login/passPwdLogin")
    Observable<LoginModel> passWordLogin(@Field("phone")String phone, @Field("pwd")String pwd, @Field("channel")String channel);

    @FormUrlEncoded
    @POST("mobile/login/passlogin")
    Observable<PrepareLoginModel> prepareLogin(@Field("phone")String phone, @Field("channel")String channel);

    /**
     * Each map entry is sent as its own form field, so the caller chooses both the field names and
     * their values.
     */
    @FormUrlEncoded
    @POST("partner/user/getPartnerList")
    Observable<UserAgentModel> getPartnerList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("partner/user/getCenterInfo")
    Observable<User20Model> getUserInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("mobile/login/forgetPwd")
    Observable<LoginModel> forgetPassword(@Field("phone")String phone, @Field("pwd")String pwd, @Field("code")String code);

}
