package de.brarevio.voicecontrols.backend.apiVoiceForm.model;

import com.google.api.client.json.GenericJson;

/**
 * The form as the backend keeps it, carried in {@link VoiceFormBean#getVoiceForm()}. It declares no
 * fields: keys that it is given stay in the GenericJson map.
 */
public final class VoiceForm extends GenericJson {

    @Override
    public VoiceForm set(String fieldName, Object value) {
        return (VoiceForm) super.set(fieldName, value);
    }

    @Override
    public VoiceForm clone() {
        return (VoiceForm) super.clone();
    }

}
