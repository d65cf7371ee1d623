/*
 * Share result listener; each callback receives an integer result code.
 */
package com.belvivan.common.arouter.provider;

public interface ShareCallBack {

    void onComplete(int wxcode);

    void onError(int errorCode);

    void onCancel(int wxcode);
}
