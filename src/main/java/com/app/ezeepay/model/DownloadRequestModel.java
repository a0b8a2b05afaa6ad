/*
 * Request body with a download type, a transaction type and a date range given as two strings. The
 * date format is left to the caller and is not checked here.
 */
package com.app.ezeepay.model;

public class DownloadRequestModel {
    private int downloadType;
    private int transactionType;
    private String dateFrom;
    private String dateTo;

    public void setDownloadType(int downloadType) { this.downloadType = downloadType; }
    public void setTransactionType(int transactionType) { this.transactionType = transactionType; }
    public void setDateFrom(String dateFrom) { this.dateFrom = dateFrom; }
    public void setDateTo(String dateTo) { this.dateTo = dateTo; }
}
