package com.belvivan.common.web;

/**
 * Native actions a web page can request. WebImpl forwards each script call to an implementation of
 * this. The four openPhotoOrAlbum overloads differ only in which of needCut and tag are given.
 */
public interface IWeb {


    void exit(); //退出登录

    void userNotLogin(); //用户未登录

    void pay(int payType,String orderNum,String productId); //支付

    void downLoadImage(String path); //保存图片

    void call(String phone);//拨打电话

    String getUserInfo();//获取用户信息

    void save(String key,String value);//缓存信息

    String getValue(String key);//获取缓存值

    void startActivity(String url); //打开原生页面

    void closeActivity(); //关闭原生页面

    void showMessage(String msg); //显示toast

    void showLoadingDialog(boolean isLoading);//显示加载对话框

    String getDeviceInfo(); //获取设备信息

    void openPhotoOrAlbum(boolean isPhoto);//拍照或从相册选图

    /**
     * Same as the single-argument form, plus whether the picked image is compressed.
     */
    void openPhotoOrAlbum(boolean isPhoto,boolean needCut); //是否压缩图片

    void openPhotoOrAlbum(boolean isPhoto,int tag);  //tag为1时识别车架号，否则上传图片

    void openPhotoOrAlbum(boolean isPhoto,boolean needCut,int tag); //是否压缩图片,以及图片的用途

    void share(int type,String title,String description,String link,String imagesPath); //分享

    void copyUrl(String inviteLink); //复制链接

    void upDataHasInState(); //更新进行中的数据

    void chooseCar();  //选车

    void showQRCode(String code); //展示二维码

    void becomePartner(); //成为合伙人

    void rightTopButton(String title,String url); //设置右上角按钮

    void goToReportList(boolean isAdd);  //新增了报告时通知列表刷新，否则跳转到报告列表

    void changeTitle(boolean isReverse,String title); //设置app顶部title

    void saveImage(String url); //保存分享图片
}
