package de.brarevio.voicecontrols.async;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the running {@link TrackedAsyncTask}s by their key and tells its supporter how many run
 * whenever one starts or stops.
 */
public class AsyncTaskTracker
{
	private final AsyncTaskSupporter m_Supporter;
	private final Map<String, TrackedAsyncTask> m_mapRunningTasks = new HashMap<>();

	public AsyncTaskTracker(AsyncTaskSupporter supporter)
	{
		m_Supporter = supporter;
	}

	synchronized void onTaskStarted(String strKey, TrackedAsyncTask task)
	{
		m_mapRunningTasks.put(strKey, task);
		m_Supporter.onAsyncTaskStarted(m_mapRunningTasks.size());
	}

	/**
	 * A task that was aborted is stopped already, so its later end is not counted twice.
	 */
	synchronized void onTaskStopped(String strKey)
	{
		if(m_mapRunningTasks.remove(strKey) != null)
			m_Supporter.onAsyncTaskStopped(m_mapRunningTasks.size());
	}

	/**
	 * Aborts every running task and counts it as stopped.
	 */
	public synchronized void abortAllTasks()
	{
		for(String strKey : new ArrayList<>(m_mapRunningTasks.keySet()))
		{
			m_mapRunningTasks.get(strKey).abortTask();
			onTaskStopped(strKey);
		}
	}
}
