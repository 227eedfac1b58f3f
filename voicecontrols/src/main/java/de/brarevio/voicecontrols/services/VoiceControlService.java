package de.brarevio.voicecontrols.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import de.brarevio.voicecontrols.async.AsyncTaskSupporter;
import de.brarevio.voicecontrols.async.AsyncTaskToastSupporter;
import de.brarevio.voicecontrols.async.AsyncTaskTracker;
import de.brarevio.voicecontrols.async.ProgressAnimator;
import de.brarevio.voicecontrols.async.TrackedAsyncTask;

/**
 * Generic base for a started service that runs one voice form. It asks the user, sends each answer
 * to the backend and broadcasts the outcome. Subclasses supply the form, backend and input logic
 * through the abstract methods.
 */
public abstract class VoiceControlService<Bean, ResultBean, AttributeBean> extends Service implements AsyncTaskToastSupporter, AsyncTaskSupporter {
	//Class variables
	protected static final String TAG = VoiceControlService.class.toString();

    //PUBLIC keys for communication with the VoiceFormBuilder at the end
	public static final String VOICEFORMBUNDLE = "com.cluedup.voicecontrols.voiceform.VoiceFormBuilder.VOICEFORMBUNDLE";
    public static final String ATTRIBUTESLISTBUNDLE = "com.cluedup.voicecontrols.voiceform.VoiceFormBuilder.ATTRIBUTESLISTBUNDLE";
    public static final String ACTION_VOICEFORM = "com.cluedup.voicecontrols.voiceform.VoiceFormBuilder.ACTION_VOICEFORM";
	public static final String VOICEFORMRESULTBUNDLE = "com.cluedup.voicecontrols.voiceform.VoiceFormBuilder.VOICEFORMRESULTBUNDLE";
	public static final String RETURNCODE = "com.cluedup.voicecontrols.voiceform.VoiceFormBuilder.RETURNCODE";

	//PUBLIC Return codes
	//0 is regular return
	public static final int VF_COMPLETED = 0;
	//Negative codes mean the form was canceled
	public static final int VFE_SPEECHCANCELED = -1;
	public static final int VFE_ACTIVITYANALYSIS = -2;
	public static final int VFE_TECHNICALABORT = -3;
	public static final int VFE_INTERRUPTEXCEPTION = -4;
	public static final int VFE_RECEIVEREXCEPTION = -5;
	public static final int VFE_LIMITEXCEEDED = -6;

    /**
     * Zero or negative means the form has ended. A positive code leaves the receiver registered
     * and waiting.
     */
    public static boolean isFormFinished(int nReturnCode) {
		return nReturnCode<=0;
    }

	public static boolean isCompletedSuccessfully (int nReturnCode) {
		return nReturnCode == VF_COMPLETED;
	}

	//Static keys
	protected static final String KEY_ACTIVITYANALYSIS = "com.cluedup.voicecontrols.VoiceControlActivity.KEY_ACTIVITYANALYSIS";
	protected static final String KEY_RUNFORMTASK = "com.cluedup.voicecontrols.VoiceControlService.KEY_RUNFORMTASK";

	//Attributes
	private AsyncTaskTracker m_AsyncTaskTracker;
	protected TrackedAsyncTask<Void,Void,Boolean> m_taskRunForm;

	//The VoiceFormBean
	private Bean m_VoiceFormBean;

	@Override
	public AsyncTaskTracker getAsyncTaskTracker() {
		return m_AsyncTaskTracker;
	}

	/**
	 * These callbacks do nothing, since the service shows no toasts or progress.
	 */
	@Override
	public void showToast(int resourceId) {
	}

	@Override
	public void showToast(String msg) {
	}

	@Override
	public void setCurrentProgressAnimator(ProgressAnimator progressAnimator) {
	}

	@Override
	public void onAsyncTaskStarted(int numThreads) {
	}

	@Override
	public void onAsyncTaskStopped(int numThreads) {
	}

	@Override
	public void onAsyncTaskUpdated(String currentTask) {
	}

	protected abstract Bean createBeanFromBundle(Bundle vfbBundle);
	protected abstract Bundle createBundleFromTemplateResultBean(ResultBean resultBean);
	protected abstract ResultBean callBackend (Bean voiceFormBean);
	protected abstract String getVoiceControlInput(int nVoiceFormIcon, String strVoiceFormLabel,
												   String strEnquiry, int nEnquiryActionIcon,
												   String strEnquiryAction, Bitmap backgroundBitmap);
	protected abstract ResultBean mergeResults(Bean voiceFormBean, ResultBean oldResultBean, ResultBean newResultBean);
	protected abstract AttributeBean setOpenContextAttribute(Bean voiceFormBean, ResultBean newReadResultBean);
	protected abstract Bean addInputToVoiceForm (String strInput, Bean voiceFormBean);
	protected abstract String getVoiceFormLabel(Bean voiceFormBean);
	protected abstract String getVoiceFormEnquiry(Bean voiceFormBean);
	protected abstract String getVoiceFormRepeatedEnquiry (Bean voiceFormBean);
	protected abstract int getVoiceFormIcon(Bean voiceFormBean);
	protected abstract boolean isLimitExceeded (ResultBean newReadResultBean);
	protected abstract boolean isCompleted (ResultBean newReadResultBean);
	protected abstract String getVoiceFormEnquiryAction(Bean relevantEnquiryBean);
	protected abstract int getVoiceFormEnquiryActionIcon(Bean relevantEnquiryBean);
	protected abstract Bitmap getVoiceFormBackground(Bean voiceFormBean);

	protected abstract String getAttributeEnquiryAction(AttributeBean relevantAttributeBean);
	protected abstract int getAttributeEnquiryActionIcon(AttributeBean relevantAttributeBean);
	protected abstract String getAttributeEnquiry(AttributeBean relevantAttributeBean);

