package de.brarevio.voicecontrols.voicereply;

/**
 * Hears the reply to one enquiry. Creating it makes it the listener of the given receiver.
 */
public abstract class VoiceReplyListener
{
	public VoiceReplyListener(VoiceReplyIntentReceiver voiceReplyReceiver)
	{
		voiceReplyReceiver.setVoiceReplyListener(this);
	}

	public abstract void onVoiceReplyReceived(String strReply);

	public abstract void onVoiceReplyFailed();
}
