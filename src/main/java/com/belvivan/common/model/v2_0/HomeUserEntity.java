/*
 * Plain holder for a user block: name, header and background picture strings, money text with its
 * message, a button label and URL, an int moneyType with its URL, a HomePopupModel, a partner flag
 * and a list of NameAndMoney banner entries. It extends nothing, and no method validates or
 * defaults a value, so references start null, moneyType starts at 0 and the flag starts false.
 */
package com.belvivan.common.model.v2_0;

import com.belvivan.common.model.HomePopupModel;

import java.util.List;

public class HomeUserEntity{



    private String userHeaderUrl;

    private String userName;

    private String bgPic;

    /**
     * userMoney is a String, so any sum or comparison needs the caller to parse it first.
     */
    private String  userMoney;

    private String  moneyMsg;

    private String buttonMsg;

    private String buttonurl;

    private int moneyType;

    private String moneyUrl;

    /**
     * tc holds a HomePopupModel, the same type that Index20Model.DataBean stores as pPopup.
     */
    private HomePopupModel tc;
    //是不是合伙人
    private boolean isPartner;

    private List<NameAndMoney> adBanner;

    public HomePopupModel getTc() {
        return tc;
    }

    public void setTc(HomePopupModel tc) {
        this.tc = tc;
    }

    public String getButtonurl() {
        return buttonurl;
    }

    public void setButtonurl(String buttonurl) {
        this.buttonurl = buttonurl;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg = buttonMsg;
    }

    /**
     * Because the field is named isPartner, the getter is isPartner() and the setter is
     * setPartner, so under JavaBeans naming the property is partner, not isPartner.
     */
    public boolean isPartner() {
        return isPartner;
    }

    public void setPartner(boolean partner) {
        isPartner = partner;
    }

    public List<NameAndMoney> getAdBanner() {
        return adBanner;
    }

    public void setAdBanner(List<NameAndMoney> adBanner) {
        this.adBanner = adBanner;
    }

    public String getUserHeaderUrl() {
        return userHeaderUrl;
    }

    public void setUserHeaderUrl(String userHeaderUrl) {
        this.userHeaderUrl = userHeaderUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getMoneyMsg() {
        return moneyMsg;
    }

    public void setMoneyMsg(String moneyMsg) {
        this.moneyMsg = moneyMsg;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public String getMoneyUrl() {
        return moneyUrl;
    }

    public void setMoneyUrl(String moneyUrl) {
        this.moneyUrl = moneyUrl;
    }
}
