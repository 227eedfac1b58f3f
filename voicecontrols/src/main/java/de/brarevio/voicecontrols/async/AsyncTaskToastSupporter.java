package de.brarevio.voicecontrols.async;

/**
 * Shows what tracked tasks report to the user: toasts and the progress animator.
 */
public interface AsyncTaskToastSupporter
{
	void showToast(int resourceId);

	void showToast(String msg);

	void setCurrentProgressAnimator(ProgressAnimator progressAnimator);
}
