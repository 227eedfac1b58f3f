package de.brarevio.voicecontrols.voiceform;

import android.os.Bundle;

/**
 * The app's callback for the end of a voice form.
 */
public interface VoiceFormListener
{
	/**
	 * @param result the form's result, read with VoiceFormResultBundle.fromBundle.
	 */
	void onVoiceFormCompleted(Bundle result);

	/**
	 * @param iReturnCode the reason, one of the VFE_ codes of VoiceControlService.
	 */
	void onVoiceFormCanceled(int iReturnCode);
}
