package com.app.ezeepay.smsreading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast and hands the message text to the listener, or reports a
 * failure when the retriever timed out.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    public SmsBroadcastReceiverListener smsBroadcastReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts, and any that arrive before a listener is set, are dropped without a
        // callback.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || smsBroadcastReceiverListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        // A success without message text, or any status other than success or timeout, reaches
        // neither callback.
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS && message != null) {
            smsBroadcastReceiverListener.onSuccess(message);
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            smsBroadcastReceiverListener.onFailure();
        }
    }

    public interface SmsBroadcastReceiverListener {
        void onSuccess(String message);

        void onFailure();
    }
}
