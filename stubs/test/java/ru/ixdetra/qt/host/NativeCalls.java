/*
 * Stand-in for Qt's native side, the Qt C++ app that implements the listeners' JNI callbacks and
 * that this repository does not hold. The shadows beside this file take each call; it is recorded
 * here, as its name, handle and arguments, in order, and logged.
 */
package ru.ixdetra.qt.host;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {
    private static final List<String> CALLS = new ArrayList<>();

    static void record(String name, long qobject, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(').append(qobject);
        for (Object arg : args)
            call.append(", ").append(arg);
        String text = call.append(')').toString();
        Log.i("QtNative", text);
        CALLS.add(text);
    }

    /** The calls so far, each as name(handle, arguments...). */
    public static List<String> calls() { return new ArrayList<>(CALLS); }

    /** Forgets the calls so far, as a new run of the app starts with none. */
    public static void clear() { CALLS.clear(); }
}
