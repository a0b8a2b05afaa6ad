/*
 * Holds a status code, a success flag, a message and a list of result entries, each carrying a
 * single image URL. The list stays null unless something assigns it.
 */
package com.app.ezeepay.model;

import java.util.ArrayList;

public class BannerImagesResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private ArrayList<ResultBean> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public ArrayList<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String imageUrl;

        public String getImageUrl() { return imageUrl; }
    }
}
