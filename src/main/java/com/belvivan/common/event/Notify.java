package com.belvivan.common.event;

/**
 * Posted on "notify" when the web page added a report; the report list reloads. Carries nothing.
 */
public class Notify {
}
