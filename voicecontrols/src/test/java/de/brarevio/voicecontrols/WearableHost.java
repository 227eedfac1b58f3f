package de.brarevio.voicecontrols;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import de.brarevio.voicecontrols.services.CallVoiceControlBackendService;
import de.brarevio.voicecontrols.voicereply.ReplyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/**
 * Plays Android and the wearable for tests and the example: starts the service from the intent
 * that VoiceFormBuilder.start() sent, and answers or dismisses its enquiry notification.
 */
public class WearableHost {

    private static final int NOTIFICATIONID = 27101981;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<CallVoiceControlBackendService> service;

    public WearableHost() {
        Intent startIntent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(CallVoiceControlBackendService.class, startIntent).create().startCommand(0, 1);
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (long lEnd = System.currentTimeMillis() + 10000; System.currentTimeMillis() < lEnd; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private Notification enquiry() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NOTIFICATIONID);
    }

    /** @return the text of the enquiry that waits for a reply, or null if none waits. */
    public String enquiryText() {
        return enquiry() == null ? null : enquiry().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** @return the text of the enquiry that the service posts next, or null if none comes. */
    public String awaitEnquiry() {
        idleUntil(() -> enquiry() != null);
        return enquiryText();
    }

    /** Speaks the reply into the enquiry's wearable action, which opens ReplyActivity. */
    public void reply(String strReply) throws Exception {
        NotificationCompat.Action action = new NotificationCompat.WearableExtender(enquiry()).getActions().get(0);
        RemoteInput[] remoteInputs = action.getRemoteInputs();
        Bundle results = new Bundle();
        results.putCharSequence(remoteInputs[0].getResultKey(), strReply);
        Intent fillIn = new Intent();
        RemoteInput.addResultsToIntent(remoteInputs, fillIn, results);
        action.getActionIntent().send(app, 0, fillIn);
        Robolectric.buildActivity(ReplyActivity.class, shadowOf(app).getNextStartedActivity()).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dismisses the enquiry; when the service stops itself, Android destroys it. */
    public void dismiss() throws Exception {
        enquiry().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(service.get()).isStoppedBySelf())
            service.destroy();
    }
}
