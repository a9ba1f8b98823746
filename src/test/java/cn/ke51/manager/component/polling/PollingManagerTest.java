/*
 * Checks PollingManager's timing on Robolectric's main looper by moving its clock forward in steps
 * and counting the runs after each step.
 */
package cn.ke51.manager.component.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A task added as the pay screens do, (tag, 0, 3, task): runs now and every 3 seconds until removed. */
@RunWith(RobolectricTestRunner.class)
public class PollingManagerTest {

    /**
     * Counts its runs so the test can see exactly when the manager ran it.
     */
    static class Counting extends PollingTask {
        int runs;
        @Override public void run() { runs++; }
    }

    @Test public void taskRunsAtItsPeriodUntilRemoved() {
        PollingManager.setup(RuntimeEnvironment.getApplication());
        PollingManager manager = PollingManager.getInstance();
        Counting task = new Counting();
        manager.addTask("swipe", 0, 3, task);
        assertEquals(task, manager.getTask("swipe"));

        // Idling without moving the clock runs only what is due now, so only the immediate run
        // happens.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, task.runs);
        // At 2 s the next run, due at 3 s, has not come yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, task.runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(4, task.runs); // at 0, 3, 6 and 9 s

        manager.removeTask("swipe");
        // Thirty more seconds would give ten more runs if the task were still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(4, task.runs);
        assertEquals(null, manager.getTask("swipe"));
    }
}
