/*
 * Write-only request carrying one main category id, zero if unset.
 */
package com.app.ezeepay.model;

public class SubCategoryRequest {
    private int mainCategoryId;

    public void setMainCategoryId(int mainCategoryId) { this.mainCategoryId = mainCategoryId; }
}
