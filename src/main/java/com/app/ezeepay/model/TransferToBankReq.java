/*
 * Write-only bank transfer body: destination and source account number and name, a service
 * transaction id, password, ISD code, mobile number, amount, destination bank code and a flag.
 */
package com.app.ezeepay.model;

public class TransferToBankReq {
    private String destAcctNumber;
    private String destAcctName;
    private String srcAcctNumber;
    private String srcAcctName;
    private String serviceTransId;
    private String password;
    /**
     * Written under the key "ISDCode", unlike the "isdCode" used by the OTP requests.
     */
    private String ISDCode;
    private String mobileNo;
    /**
     * Defaults to false if never set.
     */
    private boolean additional;
    /**
     * A string, so it is sent as entered with no numeric check.
     */
    private String amount;
    private String destBankCode;

    public void setDestAcctNumber(String destAcctNumber) { this.destAcctNumber = destAcctNumber; }
    public void setDestAcctName(String destAcctName) { this.destAcctName = destAcctName; }
    public void setSrcAcctNumber(String srcAcctNumber) { this.srcAcctNumber = srcAcctNumber; }
    public void setSrcAcctName(String srcAcctName) { this.srcAcctName = srcAcctName; }
    public void setServiceTransId(String serviceTransId) { this.serviceTransId = serviceTransId; }
    public void setPassword(String password) { this.password = password; }
    public void setISDCode(String ISDCode) { this.ISDCode = ISDCode; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setAdditional(boolean additional) { this.additional = additional; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setDestBankCode(String destBankCode) { this.destBankCode = destBankCode; }
}
