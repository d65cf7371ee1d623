package com.belvivan.common.event;

/**
 * Asks the mine page to reload the user's profile. Carries nothing.
 */
public class NotifyUserEvent {
}
