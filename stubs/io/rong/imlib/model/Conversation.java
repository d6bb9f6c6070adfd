// Stand-in for the RongCloud IM library (io.rong.imlib), written from the app's callers.
package io.rong.imlib.model;

import java.util.Locale;

/** Conversation kinds. */
public class Conversation {
    public enum ConversationType {
        PRIVATE;

        /** The lower-case name, as used for keys of conversation-type maps. */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
