/*
 * Exposes native actions to page scripts: each method marked @JavascriptInterface can be called
 * from the page and passes its arguments unchanged to the wrapped IWeb. When no IWeb was given,
 * each void method does nothing and each String method returns null to the page. Two-argument
 * openPhotoOrAlbum calls take a detour: the page can only reach the String form, which parses its
 * second argument and picks the unannotated boolean or int overload.
 */
package com.belvivan.common.web;

import android.webkit.JavascriptInterface;

public class WebImpl {

    /**
     * The only state. The constructor sets it once and it may be null, which is why every
     * forwarder checks it before the call.
     */
    IWeb iWeb;

    public WebImpl(IWeb iWeb) {
        this.iWeb = iWeb;
    }

    /**
     * Script calls reach these methods on the WebView's background thread, not the main thread, so
     * IWeb implementations that touch views must switch threads themselves.
     */
    @JavascriptInterface
    public void exit(){
        if(iWeb!=null){
            iWeb.exit();
        }
    }

    @JavascriptInterface
    public void userNotLogin(){
        if(iWeb!=null){
            iWeb.userNotLogin();
        }
    }

    @JavascriptInterface
    public void pay(int payType,String orderNum,String productId){
        if(iWeb!=null){
            iWeb.pay(payType,orderNum,productId);
        }
    }

    @JavascriptInterface
    public void downLoadImage(String path) {
        if(iWeb!=null){
            iWeb.downLoadImage(path);
        }
    }

    @JavascriptInterface
    public void call(String phone) {
        if(iWeb!=null){
            iWeb.call(phone);
        }
    }

    /**
     * Returns the implementation's string as is; without an IWeb the page gets null.
     */
    @JavascriptInterface
    public String getUserInfo() {
        if(iWeb!=null){
            return iWeb.getUserInfo();
        }
        return null;
    }

    @JavascriptInterface
    public void save(String key, String value) {
        if(iWeb!=null){
            iWeb.save(key,value);
        }
    }

    @JavascriptInterface
    public String getValue(String key) {
        if(iWeb!=null){
            return iWeb.getValue(key);
        }
        return null;
    }

    @JavascriptInterface
    public void startActivity(String url) {
        if(iWeb!=null){
            iWeb.startActivity(url);
        }
    }

    @JavascriptInterface
    public void closeActivity() {
        if(iWeb!=null){
            iWeb.closeActivity();
        }
    }

    @JavascriptInterface
    public void showMessage(String msg) {
        if(iWeb!=null){
            iWeb.showMessage(msg);
        }
    }

    @JavascriptInterface
    public void showLoadingDialog(boolean isLoading) {
        if(iWeb!=null){
            iWeb.showLoadingDialog(isLoading);
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        if(iWeb!=null){
            return iWeb.getDeviceInfo();
        }
        return null;
    }

    @JavascriptInterface
    public void openPhotoOrAlbum(boolean isPhoto) {
        if(iWeb!=null){
            iWeb.openPhotoOrAlbum(isPhoto);
        }
    }

    /**
     * The page's bridge finds a method by name and argument count only, so the page sees this one
     * two-argument form; its second argument comes as text: "true"/"false" is needCut, a number
     * is tag.
     */
    @JavascriptInterface
    public void openPhotoOrAlbum(boolean isPhoto, String needCutOrTag) {
        // Only the exact lowercase texts match. "false" gives needCut false and "1" goes to
        // parseInt and becomes tag 1, while "True", null or "abc" make Integer.parseInt throw
        // NumberFormatException.
        if ("true".equals(needCutOrTag) || "false".equals(needCutOrTag)) {
            openPhotoOrAlbum(isPhoto, Boolean.parseBoolean(needCutOrTag));
        } else {
            openPhotoOrAlbum(isPhoto, Integer.parseInt(needCutOrTag));
        }
    }

    /**
     * Not annotated, so page scripts cannot call it; it is reached only through the String
     * overload above.
     */
    public void openPhotoOrAlbum(boolean isPhoto, int tag) {
        if(iWeb!=null){
            iWeb.openPhotoOrAlbum(isPhoto,tag);
        }
    }

    /**
     * Also hidden from scripts; the String overload reaches it when the text is true or false.
     */
    public void openPhotoOrAlbum(boolean isPhoto, boolean needCut) {
        if(iWeb!=null){
            iWeb.openPhotoOrAlbum(isPhoto,needCut);
        }
    }

    /**
     * Annotated, so scripts can pass needCut and tag together here without any text parsing. Its
     * three-argument count keeps it apart from the String form.
     */
    @JavascriptInterface
    public void openPhotoOrAlbum(boolean isPhoto, boolean needCut, int tag) {
        if(iWeb!=null){
            iWeb.openPhotoOrAlbum(isPhoto,needCut,tag);
        }
    }

    @JavascriptInterface
    public void share(int type, String title, String description, String link, String imagesPath) {
        if(iWeb!=null){
            iWeb.share(type,title,description,link,imagesPath);
        }
    }

    @JavascriptInterface
    public void copyUrl(String inviteLink) {
        if(iWeb!=null){
            iWeb.copyUrl(inviteLink);
        }
    }

    @JavascriptInterface
    public void upDataHasInState() {
        if(iWeb!=null){
            iWeb.upDataHasInState();
        }
    }

    @JavascriptInterface
    public void chooseCar() {
        if(iWeb!=null){
            iWeb.chooseCar();
        }
    }

    @JavascriptInterface
    public void showQRCode(String code){
        if(iWeb!=null){
            iWeb.showQRCode(code);
        }
    }

    @JavascriptInterface
    public void becomePartner(){
        if(iWeb!=null){
            iWeb.becomePartner();
        }
    }

    @JavascriptInterface
    public void rightTopButton(String title,String url){
        if(iWeb!=null){
            iWeb.rightTopButton(title,url);
        }
    }

    @JavascriptInterface
    public void goToReportList(boolean isAdd){
        if(iWeb!=null){
            iWeb.goToReportList(isAdd);
        }
    }

    @JavascriptInterface
    public void changeTitle(boolean isReverse,String title){
        if(iWeb!=null){
            iWeb.changeTitle(isReverse,title);
        }
    }

    @JavascriptInterface
    public void saveImage(String url){
        if(iWeb!=null){
            iWeb.saveImage(url);
        }
    }

}
