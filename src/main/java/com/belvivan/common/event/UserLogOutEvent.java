package com.belvivan.common.event;

/**
 * Login state change: logIn is true when the user logged in, false when logged out.
 */
public class UserLogOutEvent {
    /**
     * Despite the class name, true means logged in.
     */
    private boolean logIn;

    public UserLogOutEvent(boolean logIn) {
        this.logIn = logIn;
    }

    public boolean isLogIn() {
        return logIn;
    }
}
