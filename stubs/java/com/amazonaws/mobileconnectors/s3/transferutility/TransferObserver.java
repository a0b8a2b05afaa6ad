// Stand-in for the AWS SDK's TransferObserver: passes one transfer's state to its listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void state(TransferState state) {
        if (listener != null) listener.onStateChanged(id, state);
    }

    void progress(long current, long total) {
        if (listener != null) listener.onProgressChanged(id, current, total);
    }

    void error(Exception e) {
        if (listener != null) listener.onError(id, e);
        state(TransferState.FAILED);
    }
}
