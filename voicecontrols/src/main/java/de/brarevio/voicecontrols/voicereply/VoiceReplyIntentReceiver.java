package de.brarevio.voicecontrols.voicereply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

/**
 * Receives the spoken replies that {@link ReplyActivity} broadcasts and hands them to the current
 * {@link VoiceReplyListener}. A broadcast that carries EXTRA_VOICE_CANCELLED (the enquiry was
 * dismissed) stops the service instead.
 */
public abstract class VoiceReplyIntentReceiver extends BroadcastReceiver
{
	public static final String ACTION_VOICE_REPLY = "com.cluedup.voicecontrols.voicereply.VoiceReplyIntentReceiver.ACTION_VOICE_REPLY";
	public static final String EXTRA_VOICE_REPLY = "com.cluedup.voicecontrols.voicereply.VoiceReplyIntentReceiver.EXTRA_VOICE_REPLY";
	public static final String EXTRA_VOICE_CANCELLED = "com.cluedup.voicecontrols.voicereply.VoiceReplyIntentReceiver.EXTRA_VOICE_CANCELLED";

	private VoiceReplyListener m_VoiceReplyListener;

	/**
	 * Registers this receiver for ACTION_VOICE_REPLY, not exported from API 33 on.
	 *
	 * @param context the context to register with; it unregisters this receiver.
	 * @return this for concatenation.
	 */
	public VoiceReplyIntentReceiver register(Context context)
	{
		IntentFilter intentFilter = new IntentFilter(ACTION_VOICE_REPLY);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(this, intentFilter);
		return this;
	}

	void setVoiceReplyListener(VoiceReplyListener voiceReplyListener)
	{
		m_VoiceReplyListener = voiceReplyListener;
	}

	/**
	 * Stops the service that waits for the reply.
	 */
	protected abstract void stopService();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(intent.getBooleanExtra(EXTRA_VOICE_CANCELLED, false))
		{
			stopService();
			return;
		}

		String strReply = intent.getStringExtra(EXTRA_VOICE_REPLY);

		if(TextUtils.isEmpty(strReply))
			m_VoiceReplyListener.onVoiceReplyFailed();
		else
			m_VoiceReplyListener.onVoiceReplyReceived(strReply);
	}
}
