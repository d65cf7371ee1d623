package com.belvivan.common.model;

/**
 * Response with a circle post's details; only its code and msg are read.
 */
public class TzDetailModel extends BaseModel {
}
