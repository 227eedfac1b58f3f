package de.brarevio.voicecontrols.async;

/**
 * Owns an {@link AsyncTaskTracker} and hears from it how many tracked tasks are running.
 */
public interface AsyncTaskSupporter
{
	AsyncTaskTracker getAsyncTaskTracker();

	/**
	 * @param numThreads the number of tracked tasks running now, this one included.
	 */
	void onAsyncTaskStarted(int numThreads);

	/**
	 * @param numThreads the number of tracked tasks still running.
	 */
	void onAsyncTaskStopped(int numThreads);

	void onAsyncTaskUpdated(String currentTask);
}
