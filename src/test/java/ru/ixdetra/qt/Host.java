package ru.ixdetra.qt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.ixdetra.qt.host.NativeCalls;

/** The host's part: starts ActivityImpl as Android would, and sets the device's state. */
final class Host {

    static ActivityController<ActivityImpl> launch() {
        NativeCalls.clear();
        // AppMetrica binds Google's advertising-ID service; Robolectric would connect it with a
        // null binder, and the SDK would throw on the main looper.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return Robolectric.buildActivity(ActivityImpl.class).create().start().resume();
    }

    static void dropNetwork(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
