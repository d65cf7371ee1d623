package com.belvivan.common.model;

/**
 * Response for the app version check; nothing reads its data, so only what BaseModel holds is read.
 */
public class VersionModel extends BaseModel {
}
