package com.belvivan.common.model;

/**
 * Response for the users one follows; nothing reads its data, so only what BaseModel holds is read.
 */
public class FollowListModel extends BaseModel {
}
