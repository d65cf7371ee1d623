/*
 * Joins Api's web base URL with fixed page paths, giving absolute links to agreement, questions,
 * online help and about pages.
 */
package com.belvivan.common.net.config;

public class WebPath {

     //协议
     public static final String  AGREEMENT = Api.BASE_URL_WEB + "out/agreement.html";

     //常见问题
     public static final String  PROBLEM = Api.BASE_URL_WEB + "out/questions.html";

     //在线客服
     public static final String  SERVICE = Api.BASE_URL_WEB + "out/online.html";

     //关于我们
     public static final String  ABOUT = Api.BASE_URL_WEB + "out/about.html";

}
