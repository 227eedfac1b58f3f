package de.brarevio.voicecontrols.voicereply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

/**
 * Opened by the enquiry's reply action with the wearable's RemoteInput result. It broadcasts the
 * spoken text inside the app under ACTION_VOICE_REPLY, without text when there is none, and
 * finishes without showing anything.
 */
public class ReplyActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent replyIntent = new Intent(VoiceReplyIntentReceiver.ACTION_VOICE_REPLY).setPackage(getPackageName());
		Bundle remoteInputResults = RemoteInput.getResultsFromIntent(getIntent());
		CharSequence reply = remoteInputResults == null ? null : remoteInputResults.getCharSequence(VoiceReplyIntentReceiver.EXTRA_VOICE_REPLY);
		if(reply != null)
			replyIntent.putExtra(VoiceReplyIntentReceiver.EXTRA_VOICE_REPLY, reply.toString());

		sendBroadcast(replyIntent);
		finish();
	}
}