	/**
	 * This is used as a started service only, so binding returns null.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		//No need for a binding
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");

		//Init AsyncTaskTrack
		m_AsyncTaskTracker = new AsyncTaskTracker(this);

		// Created once per service instance. An AsyncTask can be executed only once, so each
		// instance serves a single start command.
		m_taskRunForm = new TrackedAsyncTask<Void,Void,Boolean>(this, getAsyncTaskTracker(), KEY_RUNFORMTASK) {

			// cancel(true) interrupts the background thread. The abort is still broadcast as
			// VFE_TECHNICALABORT, so the receiver unregisters and the listener learns why.
			@Override
			public void abortTask() {
				// Just cancel the task
				m_taskRunForm.cancel(true);
				//Trigger onVoiceControlCanceled
				onVoiceControlCanceled(VFE_TECHNICALABORT);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Log.d(TAG, "doInBackground");
				ResultBean finalResult = processStep(null,
						getVoiceFormEnquiry(m_VoiceFormBean), getVoiceFormEnquiryActionIcon(m_VoiceFormBean), getVoiceFormEnquiryAction(m_VoiceFormBean));
				//If the Limit of Iterations is exceeded, the final result is a cancel. Otherwise it is completed
				if(isLimitExceeded(finalResult)) {
					onVoiceControlCanceled(VFE_LIMITEXCEEDED);
				} else {
					onVoiceControlCompleted(finalResult);
				}
				// The Boolean result is always null. The outcome reaches the caller only through
				// the broadcasts sent above.
				return null;
			}

			};
	}

	/**
	 * Runs on the background thread, one round per question, and recurses for each further
	 * question. The merged result is carried on only while an attribute is still open; a repeated
	 * enquiry starts again from null. It returns only once no attribute is open and isCompleted is
	 * true, so isCompleted must also be true for a result that exceeds the limit, or the limit
	 * check after it is never reached.
	 */
	private ResultBean processStep(ResultBean oldResult, String strOpenEnquiry, int iEnquiryActionIcon, String strEnquiryAction) {
		Log.d(TAG, "processStep, with enquiry: "+ strOpenEnquiry);

		//Get Input from the user
		final String strInput = getVoiceControlInput(getVoiceFormIcon(m_VoiceFormBean),
				getVoiceFormLabel(m_VoiceFormBean),
				strOpenEnquiry, iEnquiryActionIcon, strEnquiryAction, getVoiceFormBackground(m_VoiceFormBean));
		//Create new voicebean based on input
		Bean newBean = addInputToVoiceForm(strInput, m_VoiceFormBean);
		//Call the backend with new input
		ResultBean newReadResultBean = callBackend(newBean);
		//Merge the new result with what we have so far
		ResultBean newResult = mergeResults(m_VoiceFormBean, oldResult, newReadResultBean);
		//Check if we need to process an attribute
		AttributeBean newAttributeBean = setOpenContextAttribute(m_VoiceFormBean, newResult);
		//If there is no attribute to be processed, ...
		if (newAttributeBean == null) {
			//... If the input was completed, return the result
			if(isCompleted(newResult))
				return newResult;
			//Otherwise create a new repeated enquiry
			return processStep(null, getVoiceFormRepeatedEnquiry(m_VoiceFormBean), getVoiceFormEnquiryActionIcon(m_VoiceFormBean), getVoiceFormEnquiryAction(m_VoiceFormBean));
		} else {
			//Otherwise, there is still an attribute to be processed, so recursively go on
			return processStep(newResult, getAttributeEnquiry(newAttributeBean), getAttributeEnquiryActionIcon(newAttributeBean), getAttributeEnquiryAction(newAttributeBean));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // The bean must be set before the task is executed, because the background thread reads
		 // it.
		 Log.d(TAG, "Received start id " + startId + ": " + intent);
		//Get all the data
		m_VoiceFormBean = createBeanFromBundle(intent.getBundleExtra(VoiceControlService.VOICEFORMBUNDLE));
		//Run the task on the thread pool
		m_taskRunForm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Not sticky: a restart after the process is killed would bring no intent and no form.
		return START_NOT_STICKY;
	}

	protected void onVoiceControlCanceled(int iErrorCode) {
		Log.d(TAG, "onVoiceControlCanceled");
		//Build a broadcast and return it
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(VoiceControlService.ACTION_VOICEFORM);
		// Restricting the broadcast to this package keeps it inside the app, matching the
		// non-exported receiver in VoiceFormBuilder.
		broadCastIntent.setPackage(getPackageName());
		broadCastIntent.putExtra(VoiceControlService.RETURNCODE, iErrorCode);
		sendBroadcast(broadCastIntent);
	}

	protected void onVoiceControlCompleted(ResultBean finalResultBean) {
		Log.d(TAG, "onVoiceControlCompleted");
		//Build a broadcast and return it
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(VoiceControlService.ACTION_VOICEFORM);
		broadCastIntent.setPackage(getPackageName());
		// Only VF_COMPLETED makes the receiver read the result bundle; every other code is passed
		// on as a cancel reason.
		broadCastIntent.putExtra(VoiceControlService.RETURNCODE, VoiceControlService.VF_COMPLETED);
		//Create a bundle from the result
		broadCastIntent.putExtra(VoiceControlService.VOICEFORMRESULTBUNDLE, createBundleFromTemplateResultBean(finalResultBean));

		sendBroadcast(broadCastIntent);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// A form still waiting for a reply is aborted, so its listener hears VFE_TECHNICALABORT.
		m_AsyncTaskTracker.abortAllTasks();
		super.onDestroy();
	}

}
