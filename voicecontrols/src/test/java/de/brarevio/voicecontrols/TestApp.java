/*
 * Gives tests a ready-made timer form and a listener that keeps how the form ends. start() sends
 * the form through VoiceFormBuilder before it builds the WearableHost, because the host starts the
 * service from the intent that this send queued. awaitEnd() then runs the main looper until either
 * callback has stored a value.
 */
package de.brarevio.voicecontrols;

import android.os.Bundle;

import de.brarevio.voicecontrols.data.VoiceFormConfiguration;
import de.brarevio.voicecontrols.voiceform.VoiceFormBuilder;
import de.brarevio.voicecontrols.voiceform.VoiceFormListener;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A test app: starts a timer form and keeps what its listener gets. */
public class TestApp implements VoiceFormListener {

    /**
     * Each field is separated by '|': name, a numeric value type, whether the attribute is
     * mandatory, its enquiry, the enquiry action, an icon resource, then any allowed values. COLOR
     * is mandatory and offers two values; NOTE is optional and offers none.
     */
    public static final String COLOR = "color|1|true|Which color?|Say a color|17301668|red|green";
    public static final String NOTE = "note|0|false|Any note?|Say a note|17301668";

    /**
     * Both stay null until the form ends. awaitEnd takes a non-null value in either field as the
     * end. They are volatile because the looper-driven callbacks set them while awaitEnd reads
     * them.
     */
    public volatile Bundle completed;
    public volatile Integer canceled;

    public static VoiceFormConfiguration timerForm() {
        return new VoiceFormConfiguration().setLabel("Timer")
                .setEnquiry("What shall I do?")
                .setRepeatedEnquiry("Say a command, please.")
                .setEnquiryAction("Speak")
                .setAction("timer")
                .setIconResource(android.R.drawable.ic_dialog_info)
                .setEnquiryActionIconResource(android.R.drawable.ic_btn_speak_now)
                .setBackgroundImageResource(android.R.drawable.ic_dialog_map)
                .setCommandActions(Arrays.asList("start", "stop"))
                .setCommandObjects(Arrays.asList("timer"))
                .setUnits(Arrays.asList("minutes", "seconds"))
                .setAttributes(Arrays.asList(COLOR, NOTE));
    }

    /** Starts the timer form as an app does, and the service as Android does. */
    public WearableHost start() {
        new VoiceFormBuilder(RuntimeEnvironment.getApplication(), "Timer", timerForm(), this).start();
        return new WearableHost();
    }

    @Override
    public void onVoiceFormCompleted(Bundle result) {
        completed = result;
    }

    @Override
    public void onVoiceFormCanceled(int iReturnCode) {
        canceled = iReturnCode;
    }

    public boolean awaitEnd() {
        // Returns false when neither callback has come within idleUntil's ten seconds.
        return WearableHost.idleUntil(() -> completed != null || canceled != null);
    }
}
