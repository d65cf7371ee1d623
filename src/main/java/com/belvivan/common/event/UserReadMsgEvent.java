package com.belvivan.common.event;

/**
 * Unread message state, posted when it changes; haveMsg is false once the messages are read.
 */
public class UserReadMsgEvent {
    /**
     * Fixed at construction; post a new event for each change.
     */
    private boolean haveMsg;

    public UserReadMsgEvent(boolean haveMsg) {
        this.haveMsg = haveMsg;
    }
}
