package com.app.ezeepay.interfaces;

/**
 * Travels by name() in the "PAYSERVICES" extra, so the constants must keep their exact spelling.
 */
public enum PayServices {
    AIRTIME,
    GENERAL,
    ISP,
    MOBILEMONEY,
    MERCHANT,
    EDSA,
    /**
     * Mixed case is part of the name() value and must not change.
     */
    InternationalRecharge,
    InternationalDTHRecharge
}
