/*
 * Declares an empty public class with no members and no supertype.
 */
package com.belvivan.circle.address;

public class ProvinceFragment  {
}
