/*
 * Holds a status, a success flag, a message and a Result that wraps a list of products. Each
 * product has a string id, a name and three price strings.
 */
package com.app.ezeepay.model;

import java.util.List;

public class DTHProductListResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private List<ProductListDisplayResponse> productListDisplayResponse;

        public List<ProductListDisplayResponse> getProductListDisplayResponse() { return productListDisplayResponse; }

        public static class ProductListDisplayResponse {
            /**
             * product_id keeps its underscore form, and its getter is getProduct_id.
             */
            private String product_id;
            private String productName;
            /**
             * amountInLe, amountInLocalCountry and amountInUsd are all strings. Callers must parse
             * them before any arithmetic, and the class does not check that the three agree.
             */
            private String amountInLe;
            private String amountInLocalCountry;
            private String amountInUsd;

            public String getProduct_id() { return product_id; }
            public String getProductName() { return productName; }
            public String getAmountInLe() { return amountInLe; }
            public String getAmountInLocalCountry() { return amountInLocalCountry; }
            public String getAmountInUsd() { return amountInUsd; }
        }
    }
}
