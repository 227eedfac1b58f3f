/*
 * Runs one voice form exchange between a watch notification and a backend API.
 * getVoiceControlInput posts a notification with a voice reply action and blocks until a reply
 * listener stores the text and clears m_bWaitingForInput. callBackend sends the form and its input
 * to the backend through a lazily built static client. mergeResults folds each new answer into the
 * previous result and sets how complete the form is. onCreate must run before any enquiry, because
 * it creates the notification manager and the reply receiver that onDestroy later cancels and
 * unregisters. The remaining overrides map between beans, bundles and notification texts for the
 * generic VoiceControlService.
 */
package de.brarevio.voicecontrols.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import de.brarevio.voicecontrols.Configuration;
import de.brarevio.voicecontrols.backend.apiVoiceForm.ApiVoiceForm;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;
import de.brarevio.voicecontrols.data.VoiceAttributeConfiguration;
import de.brarevio.voicecontrols.data.VoiceAttributeResultBundle;
import de.brarevio.voicecontrols.data.VoiceFormConfiguration;
import de.brarevio.voicecontrols.data.VoiceFormResultBundle;
import de.brarevio.voicecontrols.voiceform.VoiceFormBuilder;
import de.brarevio.voicecontrols.voicereply.ReplyActivity;
import de.brarevio.voicecontrols.voicereply.VoiceReplyIntentReceiver;
import de.brarevio.voicecontrols.voicereply.VoiceReplyListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a service for the voice form analysis workflow. It extends the templated {@link de.brarevio.voicecontrols.services.VoiceControlService}
 * to enable direct communication between the wearable app (for speech recognition) and the mobile phone app (for form design and google cloud communication).
 */
public class CallVoiceControlBackendService extends VoiceControlService<VoiceFormBean, VoiceFormResultBean, VoiceAttributeConfiguration> {
    /**
     * Every enquiry uses this one id, so a new notification replaces the previous one, and the
     * cancel calls on reply and on destroy always hit the current one.
     */
    private static final int NOTIFICATIONID = 27101981;
    protected static final String TAG = CallVoiceControlBackendService.class.toString();
    /**
     * Computed once in onCreate and passed as the first argument of every analyzeVoiceForm call.
     */
    private String m_strAppId;

    /**
     * Incremented once per callBackend call, before the client is built, so failed calls are
     * counted too.
     */
    protected int iCntInput = 0;

