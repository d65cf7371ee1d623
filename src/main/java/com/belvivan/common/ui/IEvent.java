/*
 * Login and logout callbacks that ActivityObserver delivers to subscribed activities.
 */
package com.belvivan.common.ui;

public interface IEvent {

    void eventLogIn();

    void eventLogOut();
}
