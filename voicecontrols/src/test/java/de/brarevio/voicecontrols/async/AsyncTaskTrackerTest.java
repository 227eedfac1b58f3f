/*
 * Checks that AsyncTaskTracker tells its supporter how many tracked tasks run as they start, end
 * and are aborted. The supporter logs each start and stop count, and each task logs its abort, all
 * into one list. One task spins until cancelled and the other returns at once. So the expected log
 * is two starts, one stop from the quick task, then the abort and a final stop at zero.
 */
package de.brarevio.voicecontrols.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import de.brarevio.voicecontrols.WearableHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTrackerTest {

    /**
     * Entries come from the tasks and the tracker while idleUntil reads the size on the test
     * thread, so the list has to take concurrent access.
     */
    private final List<String> counts = new CopyOnWriteArrayList<>();

    private final AsyncTaskSupporter supporter = new AsyncTaskSupporter() {
        // Built once with this supporter, so every getAsyncTaskTracker call and every task share
        // one tracker and one count.
        private final AsyncTaskTracker tracker = new AsyncTaskTracker(this);

        @Override
        public AsyncTaskTracker getAsyncTaskTracker() {
            return tracker;
        }

        @Override
        public void onAsyncTaskStarted(int numThreads) {
            counts.add("started " + numThreads);
        }

        @Override
        public void onAsyncTaskStopped(int numThreads) {
            counts.add("stopped " + numThreads);
        }

        @Override
        public void onAsyncTaskUpdated(String currentTask) {
        }
    };

    /**
     * With bWait true the task yields in a loop until it is cancelled; with false it returns at
     * once. abortTask logs its key before cancelling with interruption, which is why "aborted
     * waits" precedes the last stop.
     */
    private TrackedAsyncTask<Void, Void, Void> task(String strKey, boolean bWait) {
        return new TrackedAsyncTask<Void, Void, Void>(supporter, supporter.getAsyncTaskTracker(), strKey) {
            @Override
            public void abortTask() {
                counts.add("aborted " + strKey);
                cancel(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                while (bWait && !isCancelled())
                    Thread.yield();
                return null;
            }
        };
    }

    @Test
    public void supporterHearsHowManyTasksRun() {
        TrackedAsyncTask<Void, Void, Void> waiting = task("waits", true);
        waiting.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        task("ends", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Three entries means both tasks started and the quick one stopped, while the waiting task
        // still runs.
        assertTrue(WearableHost.idleUntil(() -> counts.size() == 3));
        supporter.getAsyncTaskTracker().abortAllTasks();
        // onCancelled has run once the task is finished, and counts no second stop.
        assertTrue(WearableHost.idleUntil(() -> waiting.getStatus() == AsyncTask.Status.FINISHED));

        // The order is fixed: the counts go 1, 2, 1. The abort comes before the final count of 0,
        // and no further stop follows it.
        assertEquals(List.of("started 1", "started 2", "stopped 1", "aborted waits", "stopped 0"), counts);
    }
}
