/*
 * Declares a class with no members.
 */
package com.belvivan.peer;

public class Main {

}
