package ru.ixdetra.qt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.metrica.IMetricaService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** In a sandbox of its own: the SDK keeps the first app that activated it in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yandex.metrica")
public class QAppMetricaTest {
    /** Report types as the SDK sends them to its service. */
    private static final int ACTIVATION = 6144, RESUME = 6400, PAUSE = 3;

    private final BlockingQueue<Bundle> reports = new LinkedBlockingQueue<>();
    private String key;

    @Test
    public void activatesWithTheKeyAndReportsPauseAndResume() throws Exception {
        // The SDK's service, in a process of its own on a phone, takes the reports here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("ru.ixdetra.club", "com.yandex.metrica.MetricaService"), new IMetricaService.Stub() {
                    @Override public void reportEvent(String event, int type, String value, Bundle data) { }
                    @Override public void reportData(Bundle data) { reports.add(data); }
                });
        ActivityController<ActivityImpl> controller = Host.launch();
        key = ((AbstractActivityListener) controller.get().getListener("AppMetrica")).getString("appMetricaKey");
        assertEquals("10", config(awaitReport(ACTIVATION)).getAsString("CFG_SESSION_TIMEOUT"));
        awaitReport(RESUME);
        controller.pause();
        assertEquals("ActivityImpl", awaitReport(PAUSE).getBundle("CounterReport.Object").getString("CounterReport.Event"));
        controller.resume();
        awaitReport(RESUME);
    }

    /** The next report of this type under the app's key. The SDK binds its service on the main looper. */
    private Bundle awaitReport(int type) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Bundle report = reports.poll(100, TimeUnit.MILLISECONDS);
            if (report == null)
                continue;
            report.setClassLoader(IMetricaService.class.getClassLoader());
            if (key.equals(config(report).getAsString("CFG_API_KEY"))
                    && report.getBundle("CounterReport.Object").getInt("CounterReport.Type") == type)
                return report;
        }
        throw new AssertionError("no report of type " + type);
    }

    /** A report's counter configuration, as the SDK parcels it for its service. */
    private static ContentValues config(Bundle report) {
        Parcel parcel = Parcel.obtain();
        report.<Parcelable>getParcelable("COUNTER_CFG_OBJ").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(ContentValues.class.getClassLoader());
    }
}
