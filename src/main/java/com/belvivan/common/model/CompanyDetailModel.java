/*
 * Declares no members of its own, so everything comes from BaseModel.
 */
package com.belvivan.common.model;

public class CompanyDetailModel extends BaseModel {
}
