package com.belvivan.common.model;

/**
 * Response for a user's followers; nothing reads its data, so only what BaseModel holds is read.
 */
public class FunsListModel extends BaseModel {
}
