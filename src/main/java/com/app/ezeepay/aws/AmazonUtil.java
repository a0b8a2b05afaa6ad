/*
 * Builds a new S3 TransferUtility from the given context on every call, with nothing cached.
 */
package com.app.ezeepay.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

public class AmazonUtil {

    public static TransferUtility getTransferUtility(Context context) {
        return TransferUtility.builder().context(context).build();
    }
}
