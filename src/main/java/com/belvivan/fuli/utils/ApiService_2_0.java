/*
 * Retrofit interface for form-encoded POST endpoints covering a welfare home page, daily sign-in
 * and its log, gold balance and history, a goods shop with delivery address and ordering, and
 * exchange records. Each call returns an RxJava Observable that emits the parsed response model.
 * Seven calls send only a "token" form field, two send a token plus an integer "id", and the rest
 * take a FieldMap. Instances come from NetUtils.getApi in this package.
 */
package com.belvivan.fuli.utils;

import com.belvivan.common.model.AddressModel;
import com.belvivan.common.model.AllGoodsModel;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ExchangeDetailModel;
import com.belvivan.common.model.ExchangeRecordModel;
import com.belvivan.common.model.GoldHerderModel;
import com.belvivan.common.model.GoldListModel;
import com.belvivan.common.model.GoldShopModel;
import com.belvivan.common.model.GoodsDetailModel;
import com.belvivan.common.model.SignHomeModel;
import com.belvivan.common.model.SignLogModel;
import com.belvivan.common.model.SignedModel;
import com.belvivan.common.model.v2_0.HomeEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService_2_0 {
    @FormUrlEncoded
    @POST("newapp/welfare/indexInfo")
    Observable<HomeEntity> getWelfare(@Field("token") String token);

    @FormUrlEncoded
    @POST("newapp/signin/daySign")
    Observable<SignHomeModel> getDaySign(@Field("token") String token);

    @FormUrlEncoded
    @POST("newapp/signin/userSign")
    Observable<SignedModel> userSign(@Field("token") String token);

    @FormUrlEncoded
    @POST("newapp/signin/getUserSignLog")
    Observable<SignLogModel> getSignLog(@Field("token") String token);


    @FormUrlEncoded
    @POST("newapp/signin/getGoldDetail")
    Observable<GoldHerderModel> getGoldDetail(@Field("token") String token);

    /**
     * Every map entry becomes its own form field, so the caller must put the token and any paging
     * keys into the map; Retrofit rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("newapp/signin/getGoldDetailList")
    Observable<GoldListModel> getGoldDetailList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("newapp/goods/getIndexInfo")
    Observable<GoldShopModel> getGoldShopIndexInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("newapp/goods/getAllList")
    Observable<AllGoodsModel> getAllList(@FieldMap Map<String, Object> params);

    /**
     * The int parameter is sent under the form name "id", not under its Java name.
     */
    @FormUrlEncoded
    @POST("newapp/goods/getDetail")
    Observable<GoodsDetailModel> getGoodsDetail(@Field("token") String token, @Field("id") int gid);

    @FormUrlEncoded
    @POST("newapp/goods/getAddress")
    Observable<AddressModel> getAddress(@Field("token") String token);

    @FormUrlEncoded
    @POST("newapp/goods/addAddress")
    Observable<BaseModel> addAddress(@FieldMap Map<String, Object> params);


    /**
     * Returns only the common BaseModel, so the result carries no order-specific fields.
     */
    @FormUrlEncoded
    @POST("newapp/goods/sureOrder")
    Observable<BaseModel> sureOrder(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("newapp/goods/getLogList")
    Observable<ExchangeRecordModel> getLogList(@FieldMap Map<String, Object> params);

    /**
     * The log id is sent as "id", the same field name that getGoodsDetail uses for a goods id.
     */
    @FormUrlEncoded
    @POST("newapp/goods/getLogDetail")
    Observable<ExchangeDetailModel> getLogDetail(@Field("token") String token, @Field("id") int logId);
}
