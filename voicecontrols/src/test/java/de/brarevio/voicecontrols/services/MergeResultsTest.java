/*
 * Calls mergeResults directly on a service created through Robolectric, feeding it an earlier and
 * a current VoiceFormResultBean for the timer form, and checks the merged attributes, fields and
 * result type; it also checks getAppId. Both fields are built anew for each test, since JUnit
 * makes a new instance per test method, so each test gets its own service and form.
 */
package de.brarevio.voicecontrols.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.brarevio.voicecontrols.TestApp;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;
import de.brarevio.voicecontrols.data.VoiceFormConfiguration;
import de.brarevio.voicecontrols.data.VoiceFormResultBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The service's rules: merging an answer with the earlier ones, and its app id. */
@RunWith(RobolectricTestRunner.class)
public class MergeResultsTest {

    /**
     * create() runs the service's onCreate before get() hands it back, so the service is set up as
     * it would be when started.
     */
    private final CallVoiceControlBackendService service = Robolectric.buildService(CallVoiceControlBackendService.class).create().get();
    /**
     * The timer form is turned into a bundle and back into a VoiceFormBean, the type mergeResults
     * takes.
     */
    private final VoiceFormBean form = VoiceFormConfiguration.createVoiceFormBeanFromBundle(TestApp.timerForm().toBundle());

    @Test
    public void followUpIsPairedWithEarlierAnswer() {
        VoiceFormResultBean old = new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_INCOMPLETE)
                .setEnteredActivity("start").setRequestedNumber(5).setRequestedUnit("minutes")
                .setAttributeResults(Arrays.asList("color|1|red|blue", "note|0|first"));
        VoiceFormResultBean current = new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_INVALIDCOMMAND)
                .setRequestedNumber(0).setAttributeResults(Arrays.asList("color|1|green|red"));

        // Worked case: the current color values green and red come first, then the earlier blue
        // that is not yet present, giving green|red|blue; note exists only in the earlier result
        // and is kept; activity, number 5 and unit come from the earlier result, since the current
        // one has none of them or 0.
        VoiceFormResultBean merged = service.mergeResults(form, old, current);
        assertEquals(Arrays.asList("color|1|green|red|blue", "note|0|first"), merged.getAttributeResults());
        assertEquals("start", merged.getEnteredActivity());
        assertEquals(5, (int) merged.getRequestedNumber());
        assertEquals("minutes", merged.getRequestedUnit());
        // Though the current answer came in as an invalid command, the merged attributes fill the
        // form, so the type is judged again and becomes completed.
        assertEquals(VoiceFormResultBundle.VFR_COMPLETED, (int) merged.getResultType());

        // The follow-up's own number and unit stay; the earlier result here holds no attributes.
        VoiceFormResultBean own = service.mergeResults(form, new VoiceFormResultBean().setEnteredActivity("start").setRequestedNumber(5),
                new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_INVALIDCOMMAND).setRequestedNumber(10).setRequestedUnit("seconds"));
        assertEquals(10, (int) own.getRequestedNumber());
        assertEquals("seconds", own.getRequestedUnit());
    }

    @Test
    public void resultTypeIsJudgedOnTheMergedAttributes() {
        // With no earlier result only the current one is judged: activity start plus a color gives
        // mandatory completed rather than the incomplete it came with.
        VoiceFormResultBean first = service.mergeResults(form, null, new VoiceFormResultBean()
                .setResultType(VoiceFormResultBundle.VFR_INCOMPLETE).setEnteredActivity("start").setAttributeResults(Arrays.asList("color|1|red")));
        assertEquals(VoiceFormResultBundle.VFR_MANDATORYCOMPLETED, (int) first.getResultType());
        assertEquals(Arrays.asList("color|1|red"), first.getAttributeResults());

        // An earlier result with an empty attribute list adds nothing, so the green color alone
        // decides the type.
        VoiceFormResultBean followUp = service.mergeResults(form, new VoiceFormResultBean().setEnteredActivity("start")
                .setAttributeResults(Arrays.asList()), new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_INVALIDCOMMAND)
                .setAttributeResults(Arrays.asList("color|1|green")));
        assertEquals(VoiceFormResultBundle.VFR_MANDATORYCOMPLETED, (int) followUp.getResultType());

        // Activity stop without any color stays incomplete; the next case, with no activity at
        // all, is turned into an invalid command.
        assertEquals(VoiceFormResultBundle.VFR_INCOMPLETE, (int) service.mergeResults(form, null, new VoiceFormResultBean()
                .setResultType(VoiceFormResultBundle.VFR_INCOMPLETE).setEnteredActivity("stop")).getResultType());
        assertEquals(VoiceFormResultBundle.VFR_INVALIDCOMMAND, (int) service.mergeResults(form, null, new VoiceFormResultBean()
                .setResultType(VoiceFormResultBundle.VFR_INCOMPLETE)).getResultType());
        // A current result that is already completed keeps that type even with no activity or
        // attributes.
        assertEquals(VoiceFormResultBundle.VFR_COMPLETED, (int) service.mergeResults(form, null, new VoiceFormResultBean()
                .setResultType(VoiceFormResultBundle.VFR_COMPLETED)).getResultType());

        // A request-limit result comes back as the very same object, untouched by the earlier
        // result, so the limit reaches the caller as sent.
        VoiceFormResultBean limit = new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_REQUESTLIMITEXCEEDED);
        assertSame(limit, service.mergeResults(form, first, limit));
        assertEquals(VoiceFormResultBundle.VFR_REQUESTLIMITEXCEEDED, (int) limit.getResultType());
    }

    /**
     * The package name and the label are joined with no separator in between.
     */
    @Test
    public void appIdJoinsPackageNameAndLabel() {
        // The manifest gives no label, so the label is the package name.
        assertEquals("de.brarevio.voicecontrolsde.brarevio.voicecontrols", service.getAppId());
    }
}
