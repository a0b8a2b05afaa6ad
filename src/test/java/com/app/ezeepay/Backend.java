package com.app.ezeepay;

import backend.Server;

/** Starts the backend stand-in once and points the app at it. */
public final class Backend {
    private static Server server;
    private static int port;

    public static synchronized Server get() {
        if (server == null) {
            // Port 0 lets the server take any free port. The port is kept so down() restarts on
            // the same address.
            server = start(0);
            port = server.port();
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the body while the backend is down, then brings it back on the same address. */
    public static void down(Runnable body) {
        get().stop();
        try {
            body.run();
        } finally {
            // The restart runs even if the body throws, so later tests still have a backend.
            server = start(port);
        }
    }

    /** The last line of the backend's log that contains the text. */
    public static String lastLog(String text) {
        String found = null;
        // The scan runs over a copy and keeps overwriting, so the latest match wins. It returns
        // null when nothing matches.
        for (String line : get().log.toArray(new String[0])) {
            if (line.contains(text)) {
                found = line;
            }
        }
        return found;
    }

    private static Server start(int port) {
        try {
            return Server.start(port);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
