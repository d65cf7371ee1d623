package com.belvivan.common.model;

/**
 * Response for the daily sign-in page; nothing reads its data, so only what BaseModel holds is
 * read.
 */
public class SignHomeModel extends BaseModel {
}
