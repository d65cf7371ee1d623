/*
 * Adds no members, so every field and method comes from BaseModel.
 */
package com.belvivan.common.model;

public class MineMsgModel extends BaseModel {

}
