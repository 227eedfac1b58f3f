package de.brarevio.voicecontrols.backend.apiVoiceForm;

import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;

import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;
import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;

/**
 * Client of the voice form backend: {@link #analyzeVoiceForm(String, VoiceFormBean)} posts the
 * form with the spoken input as JSON and reads the backend's analysis back.
 */
public class ApiVoiceForm extends AbstractGoogleJsonClient {

    public static final String DEFAULT_ROOT_URL = "https://backend.example/_ah/api/";
    public static final String DEFAULT_SERVICE_PATH = "apiVoiceForm/v1/";

    ApiVoiceForm(Builder builder) {
        super(builder);
    }

    /**
     * @param strAppId the id of the calling app; the backend counts its calls by it.
     * @param content the form with the spoken input.
     * @return the request, to be given the account id and executed.
     */
    public AnalyzeVoiceForm analyzeVoiceForm(String strAppId, VoiceFormBean content) throws java.io.IOException {
        AnalyzeVoiceForm request = new AnalyzeVoiceForm(strAppId, content);
        initialize(request);
        return request;
    }

    /**
     * POST {rootUrl}apiVoiceForm/v1/analyzeVoiceForm/{strAppId}?strAccountId=...
     */
    public class AnalyzeVoiceForm extends AbstractGoogleJsonClientRequest<VoiceFormResultBean> {

        private static final String REST_PATH = "analyzeVoiceForm/{strAppId}";

        @Key
        private String strAppId;

        @Key
        private String strAccountId;

        AnalyzeVoiceForm(String strAppId, VoiceFormBean content) {
            super(ApiVoiceForm.this, "POST", REST_PATH, content, VoiceFormResultBean.class);
            this.strAppId = strAppId;
        }

        public AnalyzeVoiceForm setStrAccountId(String strAccountId) {
            this.strAccountId = strAccountId;
            return this;
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
        }

        @Override
        public ApiVoiceForm build() {
            return new ApiVoiceForm(this);
        }

        @Override
        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.setRootUrl(rootUrl);
        }

        @Override
        public Builder setGoogleClientRequestInitializer(GoogleClientRequestInitializer googleClientRequestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
        }
    }
}
