package com.belvivan.common.event;

/**
 * Posted on "changeAddress" after an address is saved; the order screen reloads its address. Carries nothing.
 */
public class ChangeAddressEvent {
}
