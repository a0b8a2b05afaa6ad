package com.app.ezeepay.interfaces;

/**
 * One-string callback: a picked ISD code, a tapped row's value, or the password typed in the
 * confirmation dialog.
 */
public interface IsdCallInterface {
    /**
     * The receiver must know which of these meanings its caller sends.
     */
    void isdCallInterface(String value);
}