    /**
     * Static, so the client is shared by all instances in the process and built only on the first
     * callBackend. A later change of Configuration.doConnectToLocalHost does not switch an
     * existing client.
     */
    private static ApiVoiceForm apiVoiceForm = null;
    private NotificationManagerCompat notificationManager;
    protected VoiceReplyIntentReceiver m_VoiceReplyReceiver;
    /**
     * Volatile because the reply listener clears it while getVoiceControlInput polls it, possibly
     * from a different thread. Without it the polling loop might never see the change.
     */
    private volatile boolean m_bWaitingForInput = false;
    /**
     * Holds the last reply and is returned by getVoiceControlInput. It is written before the flag
     * is cleared, so a poller that reads false also sees this value.
     */
    private String m_strReceivedInput = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Needs the package manager of a created context, so it is read here and not in a field
        // initializer.
        m_strAppId = getAppId();
        notificationManager = NotificationManagerCompat.from(this);
        // The anonymous subclass lets the receiver stop this service through stopSelf. The
        // receiver returned by register is kept so onDestroy can unregister the same object.
        m_VoiceReplyReceiver = new VoiceReplyIntentReceiver() {
            @Override
            protected void stopService() {
                Log.d(TAG, "stop service");
                CallVoiceControlBackendService.this.stopSelf();
            }
        }.register(CallVoiceControlBackendService.this);
        Log.d(TAG, "onCreate");
    }

    /**
     * Create the app ID based on the application label and the app package name.
     *
     * @return the application ID for communication with the cloud
     */
    public String getAppId() {
        // Concatenates the package name and the application label with no separator. For example,
        // package "a.b" with label "Forms" gives "a.bForms". If the lookup fails, the result is
        // "a.bUnknown".
        PackageManager appManager = getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // Looks up this app's own package. A NameNotFoundException is swallowed, so appInfo
            // stays null and the fallback label is used.
            appInfo = appManager.getApplicationInfo(getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // continue
        }
        return getApplicationContext().getPackageName() + (appInfo != null ? appManager.getApplicationLabel(appInfo) : "Unknown");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // Adds only logging. The base class's return value decides how the system restarts the
        // service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Removes any open enquiry so it does not stay on the watch after the service is gone.
        notificationManager.cancel(NOTIFICATIONID);
        // Balances the registration done in onCreate.
        unregisterReceiver(m_VoiceReplyReceiver);

        super.onDestroy();
    }

    @Override
    protected String getVoiceControlInput(int iIcon, String strLabel, String strEnquiry, int iEnquiryActionIcon,
                                          String strEnquiryAction, Bitmap bmpBackground) {
        // Posts the enquiry as a notification with a voice reply action, then waits for the reply
        // and returns it.
        Log.d(TAG, "getVoiceControlInput, with enquiry: " + strEnquiry);

        // The listener is not kept in a field. Its constructor receives the receiver, and its
        // onVoiceReplyReceived is the only code in this class that clears the wait flag.
        new VoiceReplyListener(m_VoiceReplyReceiver) {
            @Override
            public void onVoiceReplyReceived(String strReply) {
                Log.d(TAG, "received reply: " + strReply);
                // The enquiry has been answered, so its notification is removed at once.
                notificationManager.cancel(NOTIFICATIONID);
                // The reply is stored before the volatile flag is cleared. This order lets the
                // polling loop read it safely.
                m_strReceivedInput = strReply;
                m_bWaitingForInput = false;
            }

            @Override
            public void onVoiceReplyFailed() {
                // Only logs. m_bWaitingForInput is left as it is.
                Log.d(TAG, "onVoiceReplyFailed");
            }
        };

        // Set before the notification is issued, so a reply that arrives right after notify is not
        // followed by a late assignment of true.
        m_bWaitingForInput = true;
        // Create an intent for the reply action
        RemoteInput remoteInput = new RemoteInput.Builder("com.cluedup.voicecontrols.voicereply.VoiceReplyIntentReceiver.EXTRA_VOICE_REPLY")
                .setLabel(strEnquiryAction)
                .build();

        // Tapping the reply action opens ReplyActivity. The spoken text is attached under the
        // RemoteInput key built above.
        Intent replyIntent = new Intent(this, ReplyActivity.class);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so each
        // enquiry gets fresh content.
        PendingIntent replyPendingIntent = PendingIntent.getActivity(this, 0, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Broadcast sent when the user dismisses the notification. It targets the receiver's reply
        // action with the cancelled extra set to true.
        Intent deleteIntent = new Intent();
        deleteIntent.setAction("com.cluedup.voicecontrols.voicereply.VoiceReplyIntentReceiver.ACTION_VOICE_REPLY");
        deleteIntent.putExtra("com.cluedup.voicecontrols.voicereply.VoiceReplyIntentReceiver.EXTRA_VOICE_CANCELLED", true);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one dismissal PendingIntent across
        // enquiries.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 1, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create the reply action and add the remote input
        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(iEnquiryActionIcon,
                        strEnquiryAction, replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .build();

        // Build the notification and add the action via WearableExtender
        Notification notification =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(iIcon)
                        .setContentTitle(strLabel)
                        .setContentText(strEnquiry)
                        .setDeleteIntent(deletePendingIntent)
                        .extend(new NotificationCompat.WearableExtender()
                                .addAction(action).setBackground(bmpBackground))
                        .build();

        // Issue the notification
        notificationManager.notify(NOTIFICATIONID, notification);

        // Checks the flag every 300 ms. The calling thread stays blocked until a reply is stored.
        while (m_bWaitingForInput) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop continues, so interruption does not end the
                // wait.
                e.printStackTrace();
            }
        }

        return m_strReceivedInput;
    }

    @Override
    protected VoiceFormResultBean callBackend(VoiceFormBean formBean) {
        // Sends the form bean, which carries the latest input, and returns the backend's analysis.
        Log.d(TAG, "call backend");
            /* connecting to backend */
        iCntInput++;
        // The client is built only once, and the branch is chosen by Configuration at that moment.
        if (apiVoiceForm == null) {
            // Local mode takes its root URL from Configuration. Through the request initializer,
            // every request has GZip content disabled.
            if (Configuration.doConnectToLocalHost()) {
                ApiVoiceForm.Builder builder = new ApiVoiceForm.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                        .setRootUrl(Configuration.getLocalHostRootUrl()).setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
                            @Override
                            public void initialize(AbstractGoogleClientRequest<?> abstractGoogleClientRequest) throws IOException {
                                abstractGoogleClientRequest.setDisableGZipContent(true);
                            }
                        });
                apiVoiceForm = builder.build();
            } else {
                // Otherwise a fixed root URL is used with default request settings.
                Log.d(TAG, "build the online connection");
                ApiVoiceForm.Builder builder = new ApiVoiceForm.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                        .setRootUrl("https://backend.example/_ah/api/");
                apiVoiceForm = builder.build();
            }

        }

        try {
            // An IOException is logged and turned into null. isLimitExceeded treats null as an
            // exceeded limit, so a failed call ends the form.
            return apiVoiceForm.analyzeVoiceForm(m_strAppId, formBean).setStrAccountId("accountId").execute();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    protected VoiceFormResultBean mergeResults(VoiceFormBean formBean, VoiceFormResultBean oldResultBean, VoiceFormResultBean currentResultBean) {
        // Merges the attribute answers of the previous round into the current result, sets
        // activity, number and unit defaults, and sets the result type. The current bean is
        // changed in place and returned. It can be null.
        Log.d(TAG, "mergeResults");
        // A limit-exceeded result is returned untouched, so no merge or classification is done.
        if (currentResultBean != null && currentResultBean.getResultType() == VoiceFormResultBundle.VFR_REQUESTLIMITEXCEEDED)
            return currentResultBean;

        // Both beans hold attribute results as strings. They are parsed into bundles so names,
        // types and values can be compared.
        List<VoiceAttributeResultBundle> listOldResults = new ArrayList<VoiceAttributeResultBundle>();
        List<VoiceAttributeResultBundle> listCurrentResults = new ArrayList<VoiceAttributeResultBundle>();
        if (oldResultBean != null && oldResultBean.getAttributeResults() != null) {
            for (String strAttrResult : oldResultBean.getAttributeResults()) {
                Log.d(TAG, "add Attribute Result: " + strAttrResult);
                listOldResults.add(VoiceAttributeResultBundle.parseFromString(strAttrResult));
            }
        }

        if (currentResultBean != null) {
            Log.d(TAG, "Activity: " + currentResultBean.getEnteredActivity());
            List<String> listAttributeResults = currentResultBean.getAttributeResults();
            if (listAttributeResults != null)
                for (String strAttrResult : listAttributeResults) {
                    listCurrentResults.add(VoiceAttributeResultBundle.parseFromString(strAttrResult));
                }

        }

        // Logging only. It has no effect on the merge.
        for (VoiceAttributeResultBundle attribute : listCurrentResults) {
            Log.d(TAG, "results of: " + attribute.getName());
            for (Object strResult : attribute.getResults())
                Log.d(TAG, "attributeresult: " + strResult);
        }
        // Each old attribute is paired with the first current attribute that has the same name and
        // type. On a match, the current results come first, followed by the old ones that are not
        // repeated. The matched current entry is then removed so it cannot pair twice. Old
        // attributes without a match are kept unchanged, and so are current attributes without
        // an old one. listNewResults feeds the completeness check below and becomes the
        // returned bean's attribute results.
        List<VoiceAttributeResultBundle> listNewResults = new ArrayList<VoiceAttributeResultBundle>();

            /* merge the old and new result into new results */
        while (!listOldResults.isEmpty()) {
            // The head is always taken and removed at the end of each pass, so the loop runs once
            // per old attribute.
            VoiceAttributeResultBundle oldAttributeResult = listOldResults.get(0);
            VoiceAttributeResultBundle currentAttributeResult = null;
            int i = 0;
            for (; i < listCurrentResults.size(); i++) {
                VoiceAttributeResultBundle current = listCurrentResults.get(i);
                // Name and type must both be equal. Entries with the same name but a different
                // type are not paired, and both end up in the output.
                if (oldAttributeResult.getName().compareTo(current.getName()) == 0) {
                    if (oldAttributeResult.getType() == current.getType()) {
                        currentAttributeResult = current;
                        break;
                    }
                }
            }

            if (currentAttributeResult != null) {
                for (Object currentResult : currentAttributeResult.getResults()) {
                    // For free text and list types, each current result removes at most one equal
                    // old result. For example, old ["a","b","a"] merged with current ["a"] gives
                    // ["a","b","a"]. Breaking right after remove(j) also avoids walking on over
                    // shifted indices. Results of other types are all kept.
                    for (int j = 0; j < oldAttributeResult.getResults().size(); j++) {
                        // The old result list is changed in place, so its indices move after each
                        // remove.
                        Object oldResult = oldAttributeResult.getResults().get(j);
                        // drop old string results that are repeated in the current result
                        if (oldAttributeResult.getType() == VoiceFormBuilder.VALUETYPE_LIST ||
                                oldAttributeResult.getType() == VoiceFormBuilder.VALUETYPE_FREETEXT) {
                            // The casts hold only for list and free text types, which are the only
                            // types checked here.
                            if (((String) currentResult).compareTo((String) oldResult) == 0) {
                                oldAttributeResult.getResults().remove(j);
                                break;
                            }
                        }
                    }
                }
                // The old results left over are appended after the current ones. For example,
                // current ["x"] and remaining old ["b"] give ["x","b"].
                for (Object oldResult : oldAttributeResult.getResults())
                    currentAttributeResult.getResults().add(oldResult);

                listNewResults.add(currentAttributeResult);
                // i still points at the matched entry, because the search loop broke right there.
                listCurrentResults.remove(i);
            } else
                listNewResults.add(oldAttributeResult);

            listOldResults.remove(0);
        }
        // Current attributes with no old match come last, after all the old-ordered entries.
        listNewResults.addAll(listCurrentResults);

        // Both flags start true and are cleared by the check below.
        boolean bAllMandatoryCompleted = true;
        boolean bAllCompleted = true;
        // A configured attribute counts as answered when a merged bundle has the same name and at
        // least one value. Types are not compared here.
        for (String strAttribute : formBean.getAttributes()) {
            VoiceAttributeConfiguration voiceAttribute = VoiceAttributeConfiguration.parseFromString(strAttribute);
            boolean foundResult = false;

            for (VoiceAttributeResultBundle result : listNewResults) {
                if (voiceAttribute.getName().compareTo(result.getName()) == 0 && result.getResults().size() > 0) {
                    foundResult = true;
                    break;
                }
            }

            if (!foundResult) {
                bAllCompleted = false;
                if (voiceAttribute.getIsMandatory()) {
                    bAllMandatoryCompleted = false;
                    // The loop stops at the first unanswered mandatory attribute. bAllCompleted is
                    // already false at that point, and the result becomes VFR_INCOMPLETE anyway.
                    break;
                }
            }
        }
        // The merged attributes are handed on in the form that parseFromString reads.
        if (currentResultBean != null) {
            // Each merged bundle becomes name, type and values joined by '|'. If getType() returns
            // 2 for "size" with values "10" and "cm", the string is "size|2|10|cm".
            List<String> listMergedResults = new ArrayList<String>();
            for (VoiceAttributeResultBundle result : listNewResults) {
                StringBuilder strMergedResult = new StringBuilder(result.getName()).append('|').append(result.getType());
                for (Object value : result.getResults())
                    strMergedResult.append('|').append(value);
                listMergedResults.add(strMergedResult.toString());
            }
            currentResultBean.setAttributeResults(listMergedResults);
        }
        // When no activity was recognised in this round, the activity is taken from the old
        // result. So are the number, if it is null or 0, and the unit, if it is null or empty.
        if (currentResultBean != null && (currentResultBean.getEnteredActivity() == null || currentResultBean.getEnteredActivity()
                .length() == 0)) {
            if (oldResultBean != null)
                currentResultBean.setEnteredActivity(oldResultBean.getEnteredActivity());
            if (oldResultBean != null && (currentResultBean.getRequestedNumber() == null ||
                    currentResultBean.getRequestedNumber() == 0))
                currentResultBean.setRequestedNumber(oldResultBean.getRequestedNumber());
            if (oldResultBean != null &&
                    (currentResultBean.getRequestedUnit() == null || currentResultBean.getRequestedUnit().length() == 0))
                currentResultBean.setRequestedUnit(oldResultBean.getRequestedUnit());
        }
        // Applies whether or not an activity was entered. It also replaces negative numbers, so
        // any non-positive number falls back to the old one.
        if (currentResultBean != null && oldResultBean != null && (currentResultBean.getRequestedNumber() == null || currentResultBean.getRequestedNumber() <= 0))
            currentResultBean.setRequestedNumber(oldResultBean.getRequestedNumber());
        if (currentResultBean != null && oldResultBean != null && (currentResultBean.getRequestedUnit() == null || currentResultBean
                .getRequestedUnit().length() == 0))
            currentResultBean.setRequestedUnit(oldResultBean.getRequestedUnit());

        // A result the backend already marked VFR_COMPLETED keeps that type. Otherwise an activity
        // is required, or the type becomes VFR_INVALIDCOMMAND. With an activity, a missing
        // optional answer gives VFR_MANDATORYCOMPLETED.
        if (currentResultBean != null && currentResultBean.getResultType() != VoiceFormResultBundle.VFR_COMPLETED) {

            if (currentResultBean.getEnteredActivity() != null && currentResultBean.getEnteredActivity().length() > 0) {

                if (bAllMandatoryCompleted) {
                    if (bAllCompleted)
                        currentResultBean.setResultType(VoiceFormResultBundle.VFR_COMPLETED);
                    else
                        currentResultBean.setResultType(VoiceFormResultBundle.VFR_MANDATORYCOMPLETED);
                } else
                    currentResultBean.setResultType(VoiceFormResultBundle.VFR_INCOMPLETE);
            } else
                currentResultBean.setResultType(VoiceFormResultBundle.VFR_INVALIDCOMMAND);
        }

        // The same object that was passed in as currentResultBean, or null.
        return currentResultBean;
    }

    @Override
    protected VoiceAttributeConfiguration setOpenContextAttribute(VoiceFormBean voiceFormBean, VoiceFormResultBean mergedResult) {
        // Stores the requested attribute string on the form bean as its context and returns the
        // parsed configuration. With no request, the bean is left unchanged and null is returned.
        if (mergedResult != null && mergedResult.getRequestedAttribute() != null) {
            Log.d(TAG, "requested attribute: " + mergedResult.getRequestedAttribute());
            voiceFormBean.setContextAttribute(mergedResult.getRequestedAttribute());
            return VoiceAttributeConfiguration.parseFromString(mergedResult.getRequestedAttribute());
        }
        return null;
    }

    @Override
    protected VoiceFormBean createBeanFromBundle(Bundle bundle) {
        return VoiceFormConfiguration.createVoiceFormBeanFromBundle(bundle);
    }

    @Override
    protected Bundle createBundleFromTemplateResultBean(VoiceFormResultBean resultBean) {
        return VoiceFormResultBundle.createBundleFromVoiceFormResultBean(resultBean);
    }

    @Override
    protected VoiceFormBean addInputToVoiceForm(String strInput, VoiceFormBean voiceFormBean) {
        // Whatever setInput returns is used as the form bean for the next step.
        return voiceFormBean.setInput(strInput);
    }

    @Override
    protected String getVoiceFormLabel(VoiceFormBean voiceForm) {
        return voiceForm.getLabel();
    }

    @Override
    protected String getVoiceFormEnquiry(VoiceFormBean voiceForm) {
        return voiceForm.getEnquiry();
    }

    @Override
    protected String getVoiceFormRepeatedEnquiry(VoiceFormBean voiceForm) {
        return voiceForm.getRepeatedEnquiry();
    }

    @Override
    protected int getVoiceFormIcon(VoiceFormBean voiceForm) {
        return voiceForm.getIconResource();
    }

    @Override
    protected String getVoiceFormEnquiryAction(VoiceFormBean voiceForm) {
        return voiceForm.getEnquiryAction();
    }

    @Override
    protected int getVoiceFormEnquiryActionIcon(VoiceFormBean voiceForm) {
        return voiceForm.getEnquiryActionIconResource();
    }

    @Override
    protected Bitmap getVoiceFormBackground(VoiceFormBean voiceForm) {
        // Decodes the background resource again on every call. No bitmap is cached.
        return BitmapFactory.decodeResource(getResources(), voiceForm.getBackgroundImageResource());
    }

    @Override
    protected String getAttributeEnquiryAction(VoiceAttributeConfiguration attributeConfiguration) {
        return attributeConfiguration.getEnquiryAction();
    }

    @Override
    protected int getAttributeEnquiryActionIcon(VoiceAttributeConfiguration attributeConfiguration) {
        return attributeConfiguration.getEnquiryActionIconResource();
    }

    @Override
    protected String getAttributeEnquiry(VoiceAttributeConfiguration attributeConfiguration) {
        return attributeConfiguration.getEnquiry();
    }

    @Override
    protected boolean isLimitExceeded(VoiceFormResultBean resultBean) {
        // null, the result of a failed backend call, counts as exceeded.
        return (resultBean == null || resultBean.getResultType() == VoiceFormResultBundle.VFR_REQUESTLIMITEXCEEDED);
    }

    @Override
    protected boolean isCompleted(VoiceFormResultBean result) {
        // A result that exceeds the limit, or the null of a failed call, completes the form too,
        // so that processStep returns and the form ends with VFE_LIMITEXCEEDED.
        if (isLimitExceeded(result))
            return true;
        // result is non-null here, because isLimitExceeded already returned true for null.
        Log.d(TAG, "result: " + result.getResultType());
        // Every result type numerically at or below VFR_MANDATORYCOMPLETED counts as done. The
        // order of the VFR_ constants decides which types those are.
        return (result.getResultType() <= VoiceFormResultBundle.VFR_MANDATORYCOMPLETED);
    }

}
