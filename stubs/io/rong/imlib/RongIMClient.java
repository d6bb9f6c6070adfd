// Stand-in for the RongCloud IM library (io.rong.imlib), written from the app's callers.
package io.rong.imlib;

/** The IM client's callback and error types. */
public class RongIMClient {
    /** Why a connect failed; the local stand-in never fails one. */
    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
