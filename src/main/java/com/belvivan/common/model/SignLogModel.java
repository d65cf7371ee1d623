package com.belvivan.common.model;

/**
 * Response for the sign-in log; nothing reads its data, so only what BaseModel holds is read.
 */
public class SignLogModel extends BaseModel {
}
