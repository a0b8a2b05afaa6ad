// Stand-in for AppUpdater's UpdateFrom.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    /**
     * Fewer values than the library's enum.
     */
    GOOGLE_PLAY
}
