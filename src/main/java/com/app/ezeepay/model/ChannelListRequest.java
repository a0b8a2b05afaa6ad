/*
 * Request body holding a single service category id, passed as a string.
 */
package com.app.ezeepay.model;

public class ChannelListRequest {
    private String serviceCategoryId;

    public void setServiceCategoryId(String serviceCategoryId) { this.serviceCategoryId = serviceCategoryId; }
}
