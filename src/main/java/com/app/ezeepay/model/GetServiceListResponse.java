/*
 * Holds a status, a success flag, a message and a Result nested three levels deep: Result wraps
 * GetServiceListResultResponse, which holds a list of Services, each with an int id and a name.
 */
package com.app.ezeepay.model;

import java.util.List;

public class GetServiceListResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private GetServiceListResultResponse getServiceListResponse;

        /**
         * Each level can be null, so callers walk getResult(), then getGetServiceListResponse(),
         * then getServices(), with a check at each step.
         */
        public GetServiceListResultResponse getGetServiceListResponse() { return getServiceListResponse; }

        public static class GetServiceListResultResponse {
            private List<Services> services;

            public List<Services> getServices() { return services; }

            public static class Services {
                private int serviceId;
                private String serviceName;

                public int getServiceId() { return serviceId; }
                public String getServiceName() { return serviceName; }
            }
        }
    }
}
