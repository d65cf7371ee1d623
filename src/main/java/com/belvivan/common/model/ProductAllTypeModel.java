package com.belvivan.common.model;

/**
 * Response for all product types; nothing reads its data, so only what BaseModel holds is read.
 */
public class ProductAllTypeModel extends BaseModel {
}
