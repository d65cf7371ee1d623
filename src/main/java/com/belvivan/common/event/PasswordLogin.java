package com.belvivan.common.event;

/**
 * Posted when a password login succeeded; the first password login screen closes. Carries nothing.
 */
public class PasswordLogin {
}
