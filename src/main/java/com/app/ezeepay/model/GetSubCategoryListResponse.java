/*
 * Holds a status, a success flag, a message and a list of sub-categories, each with an int id and
 * a category name. Unlike most response items here, both item fields have setters, so a caller can
 * change entries or build new ones.
 */
package com.app.ezeepay.model;

import java.util.List;

public class GetSubCategoryListResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private List<ResultItem> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private int subCategoryId;
        private String categoryName;

        public int getSubCategoryId() { return subCategoryId; }
        public void setSubCategoryId(int subCategoryId) { this.subCategoryId = subCategoryId; }
        public String getCategoryName() { return categoryName; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    }
}
