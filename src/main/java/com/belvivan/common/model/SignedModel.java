package com.belvivan.common.model;

/**
 * Response for a daily sign-in; nothing reads its data, so only what BaseModel holds is read.
 */
public class SignedModel extends BaseModel {
}
