/*
 * Declares the report calls as form-encoded POSTs returning RxJava Observables. NetUtils.getApi()
 * turns the declarations into a live service. List queries take a field map, while the delete
 * calls and getProductList name their fields one by one.
 */
package com.belvivan.appcredit.utils;

import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ProductModel;
import com.belvivan.common.model.ReportBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Report endpoints, on the root URL beside newapp/report/userIsPatter.
 */
public interface ApiReportService {
    /**
     * "我查询的": page, num, type (0 = all) and token.
     */
    @FormUrlEncoded
    @POST("newapp/report/getReportList")
    Observable<ReportBean> getReportList(@FieldMap Map<String, Object> params);

    /**
     * "授权给我的", same fields.
     */
    @FormUrlEncoded
    @POST("newapp/report/getPatterList")
    Observable<ReportBean> getPatterList(@FieldMap Map<String, Object> params);

    /**
     * Sends id and token as form fields; the answer is only the base status model.
     */
    @FormUrlEncoded
    @POST("newapp/report/deleteReport")
    Observable<BaseModel> deleteReport(@Field("id") int id, @Field("token") String token);

    /**
     * The same form as deleteReport, but posted to the patter-report path.
     */
    @FormUrlEncoded
    @POST("newapp/report/deletePatterReport")
    Observable<BaseModel> deletePatterReport(@Field("id") int id, @Field("token") String token);

    /**
     * The report types of the filter sheet.
     */
    @FormUrlEncoded
    @POST("newapp/report/getProductList")
    Observable<ProductModel> getProductList(@Field("token") String token);
}
