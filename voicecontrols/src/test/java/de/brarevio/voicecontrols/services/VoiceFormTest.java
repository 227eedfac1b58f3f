/*
 * Drives whole forms through TestApp and WearableHost: each test starts a fresh app, reads the
 * enquiry texts the wearable receives, sends replies or a dismissal, then waits for the form to
 * end and reads either the completed bundle or the cancel code. One backend stub serves every test
 * in the class; it is started before the first test and stopped after the last.
 */
package de.brarevio.voicecontrols.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.brarevio.voicecontrols.Configuration;
import de.brarevio.voicecontrols.TestApp;
import de.brarevio.voicecontrols.WearableHost;
import de.brarevio.voicecontrols.data.VoiceFormResultBundle;
import de.brarevio.voicecontrols.stubs.VoiceFormBackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Whole forms: the app's builder, the service, the wearable's replies and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFormTest {

    private static VoiceFormBackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Built with 100, where BackendLimitTest expects 0 to cancel a form with
        // VFE_LIMITEXCEEDED; the property is set before any test starts an app, so every form
        // calls this stub.
        backend = new VoiceFormBackendStub(100);
        System.setProperty(Configuration.LOCALHOST_PROPERTY, backend.getRootUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void commandAndFollowUpFillTheForm() throws Exception {
        TestApp app = new TestApp();
        WearableHost host = app.start();
        // The first command fills activity, number and unit but no color, which prompts the second
        // enquiry.
        assertEquals("What shall I do?", host.awaitEnquiry());
        host.reply("Start the timer for 5 minutes");
        assertEquals("Which color?", host.awaitEnquiry());
        host.reply("red");

        assertTrue(app.awaitEnd());
        VoiceFormResultBundle result = VoiceFormResultBundle.fromBundle(app.completed);
        // Activity and color are filled but not every attribute of the form, so the type is
        // mandatory completed, not completed.
        assertEquals(VoiceFormResultBundle.VFR_MANDATORYCOMPLETED, (int) result.getResultType());
        assertEquals("start", result.getEnteredActivity());
        assertEquals(5, (int) result.getRequestedNumber());
        assertEquals("minutes", result.getRequestedUnit());
        assertEquals(Arrays.asList("color|1|red"), result.getAttributeResults());
    }

    @Test
    public void replyWithoutCommandGetsRepeatedEnquiry() throws Exception {
        TestApp app = new TestApp();
        WearableHost host = app.start();
        host.awaitEnquiry();
        host.reply("hello there");
        // A reply with no recognizable command gets a different enquiry, not the first one again.
        assertEquals("Say a command, please.", host.awaitEnquiry());
        host.reply("stop the green timer");

        assertTrue(app.awaitEnd());
        VoiceFormResultBundle result = VoiceFormResultBundle.fromBundle(app.completed);
        assertEquals("stop", result.getEnteredActivity());
        // The second reply carries no number, so none is set in the result.
        assertNull(result.getRequestedNumber());
        assertEquals(Arrays.asList("color|1|green"), result.getAttributeResults());
    }

    @Test
    public void replyWithoutTextKeepsTheEnquiryWaiting() throws Exception {
        TestApp app = new TestApp();
        WearableHost host = app.start();
        host.awaitEnquiry();
        host.reply("");
        // An empty reply re-sends the first enquiry unchanged instead of ending the form.
        assertEquals("What shall I do?", host.awaitEnquiry());
        host.reply("start the red timer");

        assertTrue(app.awaitEnd());
        assertEquals("start", VoiceFormResultBundle.fromBundle(app.completed).getEnteredActivity());
    }

    @Test
    public void dismissedEnquiryAbortsTheForm() throws Exception {
        TestApp app = new TestApp();
        WearableHost host = app.start();
        host.awaitEnquiry();
        host.dismiss();

        assertTrue(app.awaitEnd());
        // No reply is sent; the dismissal alone ends the form, which awaitEnd must see before the
        // cancel code is read.
        assertEquals(VoiceControlService.VFE_TECHNICALABORT, (int) app.canceled);
    }
}
