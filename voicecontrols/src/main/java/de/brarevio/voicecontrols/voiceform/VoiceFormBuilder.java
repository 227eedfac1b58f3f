/*
 * Runs one voice form: start() stops any running CallVoiceControlBackendService, registers a
 * receiver for ACTION_VOICEFORM broadcasts, then starts that service with the configuration bundle
 * under VOICEFORMBUNDLE. The service answers with a RETURNCODE broadcast, and any code of zero or
 * below ends the form. At that point the receiver unregisters itself, stops the service and calls
 * the listener, passing the result bundle for zero or the negative code otherwise. The receiver is
 * registered before the service starts so that its reply cannot arrive before anything listens.
 */
package de.brarevio.voicecontrols.voiceform;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import de.brarevio.voicecontrols.data.VoiceFormConfiguration;
import de.brarevio.voicecontrols.services.CallVoiceControlBackendService;
import de.brarevio.voicecontrols.services.VoiceControlService;

public class VoiceFormBuilder {

	protected static final String TAG = VoiceFormBuilder.class.toString();

	public static final int VALUETYPE_FREETEXT = 0;
	public static final int VALUETYPE_LIST = 1;
	public static final int VALUETYPE_TIME = 2;

	/** Members */
	private BroadcastReceiver m_VoiceFormReceiver;
	private final Context m_Context;
	private final VoiceFormListener m_VoiceFormListener;
    private final VoiceFormConfiguration m_VoiceFormBundle;

    //Constructor, set basic values.
	public VoiceFormBuilder (Context context, String strLabel, VoiceFormConfiguration voiceFormBundle, VoiceFormListener dataEntryListener) {
		m_Context = context;
		m_VoiceFormListener = dataEntryListener;
		m_VoiceFormBundle = voiceFormBundle;
	}


	/** Kick-off the form */
	public void start() {
		Log.d(TAG, "start voice form");

		//Stop a running backendservice
		if(isServiceRunning(CallVoiceControlBackendService.class)) {
			// A service left over from an earlier form is stopped before this form begins.
			m_Context.stopService(new Intent(m_Context, CallVoiceControlBackendService.class));
		}

		//BROADCASTRECEIVER
		// Register the Broadcast Receiver
		m_VoiceFormReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "onReceive");
				// A broadcast without RETURNCODE defaults to VFE_RECEIVEREXCEPTION (-5), which
				// counts as finished and is passed to onVoiceFormCanceled.
				int iReturnCode = intent.getIntExtra(VoiceControlService.RETURNCODE, VoiceControlService.VFE_RECEIVEREXCEPTION);

				//If the form has finished
				if(VoiceControlService.isFormFinished(iReturnCode)) {
					// Positive codes skip this branch and keep the receiver registered for later
					// broadcasts; once unregistered, only a new start() listens again.
					m_Context.unregisterReceiver(m_VoiceFormReceiver);
					//Stop the service
					Log.d(TAG, "stop service");
					m_Context.stopService(new Intent(m_Context, CallVoiceControlBackendService.class));
					//Run the listener callback
					if (VoiceControlService.isCompletedSuccessfully(iReturnCode)) {
						//Call the listener with the bundle of results
						m_VoiceFormListener.onVoiceFormCompleted(intent.getBundleExtra(VoiceControlService.VOICEFORMRESULTBUNDLE));
					} else {
						//Just canceled, pass the reason
						m_VoiceFormListener.onVoiceFormCanceled(iReturnCode);
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(VoiceControlService.ACTION_VOICEFORM);
		// On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so
		// broadcasts from other apps do not reach it; earlier versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			m_Context.registerReceiver(m_VoiceFormReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			m_Context.registerReceiver(m_VoiceFormReceiver, intentFilter);
		}

		//Start BackendService
		Intent openIntent = new Intent(m_Context, CallVoiceControlBackendService.class);
		openIntent.putExtra(VoiceControlService.VOICEFORMBUNDLE, m_VoiceFormBundle.toBundle());
		m_Context.startService(openIntent);
	}

	//Checks whether a service of the given class is currently running
	private boolean isServiceRunning (Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and each is matched by fully qualified
		// class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
