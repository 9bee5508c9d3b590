/*
 * Stand-in for Qt's native side of QPlayServices' JNI callbacks, for Robolectric: each call goes to
 * NativeCalls.
 */
package ru.ixdetra.qt.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "ru.ixdetra.qt.listener.QPlayServices")
public class ShadowQPlayServices {
    @Implementation protected static void onConnected(long qobject) { NativeCalls.record("onConnected", qobject); }
    @Implementation protected static void onSignout(long qobject) { NativeCalls.record("onSignout", qobject); }
    @Implementation protected static void onProfile(long qobject, String profile) { NativeCalls.record("onProfile", qobject, profile); }
}
