// Stand-in for the ShareSDK one-key share (cn.sharesdk.onekeyshare), written from the app's callers.
package cn.sharesdk.onekeyshare;

/** Look of the share screen; the system share sheet has one. */
public enum OnekeyShareTheme {
    CLASSIC
}
