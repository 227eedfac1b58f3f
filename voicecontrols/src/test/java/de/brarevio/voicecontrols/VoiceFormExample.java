/*
 * Runs one spoken timer form from start to end against a VoiceFormBackendStub. The app's part
 * builds the form and a listener. The host's part starts the service and answers each enquiry with
 * the next reply from -Dreplies. The result or cancel code is printed at the end. The backend's
 * root URL goes into Configuration.LOCALHOST_PROPERTY before the form is started.
 */
package de.brarevio.voicecontrols;

import android.os.Bundle;

import de.brarevio.voicecontrols.data.VoiceFormConfiguration;
import de.brarevio.voicecontrols.data.VoiceFormResultBundle;
import de.brarevio.voicecontrols.stubs.VoiceFormBackendStub;
import de.brarevio.voicecontrols.voiceform.VoiceFormBuilder;
import de.brarevio.voicecontrols.voiceform.VoiceFormListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Example, no test: runs a spoken timer form against the backend stand-in and answers its
 * enquiries with the replies of -Dreplies, ';' between them:
 * mvn -q -pl voicecontrols test -Dtest=VoiceFormExample -Dreplies='start the timer for 5 minutes;red'
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFormExample {

    /**
     * The listener sets exactly one of these. Either being non-null ends the reply loop.
     */
    private Bundle result;
    private Integer cancelCode;

    @Test
    public void run() throws Exception {
        VoiceFormBackendStub backend = new VoiceFormBackendStub(100);
        System.setProperty(Configuration.LOCALHOST_PROPERTY, backend.getRootUrl());
        // With -Dreplies='start the timer for 5 minutes;red' the deque holds two replies in that
        // order. Without the property, the empty default splits into one empty string, which
        // removeIf drops, leaving no replies. "a;;b" likewise gives just "a" and "b".
        Deque<String> replies = new ArrayDeque<>(Arrays.asList(System.getProperty("replies", "").split(";")));
        replies.removeIf(String::isEmpty);

        // The app's part: its form and its listener.
        VoiceFormConfiguration form = new VoiceFormConfiguration().setLabel("Kitchen timer")
                .setEnquiry("What shall the timer do?")
                .setRepeatedEnquiry("Please say a timer command.")
                .setEnquiryAction("Speak")
                .setAction("timer")
                .setIconResource(android.R.drawable.ic_lock_idle_alarm)
                .setEnquiryActionIconResource(android.R.drawable.ic_btn_speak_now)
                .setBackgroundImageResource(android.R.drawable.ic_menu_recent_history)
                .setCommandActions(Arrays.asList("start", "stop", "pause"))
                .setCommandObjects(Arrays.asList("timer", "alarm"))
                .setUnits(Arrays.asList("seconds", "minutes", "hours"))
                .setAttributes(Arrays.asList(
                        "color|" + VoiceFormBuilder.VALUETYPE_LIST + "|true|Which color shall it show?|Say a color|"
                                + android.R.drawable.ic_btn_speak_now + "|red|green|blue",
                        "label|" + VoiceFormBuilder.VALUETYPE_FREETEXT + "|false|How shall it be called?|Say a name|"
                                + android.R.drawable.ic_btn_speak_now));
        // The callbacks only store into the fields. The loop below reads those fields after each
        // idle of the main looper.
        new VoiceFormBuilder(RuntimeEnvironment.getApplication(), "Kitchen timer", form, new VoiceFormListener() {
            @Override
            public void onVoiceFormCompleted(Bundle bundle) {
                result = bundle;
            }

            @Override
            public void onVoiceFormCanceled(int iReturnCode) {
                cancelCode = iReturnCode;
            }
        }).start();

        // The host's part: Android starts the service, the wearable answers its enquiries.
        WearableHost host = new WearableHost();
        // Each round idles until the form has ended or an enquiry notification is shown. The loop
        // body runs only when an enquiry is shown and the form has not ended. If neither happens
        // within idleUntil's ten seconds, the loop ends too.
        while (WearableHost.idleUntil(() -> result != null || cancelCode != null || host.enquiryText() != null)
                && result == null && cancelCode == null) {
            System.out.println("Asked:   " + host.enquiryText());
            // Running out of replies while an enquiry waits ends the loop with neither field set,
            // so the final block prints nothing.
            if (replies.isEmpty()) {
                System.out.println("No replies left before the form ended; stopping.");
                break;
            }
            // peek prints the reply before poll removes it and hands it to the host.
            System.out.println("Replied: " + replies.peek());
            host.reply(replies.poll());
        }
        // Reached on every way out of the loop, so the backend is stopped whether the form
        // completed, was canceled or was left waiting.
        backend.stop();

        // A completed result is checked first. If neither field is set, no outcome line is
        // printed.
        if (result != null) {
            // fromBundle reads the listener's Bundle into getters. A getter whose value was not
            // sent prints as null.
            VoiceFormResultBundle values = VoiceFormResultBundle.fromBundle(result);
            System.out.println("Completed: result type " + values.getResultType() + ", activity " + values.getEnteredActivity()
                    + ", number " + values.getRequestedNumber() + ", unit " + values.getRequestedUnit()
                    + ", attributes " + values.getAttributeResults());
        } else if (cancelCode != null) {
            System.out.println("Canceled with code " + cancelCode);
        }
    }
}
