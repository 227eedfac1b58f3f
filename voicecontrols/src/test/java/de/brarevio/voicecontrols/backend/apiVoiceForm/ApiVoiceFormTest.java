/*
 * Sends a VoiceFormBean through the ApiVoiceForm client to a VoiceFormBackendStub and checks both
 * directions. On the way out, the JSON body the client wrote is parsed back and compared. On the
 * way back, the analysis fields of the returned VoiceFormResultBean are checked. A request
 * interceptor copies each body into a buffer before it is sent.
 */
package de.brarevio.voicecontrols.backend.apiVoiceForm;

import static org.junit.Assert.assertEquals;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceForm;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;
import de.brarevio.voicecontrols.data.VoiceFormResultBundle;
import de.brarevio.voicecontrols.stubs.VoiceFormBackendStub;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class ApiVoiceFormTest {

    @Test
    public void beanGoesToTheBackendAndItsAnalysisComesBack() throws Exception {
        VoiceFormBackendStub backend = new VoiceFormBackendStub(10);
        JsonFactory json = GsonFactory.getDefaultInstance();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The interceptor writes the request content into sent. Turning off GZip content keeps
        // those bytes plain JSON, so json.fromString can parse them back below.
        ApiVoiceForm api = new ApiVoiceForm.Builder(new NetHttpTransport(), json,
                request -> request.setInterceptor(r -> r.getContent().writeTo(sent)))
                .setRootUrl(backend.getRootUrl())
                .setGoogleClientRequestInitializer(request -> request.setDisableGZipContent(true))
                .build();
        // For this input the test expects "start" from the command actions, 10 and "seconds". The
        // mandatory color was not spoken, so the result is VFR_INCOMPLETE, it has no attribute
        // results, and it names the color attribute string as the one requested next.
        VoiceFormBean bean = new VoiceFormBean().setInput("Start the timer for 10 seconds")
                .setCommandActions(Arrays.asList("stop", "start")).setUnits(Arrays.asList("minutes", "seconds"))
                .setAttributes(Arrays.asList("color|1|true|Which color?|Say a color|1|red|green"))
                .setVoiceForm(new VoiceForm().set("name", "timer")).setVoiceFormString("timer form");

        VoiceFormResultBean result = api.analyzeVoiceForm("app", bean).setStrAccountId("accountId").execute();
        // The single call has returned by now, so sent already holds the whole request body.
        backend.stop();

        // The body is decoded as UTF-8 and read back into a bean, so the check covers what went
        // over the wire rather than the local object.
        VoiceFormBean received = json.fromString(sent.toString("UTF-8"), VoiceFormBean.class);
        assertEquals("timer form", received.getVoiceFormString());
        assertEquals("timer", received.getVoiceForm().get("name"));
        assertEquals(VoiceFormResultBundle.VFR_INCOMPLETE, (int) result.getResultType());
        assertEquals("start", result.getEnteredActivity());
        assertEquals(10, (int) result.getRequestedNumber());
        assertEquals("seconds", result.getRequestedUnit());
        assertEquals(Arrays.asList(), result.getAttributeResults());
        assertEquals("color|1|true|Which color?|Say a color|1|red|green", result.getRequestedAttribute());
    }
}
