/*
 * Holds a status, a success flag, a message and a Result that wraps a list of operators, each with
 * an int id and a name. Callers reach the list through getResult().getOperatorListReqponse().
 * Either step can return null, since no field is initialised.
 */
package com.app.ezeepay.model;

import java.util.List;

public class DTHOperatorResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private List<OperatorListReqponse> operatorListReqponse;

        public List<OperatorListReqponse> getOperatorListReqponse() { return operatorListReqponse; }

        public static class OperatorListReqponse {
            private int operatorId;
            private String operatorName;

            public int getOperatorId() { return operatorId; }
            public String getOperatorName() { return operatorName; }
        }
    }
}
