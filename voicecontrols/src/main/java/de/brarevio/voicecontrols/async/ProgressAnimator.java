package de.brarevio.voicecontrols.async;

/**
 * Shows the progress of a running task to the user. A supporter that has no progress to show
 * ignores it.
 */
public interface ProgressAnimator
{
}
