/*
 * Request body with country, service and operator ids, all passed as strings under underscore
 * names such as country_id.
 */
package com.app.ezeepay.model;

public class GetServiceListRequest {
    private String country_id;
    private String service_id;
    private String operator_id;

    public void setCountry_id(String country_id) { this.country_id = country_id; }
    public void setService_id(String service_id) { this.service_id = service_id; }
    public void setOperator_id(String operator_id) { this.operator_id = operator_id; }
}
