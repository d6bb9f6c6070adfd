package com.ralnenor.assistchat;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this class instead of AppContext: Fresco's SoLoader can't find native
 * libraries on a JVM, so it is put in test mode first.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
