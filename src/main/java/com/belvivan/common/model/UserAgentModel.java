package com.belvivan.common.model;

/**
 * Response for the partner list; nothing reads its data, so only what BaseModel holds is read.
 */
public class UserAgentModel extends BaseModel {
}
