/*
 * STAND-IN for the voice form backend, a server that can't be had here. It is no part of the
 * library: tests and the example start it in-process on 127.0.0.1 and point the setting
 * voicecontrols.localhost at it. It answers
 * POST /_ah/api/apiVoiceForm/v1/analyzeVoiceForm/{strAppId}?strAccountId=... with a
 * VoiceFormResultBean worked out of the posted VoiceFormBean by plain word matching.
 */
package de.brarevio.voicecontrols.stubs;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;
import de.brarevio.voicecontrols.data.VoiceFormResultBundle;
import de.brarevio.voicecontrols.voiceform.VoiceFormBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes each POST on a local port, reads the app id from the rest of the path, and counts that
 * id's calls under a lock. Past iRequestLimit calls, the reply holds only
 * VFR_REQUESTLIMITEXCEEDED. Otherwise analyze matches the input, ignoring case, against the
 * command actions, units and list attribute values. The result type is an invalid command when no
 * action is found, and otherwise completed, mandatory completed or incomplete. The first run of
 * digits becomes the requested number, and the reply is sent with status 200.
 */
public class VoiceFormBackendStub {

    private static final String PATH = "/_ah/api/apiVoiceForm/v1/analyzeVoiceForm/";
    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();

    private final HttpServer server;
    private final int iRequestLimit;
    private final Map<String, Integer> mapCallsPerApp = new HashMap<>();

    /**
     * Starts the stand-in on a free port.
     *
     * @param iRequestLimit the calls that each app id gets answered before its limit is exceeded.
     */
    public VoiceFormBackendStub(int iRequestLimit) throws IOException {
        this.iRequestLimit = iRequestLimit;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** @return the root URL for the setting voicecontrols.localhost. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/_ah/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String strAppId = exchange.getRequestURI().getPath().substring(PATH.length());
        VoiceFormBean bean = JSON.createJsonParser(exchange.getRequestBody(), StandardCharsets.UTF_8).parseAndClose(VoiceFormBean.class);
        int iCalls;
        synchronized (mapCallsPerApp) {
            iCalls = mapCallsPerApp.merge(strAppId, 1, Integer::sum);
        }
        VoiceFormResultBean result = iCalls > iRequestLimit
                ? new VoiceFormResultBean().setResultType(VoiceFormResultBundle.VFR_REQUESTLIMITEXCEEDED)
                : analyze(bean);
        byte[] body = JSON.toByteArray(result);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static VoiceFormResultBean analyze(VoiceFormBean bean) {
        String strInput = bean.getInput() == null ? "" : bean.getInput();
        String strActivity = findFirst(bean.getCommandActions(), strInput);
        Matcher number = Pattern.compile("\\d+").matcher(strInput);

        List<String> listAttributeResults = new ArrayList<>();
        String strRequestedAttribute = null;
        boolean bAllCompleted = true;
        boolean bAllMandatoryCompleted = true;
        for (String strAttribute : bean.getAttributes() == null ? new ArrayList<String>() : bean.getAttributes()) {
            // name|type|mandatory|enquiry|enquiryAction|enquiryActionIconResource|value|value...
            String[] fields = strAttribute.split("\\|", -1);
            int iType = Integer.parseInt(fields[1]);
            List<String> listValues = new ArrayList<>();
            if (iType == VoiceFormBuilder.VALUETYPE_LIST) {
                for (String strChoice : Arrays.asList(fields).subList(6, fields.length))
                    if (contains(strInput, strChoice))
                        listValues.add(strChoice);
            } else if (iType == VoiceFormBuilder.VALUETYPE_FREETEXT && strActivity == null
                    && strAttribute.equals(bean.getContextAttribute()) && !strInput.isEmpty()) {
                listValues.add(strInput);
            }

            if (!listValues.isEmpty()) {
                listAttributeResults.add(fields[0] + "|" + iType + "|" + String.join("|", listValues));
            } else {
                bAllCompleted = false;
                if (Boolean.parseBoolean(fields[2])) {
                    bAllMandatoryCompleted = false;
                    if (strRequestedAttribute == null && strActivity != null)
                        strRequestedAttribute = strAttribute;
                }
            }
        }

        int iResultType = strActivity == null ? VoiceFormResultBundle.VFR_INVALIDCOMMAND
                : bAllCompleted ? VoiceFormResultBundle.VFR_COMPLETED
                : bAllMandatoryCompleted ? VoiceFormResultBundle.VFR_MANDATORYCOMPLETED
                : VoiceFormResultBundle.VFR_INCOMPLETE;
        return new VoiceFormResultBean().setResultType(iResultType)
                .setEnteredActivity(strActivity)
                .setRequestedNumber(number.find() ? Integer.valueOf(number.group()) : null)
                .setRequestedUnit(findFirst(bean.getUnits(), strInput))
                .setAttributeResults(listAttributeResults)
                .setRequestedAttribute(strRequestedAttribute);
    }

    /** @return the first of the words that the input holds, as the form writes it, or null. */
    private static String findFirst(List<String> listWords, String strInput) {
        if (listWords != null)
            for (String strWord : listWords)
                if (contains(strInput, strWord))
                    return strWord;
        return null;
    }

    private static boolean contains(String strInput, String strWord) {
        return strInput.toLowerCase().contains(strWord.toLowerCase());
    }
}
