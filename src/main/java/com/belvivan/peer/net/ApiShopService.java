/*
 * Retrofit interface for the shop backend. Two GET lookups send their map entries as query
 * parameters, a form POST charges by payment type and id, and a GET with no arguments checks
 * index/userHasIn.
 */
package com.belvivan.peer.net;

import com.belvivan.common.model.GetPhoneModel;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.model.PayResultModel;
import com.belvivan.common.model.ShopModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiShopService {
    @GET("index/getShopList")
    Observable<ShopModel> getShopList(@QueryMap Map<String, Object> params);

    @GET("index/getOne")
    Observable<GetPhoneModel> getShopOne(@QueryMap Map<String, Object> params);

    /**
     * The payment request goes to index/getPhone and sends the fields "type" and "id".
     */
    @FormUrlEncoded
    @POST("index/getPhone")
    Observable<PayResultModel> pay(@Field("type") String payType,@Field("id") int id);

    @GET("index/userHasIn")
    Observable<HasInModel> checkUserHasIn();
}
