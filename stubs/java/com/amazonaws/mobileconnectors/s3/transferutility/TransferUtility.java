// Stand-in for the AWS SDK's S3 TransferUtility: an upload copies the file to <filesDir>/s3/<bucket>/<key> and reports its state.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger ids = new AtomicInteger();
    private final File root;

    private TransferUtility(Context context) {
        root = new File(context.getFilesDir(), "s3");
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(ids.incrementAndGet());
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File target = new File(new File(root, bucket), key);
            try {
                long total = file.length();
                main.post(() -> observer.state(TransferState.IN_PROGRESS));
                target.getParentFile().mkdirs();
                // Copies the file under the app's files directory instead of sending it to S3, and
                // reports progress once, at completion, rather than in steps.
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> {
                    observer.progress(total, total);
                    observer.state(TransferState.COMPLETED);
                });
            } catch (Exception e) {
                main.post(() -> observer.error(e));
            }
        }, "s3-upload").start();
        return observer;
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(context);
        }
    }
}
