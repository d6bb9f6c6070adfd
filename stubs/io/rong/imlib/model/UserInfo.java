// Stand-in for the RongCloud IM library (io.rong.imlib), written from the app's callers.
package io.rong.imlib.model;

import android.net.Uri;

/** A user's id, name and portrait, as the app hands them to the IM; nothing reads them here. */
public class UserInfo {
    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
