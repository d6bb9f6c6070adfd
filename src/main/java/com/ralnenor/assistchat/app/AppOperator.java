package com.ralnenor.assistchat.app;

import com.google.gson.Gson;

/**
 * Shared helpers for the app's operations.
 */
public final class AppOperator {

    /**
     * The Gson that reads and writes the server's JSON.
     */
    public static Gson createGson() {
        return new Gson();
    }
}
