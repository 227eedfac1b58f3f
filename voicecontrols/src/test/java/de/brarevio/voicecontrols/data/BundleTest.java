/*
 * Checks the two Bundle round trips that travel in intents. The first turns a
 * VoiceFormConfiguration into a Bundle with toBundle and reads it back into the VoiceFormBean the
 * service works with. The second puts a VoiceFormResultBean into a Bundle and reads it with
 * VoiceFormResultBundle.fromBundle. Each field that was set is compared, and fields never set come
 * back null.
 */
package de.brarevio.voicecontrols.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import de.brarevio.voicecontrols.TestApp;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** What travels in intents: the form configuration and the form result. */
@RunWith(RobolectricTestRunner.class)
public class BundleTest {

    @Test
    public void configurationBecomesTheServicesBean() {
        // Configuration to Bundle to bean in one step, using the timer form from TestApp, so each
        // of its setters is checked below.
        VoiceFormBean bean = VoiceFormConfiguration.createVoiceFormBeanFromBundle(TestApp.timerForm().toBundle());
        assertEquals("Timer", bean.getLabel());
        assertEquals("What shall I do?", bean.getEnquiry());
        assertEquals("Say a command, please.", bean.getRepeatedEnquiry());
        assertEquals("Speak", bean.getEnquiryAction());
        assertEquals("timer", bean.getAction());
        assertEquals(android.R.drawable.ic_dialog_info, (int) bean.getIconResource());
        assertEquals(android.R.drawable.ic_btn_speak_now, (int) bean.getEnquiryActionIconResource());
        assertEquals(android.R.drawable.ic_dialog_map, (int) bean.getBackgroundImageResource());
        assertEquals(Arrays.asList("start", "stop"), bean.getCommandActions());
        assertEquals(Arrays.asList("timer"), bean.getCommandObjects());
        assertEquals(Arrays.asList("minutes", "seconds"), bean.getUnits());
        // The attribute strings arrive unchanged and in order.
        assertEquals(Arrays.asList(TestApp.COLOR, TestApp.NOTE), bean.getAttributes());
        // The configuration sets neither an input nor a context attribute, so the bean built from
        // it has both null.
        assertNull(bean.getInput());
        assertNull(bean.getContextAttribute());
    }

    @Test
    public void resultBeanComesBackFromItsBundle() {
        VoiceFormResultBean bean = new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_INCOMPLETE)
                .setEnteredActivity("start").setRequestedNumber(5).setRequestedUnit("minutes")
                .setAttributeResults(Arrays.asList("color|1|red"));
        // The bean goes into a Bundle and is read back, so every asserted value has passed through
        // the Bundle.
        VoiceFormResultBundle result = VoiceFormResultBundle.fromBundle(VoiceFormResultBundle.createBundleFromVoiceFormResultBean(bean));
        assertEquals(VoiceFormResultBundle.VFR_INCOMPLETE, (int) result.getResultType());
        assertEquals("start", result.getEnteredActivity());
        assertEquals(5, (int) result.getRequestedNumber());
        assertEquals("minutes", result.getRequestedUnit());
        assertEquals(Arrays.asList("color|1|red"), result.getAttributeResults());

        // A bean with only an entered activity set. The test expects its unset result type to read
        // back as VFR_COMPLETED.
        VoiceFormResultBundle empty = VoiceFormResultBundle.fromBundle(VoiceFormResultBundle.createBundleFromVoiceFormResultBean(
                new VoiceFormResultBean().setEnteredActivity("stop")));
        assertEquals(VoiceFormResultBundle.VFR_COMPLETED, (int) empty.getResultType());
        assertNull(empty.getRequestedNumber());
        assertNull(empty.getRequestedUnit());
        // Unset attribute results come back as null, not as an empty list.
        assertNull(empty.getAttributeResults());
    }
}
