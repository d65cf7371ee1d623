/*
 * Declares the Retrofit endpoints that NetUtils.getApi binds to the Api.BASE_URL_SHOP base URL.
 * The two GET calls send every map entry as a query parameter, and the two POST calls send
 * form-encoded fields.
 */
package com.belvivan.user.net;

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
    Observable<ShopModel> getShopList(@QueryMap Map<String, Object> map);

    @GET("index/getOne")
    Observable<GetPhoneModel> getShopOne(@QueryMap Map<String, Object> map);

    /**
     * The int id is written into the form body as its decimal text, next to the type string.
     */
    @FormUrlEncoded
    @POST("index/getPhone")
    Observable<PayResultModel> pay(@Field("type") String type, @Field("id") int id);

    @FormUrlEncoded
    @POST("index/userHasIn")
    Observable<HasInModel> checkUserHasIn(@Field("token") String token);
}
