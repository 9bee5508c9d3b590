package ru.ixdetra.qt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.ixdetra.qt.host.NativeCalls;
import ru.ixdetra.qt.listener.QChartBoost;
import ru.ixdetra.qt.listener.QPlayServices;

/**
 * The app's start, with Robolectric as its host: starts ActivityImpl, then does what Qt's native
 * code does, and prints the log and the native calls. Not part of the plain test run; started by
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ActivityController<ActivityImpl> controller = Host.launch();
        ActivityImpl activity = controller.get();

        QChartBoost chartboost = (QChartBoost) activity.getListener("ChartBoost");
        QPlayServices playServices = (QPlayServices) activity.getListener("PlayServices");
        chartboost.setObject(1);
        playServices.setObject(2);
        playServices.connect();
        shadowOf(Looper.getMainLooper()).idle();
        chartboost.cacheInterstitial("Default");
        chartboost.showInterstitial("Default");
        activity.onBackPressed();

        controller.pause().stop().destroy();
        System.out.println("Native calls: " + NativeCalls.calls());
    }
}
