package de.brarevio.voicecontrols.async;

import android.os.AsyncTask;

/**
 * An AsyncTask that its tracker follows from its start to its end or cancel.
 */
public abstract class TrackedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private final AsyncTaskTracker m_Tracker;
	private final String m_strKey;

	public TrackedAsyncTask(AsyncTaskSupporter supporter, AsyncTaskTracker tracker, String strKey)
	{
		m_Tracker = tracker;
		m_strKey = strKey;
	}

	/**
	 * Stops the task when its tracker aborts it.
	 */
	public abstract void abortTask();

	@Override
	protected void onPreExecute()
	{
		m_Tracker.onTaskStarted(m_strKey, this);
	}

	@Override
	protected void onPostExecute(Result result)
	{
		m_Tracker.onTaskStopped(m_strKey);
	}

	@Override
	protected void onCancelled()
	{
		m_Tracker.onTaskStopped(m_strKey);
	}
}
