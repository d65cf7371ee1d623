package com.belvivan.common.model;

/**
 * Response for the old index request; nothing reads its data, so only what BaseModel holds is read.
 */
public class IndexModel extends BaseModel {
}
