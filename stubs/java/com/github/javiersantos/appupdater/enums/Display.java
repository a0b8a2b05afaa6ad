// Stand-in for AppUpdater's Display.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    /**
     * Fewer values than the library's enum.
     */
    DIALOG
}
