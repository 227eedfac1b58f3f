package de.brarevio.voicecontrols.backend.apiVoiceForm.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class VoiceFormBean extends GenericJson {
	
	@Key
	private VoiceForm voiceForm;
	
	@Key
	private String voiceFormString;

	
	public VoiceForm getVoiceForm() {
		return this.voiceForm;
	}
	
	public VoiceFormBean setVoiceForm(VoiceForm voiceForm) {
		this.voiceForm = voiceForm;
		return this;
	}
	
	public String getVoiceFormString() {
		return this.voiceFormString;
	}

	public VoiceFormBean setVoiceFormString(String voiceFormString) {
		this.voiceFormString = voiceFormString;
		return this;
	}
	
	/**
	 * Delegates to GenericJson and narrows the return type so chained calls stay VoiceFormBean.
	 */
	@Override
	public VoiceFormBean set(String fieldName, Object value) {
		return (VoiceFormBean) super.set(fieldName, value);
	}

	@Override
	public VoiceFormBean clone() {
		return (VoiceFormBean) super.clone();
	}
	
}
