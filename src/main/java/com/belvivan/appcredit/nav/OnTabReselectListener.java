package com.belvivan.appcredit.nav;

/**
 * Callback for a tab that is selected while already current.
 */
public interface OnTabReselectListener {
    /**
     * On tab reselect.
     * <p>
     * This method will be invoked when a tab item is reselected.
     */
    public void onTabReselect();
}
