/*
 * Robolectric tests of how ActivityImpl builds its listeners and passes lifecycle calls, back
 * presses and activity results on to them. Each test launches the activity through Host.launch,
 * which has already created, started and resumed it. Only then does the test append a Probe to the
 * public listeners list, so the probe writes just the calls that follow into the shared events
 * list. Assertions compare that list, in order, with what each case expects.
 */
package ru.ixdetra.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityImplTest {
    /**
     * Every Probe of a test appends here in call order. JUnit builds a new test instance for each
     * test method, so the list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    /** A listener, added after the app's own, that records what reaches it. */
    private final class Probe extends AbstractActivityListener {
        private final String name;
        private final boolean consumesBack;

        Probe(String name, boolean consumesBack) {
            this.name = name;
            this.consumesBack = consumesBack;
        }

        /**
         * The back-press test expects getListener to find the probe by this value, so it can
         * remove it again.
         */
        @Override public String getUnique() { return name; }
        @Override public void onStart() { events.add("start"); }
        @Override public void onStop() { events.add("stop"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onResume() { events.add("resume"); }
        @Override public void onDestroy() { events.add("destroy"); }
        /**
         * The entry carries the name so the back-press test can tell which probe was reached. The
         * return value decides whether the press is consumed.
         */
        @Override public boolean onBackPressed() { events.add(name + " back"); return consumesBack; }
        /**
         * Only the request code is recorded, so the test checks that the result is routed here,
         * not which result code or data arrive.
         */
        @Override public void onActivityResult(int request, int result, Intent data) { events.add("result " + request); }
    }

    @Test
    public void start_createsEachListenerOfThePackageWithTheActivity() {
        ActivityImpl activity = Host.launch().get();
        List<String> found = new ArrayList<>();
        for (IActivityListener listener : activity.listeners) {
            found.add(listener.getClass().getSimpleName());
            // Every listener is expected to extend AbstractActivityListener, or this cast fails,
            // and to hold the launched activity itself.
            assertSame(activity, ((AbstractActivityListener) listener).activity);
        }
        // The list follows the order in which ActivityImpl keeps its listeners, so a change of
        // that order also fails here.
        assertEquals(List.of("QAppMetrica", "QChartBoost", "QPlayServices"), found);
    }

    @Test
    public void lifecycle_reachesEveryListener() {
        ActivityController<ActivityImpl> controller = Host.launch();
        // The probe is added after resume, so create, start and resume never reach it and the
        // expected list begins with pause.
        controller.get().listeners.add(new Probe("probe", false));
        // restart() is what yields the third entry, start; the second pause and stop come after
        // the resume.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "start", "resume", "pause", "stop", "destroy"), events);
    }

    @Test
    public void backPress_stopsAtTheFirstListenerThatConsumesIt() {
        ActivityImpl activity = Host.launch().get();
        // The app's own listeners come first in the list, and the first press reaching this probe
        // shows that none of them consumes a press when no ad is open.
        activity.listeners.add(new Probe("consumer", true));
        activity.listeners.add(new Probe("later", false));
        activity.onBackPressed();
        // The consumer returned true, so the activity keeps running and later is never asked; at
        // this point events holds only consumer back.
        assertFalse(activity.isFinishing());

        // With the consumer gone, only later is left and it returns false, so the second press
        // falls through and finishes the activity.
        activity.listeners.remove(activity.getListener("consumer"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // One entry per press: the first stopped at consumer, the second reached later.
        assertEquals(List.of("consumer back", "later back"), events);
    }

    @Test
    public void activityResults_reachEveryListener() {
        ActivityImpl activity = Host.launch().get();
        activity.listeners.add(new Probe("probe", false));
        Intent request = new Intent("ru.ixdetra.club.PICK");
        // The probe must record 7, the request code given here.
        activity.startActivityForResult(request, 7);
        // The shadow matches the intent started above and delivers the result with that request
        // code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(List.of("result 7"), events);
    }

    @Test
    public void getListener_findsEachListenerByItsKey() {
        ActivityImpl activity = Host.launch().get();
        // Each key is the listener's class name without its leading Q.
        assertEquals("QAppMetrica", activity.getListener("AppMetrica").getClass().getSimpleName());
        assertEquals("QChartBoost", activity.getListener("ChartBoost").getClass().getSimpleName());
        assertEquals("QPlayServices", activity.getListener("PlayServices").getClass().getSimpleName());
        // A key that no listener has gives null rather than throwing.
        assertNull(activity.getListener("Unknown"));
    }
}
