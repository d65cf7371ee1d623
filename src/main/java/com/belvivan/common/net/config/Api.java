/*
 * Builds server base URLs from the app.base.url system property, falling back to a fixed default,
 * then appends mobile/, community/ or shop/.
 */
package com.belvivan.common.net.config;

public class Api {
    public static final String IP = System.getProperty("app.base.url", "https://api.example/");

    public static final String BASE_URL_WEB = IP;
    public static final String BASE_URL = BASE_URL_WEB + "mobile/";
    public static final String BASE_URL_COMMUNITY = BASE_URL_WEB+ "community/";
    public static final String BASE_URL_USER = IP + "shop/";
    public static final String BASE_URL_SHOP = IP + "shop/";



}
