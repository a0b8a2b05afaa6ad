// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager: in-process broadcasts, delivered on the main looper to receivers whose filter matches.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Registration> mRegistrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        boolean dead;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        mAppContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gives a new manager with no receivers here; the library
        // keeps its first instance for the whole process.
        if (sInstance == null || sInstance.mAppContext != app) sInstance = new LocalBroadcastManager(app);
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mRegistrations) {
            mRegistrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mRegistrations) {
            for (int i = mRegistrations.size() - 1; i >= 0; i--) {
                if (mRegistrations.get(i).receiver == receiver) mRegistrations.remove(i).dead = true;
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {
        final ArrayList<Registration> hits = new ArrayList<>();
        String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
        synchronized (mRegistrations) {
            for (Registration r : mRegistrations) {
                if (r.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) hits.add(r);
            }
        }
        if (hits.isEmpty()) return false;
        mHandler.post(() -> {
            for (Registration r : hits) if (!r.dead) r.receiver.onReceive(mAppContext, intent);
        });
        return true;
    }
}
