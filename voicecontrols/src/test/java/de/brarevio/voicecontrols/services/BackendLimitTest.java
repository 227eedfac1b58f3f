/*
 * Checks that a form ends canceled with VFE_LIMITEXCEEDED both against a stub built with 0 and
 * after that stub is stopped, each run driven by runForm against the one URL set in the system
 * property.
 */
package de.brarevio.voicecontrols.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.brarevio.voicecontrols.Configuration;
import de.brarevio.voicecontrols.TestApp;
import de.brarevio.voicecontrols.WearableHost;
import de.brarevio.voicecontrols.stubs.VoiceFormBackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs in a JVM of its own, with a backend that has no calls left and then none at all. */
@RunWith(RobolectricTestRunner.class)
public class BackendLimitTest {

    /**
     * Starts a fresh app, answers its first enquiry with a full command and returns the cancel
     * code once the form has ended.
     */
    private static int runForm() throws Exception {
        TestApp app = new TestApp();
        WearableHost host = app.start();
        host.awaitEnquiry();
        host.reply("start the red timer");
        assertTrue(app.awaitEnd());
        return app.canceled;
    }

    @Test
    public void backendAtItsLimitOrUnreachableCancelsTheForm() throws Exception {
        VoiceFormBackendStub backend = new VoiceFormBackendStub(0);
        System.setProperty(Configuration.LOCALHOST_PROPERTY, backend.getRootUrl());
        assertEquals(VoiceControlService.VFE_LIMITEXCEEDED, runForm());

        // Once stopped, the same URL no longer answers, yet the expected code is unchanged.
        backend.stop();
        assertEquals(VoiceControlService.VFE_LIMITEXCEEDED, runForm());
    }
}
