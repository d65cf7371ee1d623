/*
 * Retrofit service for shop and find endpoints, each returning an RxJava Observable of the parsed
 * model. Form-encoded methods send their @Field values in the request body. Methods taking a
 * @QueryMap put every map entry into the URL query, the POST ones included.
 */
package com.torbetor.find.net;

import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ChooseBusinessTypeModel;
import com.belvivan.common.model.FindIndexModel;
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

    @FormUrlEncoded
    @POST("index/hasChooseType")
    Observable<ChooseBusinessTypeModel> getBusinessTypeList(@Field("token") String token);

    @GET("index/getShopList")
    Observable<ShopModel> getShopList(@QueryMap Map<String, Object> map);

    /**
     * A POST without a form body: the map entries travel in the query string.
     */
    @POST("index/upUserLocation")
    Observable<BaseModel> upUserLocation(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("index/userHasIn")
    Observable<HasInModel> checkUserHasIn(@Field("token") String token);

    @POST("index/chooseYw")
    Observable<BaseModel> postBusiness(@QueryMap Map<String, Object> map);

    @GET("index/getOne")
    Observable<GetPhoneModel> getShopOne(@QueryMap Map<String, Object> map);

    /**
     * type and id are sent as form fields, and the reply is parsed as a PayResultModel.
     */
    @FormUrlEncoded
    @POST("index/getPhone")
    Observable<PayResultModel> pay(@Field("type") String type, @Field("id") int id);

    @FormUrlEncoded
    @POST("find/getlist")
    Observable<FindIndexModel> getFindIndex(@Field("token") String token);



}
