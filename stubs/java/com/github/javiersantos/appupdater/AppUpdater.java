// Stand-in for the AppUpdater library: no store can be asked here, so start() finds no update and shows nothing.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    private final Context context;
    private UpdateFrom updateFrom;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * This setter and the other dialog setters ignore their arguments, since no dialog is ever
     * shown.
     */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setIcon(int iconRes) {
        return this;
    }

    public AppUpdater setButtonDismissClickListener(DialogInterface.OnClickListener listener) {
        return this;
    }

    public void start() {
        Log.i("AppUpdater", "no update found for " + context.getPackageName() + " (" + updateFrom + " not reachable)");
    }

    public void stop() {
    }
}
