/*
 * OkHttp interceptor that adds client fields to outgoing requests before they proceed.
 * Form-encoded POST bodies are rebuilt with version, versiontype and, when missing, the user's
 * token. GET requests get a token query parameter appended to the URL. Other methods, and POST
 * bodies that are not a FormBody, pass through unchanged. The user service is looked up through
 * ARouter on each request, and token values are masked in the logs.
 */
package com.belvivan.common.net;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.provider.MineUserService;
import com.leo.sys.utils.LogUtil;

import java.io.IOException;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request =chain.request();
        return chain.proceed(initRequest(request));
    }


    private Request initRequest(Request request) {
        // service may be null (no user module): then no version and no token are added.
        MineUserService service= (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        // The method name is compared in upper case, so a lower-case name also matches.
        if (request.method().toUpperCase().equals(METHOD_POST)) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder formBuilder;
                FormBody formBody = (FormBody) request.body();
                // The form is rebuilt from scratch, so the added fields come first: a body of
                // page=2 becomes version, versiontype=android, page=2, then token.
                formBuilder = new FormBody.Builder();
                LogUtil.v("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
                LogUtil.v("║ - request body");
                if (service != null) {
                    LogUtil.v("║ - version:" + service.getVersionCode());
                    formBuilder.add("version", String.valueOf(service.getVersionCode()));
                }
                LogUtil.v("║ - versiontype:android");
                formBuilder.add("versiontype","android");
                // An empty form gets only version and versiontype, because the token step sits
                // inside this size check.
                if (formBody.size() > 0) {
                    boolean  isToken=false;
                    for (int i = 0; i < formBody.size(); i++) {
                        // An existing token field, matched by exact name, keeps its value, and no
                        // second token is added.
                        if (formBody.name(i).equals("token")){
                            isToken=true;
                        }
                        LogUtil.v("║ - " + formBody.name(i) + ":" + ("token".equals(formBody.name(i)) ? "***" : formBody.value(i)));
                        formBuilder.add(formBody.name(i), formBody.value(i));
                    }
                    if (!isToken&&service!=null){
                        LogUtil.v("║ - " + "token" + ":" + "***");
                        formBuilder.add("token",service.getToken());
                    }
                }

                LogUtil.v("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
                Request.Builder requestBuilder = request.newBuilder();
                // Only the body changes; the method, URL and headers carry over from newBuilder.
                requestBuilder.url(request.url());
                requestBuilder.method(request.method(), formBuilder.build());
                request = requestBuilder.build();
            }
        }else  if (request.method().toUpperCase().equals(METHOD_GET)) {
            Set<String> queryParameterNames = request.url().queryParameterNames();
            // Whether a query string exists decides the separator: /list?page=2 becomes
            // /list?page=2&token=..., and /list becomes /list?token=....
            String url= request.url()+"";
            if (queryParameterNames.size()>0){
                boolean  isToken=false;
                for (String name : queryParameterNames) {
                    if (name.equals("token"))
                        isToken=true;
                }
                if (!isToken&&service!=null){
                    url=url + "&token="+service.getToken();
                }
            }else {
                if (service!=null)
                url=url + "?token="+service.getToken();
            }
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(url);
            // The log masks each token value up to the next ampersand.
            LogUtil.e(url.replaceAll("token=[^&]*", "token=***"));
            // A GET carries no body, so null is passed.
            requestBuilder.method(request.method(), null);
            request = requestBuilder.build();
        }
        return request;
    }

}
