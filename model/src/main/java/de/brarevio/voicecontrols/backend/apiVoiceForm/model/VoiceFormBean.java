package de.brarevio.voicecontrols.backend.apiVoiceForm.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class VoiceFormBean extends GenericJson {

    @Key
    private String action;

    /**
     * List fields are held by reference: the setter keeps the caller's list and the getter returns
     * that same instance. Edits made through either one change this bean.
     */
    @Key
    private List<String> attributes;

    /**
     * Resource values are boxed Integers so that an absent key stays null instead of becoming 0.
     * Unboxing one without a null check throws NullPointerException.
     */
    @Key
    private Integer backgroundImageResource;

    @Key
    private List<String> commandActions;

    @Key
    private List<String> commandObjects;

    @Key
    private String contextAttribute;

    @Key
    private String enquiry;

    @Key
    private String enquiryAction;

    @Key
    private Integer enquiryActionIconResource;

    @Key
    private Integer iconResource;

    @Key
    private String input;

    @Key
    private String label;

    @Key
    private String repeatedEnquiry;

    @Key
    private List<String> units;

    @Key
    private VoiceForm voiceForm;

    @Key
    private String voiceFormString;

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getAction() {
        return action;
    }

    /**
     * @param action action or {@code null} for none
     */
    public VoiceFormBean setAction(java.lang.String action) {
        this.action = action;
        // Returning this lets setters be chained in one expression, as do all setters here.
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.util.List<java.lang.String> getAttributes() {
        return attributes;
    }

    /**
     * @param attributes attributes or {@code null} for none
     */
    public VoiceFormBean setAttributes(java.util.List<java.lang.String> attributes) {
        this.attributes = attributes;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.Integer getBackgroundImageResource() {
        return backgroundImageResource;
    }

    /**
     * @param backgroundImageResource backgroundImageResource or {@code null} for none
     */
    public VoiceFormBean setBackgroundImageResource(java.lang.Integer backgroundImageResource) {
        this.backgroundImageResource = backgroundImageResource;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.util.List<java.lang.String> getCommandActions() {
        return commandActions;
    }

    /**
     * @param commandActions commandActions or {@code null} for none
     */
    public VoiceFormBean setCommandActions(java.util.List<java.lang.String> commandActions) {
        this.commandActions = commandActions;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.util.List<java.lang.String> getCommandObjects() {
        return commandObjects;
    }

    /**
     * @param commandObjects commandObjects or {@code null} for none
     */
    public VoiceFormBean setCommandObjects(java.util.List<java.lang.String> commandObjects) {
        this.commandObjects = commandObjects;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getContextAttribute() {
        return contextAttribute;
    }

    /**
     * @param contextAttribute contextAttribute or {@code null} for none
     */
    public VoiceFormBean setContextAttribute(java.lang.String contextAttribute) {
        this.contextAttribute = contextAttribute;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getEnquiry() {
        return enquiry;
    }

    /**
     * @param enquiry enquiry or {@code null} for none
     */
    public VoiceFormBean setEnquiry(java.lang.String enquiry) {
        this.enquiry = enquiry;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getEnquiryAction() {
        return enquiryAction;
    }

    /**
     * @param enquiryAction enquiryAction or {@code null} for none
     */
    public VoiceFormBean setEnquiryAction(java.lang.String enquiryAction) {
        this.enquiryAction = enquiryAction;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.Integer getEnquiryActionIconResource() {
        return enquiryActionIconResource;
    }

    /**
     * @param enquiryActionIconResource enquiryActionIconResource or {@code null} for none
     */
    public VoiceFormBean setEnquiryActionIconResource(java.lang.Integer enquiryActionIconResource) {
        this.enquiryActionIconResource = enquiryActionIconResource;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.Integer getIconResource() {
        return iconResource;
    }

    /**
     * @param iconResource iconResource or {@code null} for none
     */
    public VoiceFormBean setIconResource(java.lang.Integer iconResource) {
        this.iconResource = iconResource;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getInput() {
        return input;
    }

    /**
     * @param input input or {@code null} for none
     */
    public VoiceFormBean setInput(java.lang.String input) {
        this.input = input;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getLabel() {
        return label;
    }

    /**
     * @param label label or {@code null} for none
     */
    public VoiceFormBean setLabel(java.lang.String label) {
        this.label = label;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getRepeatedEnquiry() {
        return repeatedEnquiry;
    }

    /**
     * @param repeatedEnquiry repeatedEnquiry or {@code null} for none
     */
    public VoiceFormBean setRepeatedEnquiry(java.lang.String repeatedEnquiry) {
        this.repeatedEnquiry = repeatedEnquiry;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.util.List<java.lang.String> getUnits() {
        return units;
    }

    /**
     * @param units units or {@code null} for none
     */
    public VoiceFormBean setUnits(java.util.List<java.lang.String> units) {
        this.units = units;
        return this;
    }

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

    @Override
    public VoiceFormBean set(String fieldName, Object value) {
        return (VoiceFormBean) super.set(fieldName, value);
    }

    /**
     * Covariant override so callers get a VoiceFormBean without casting. The cast cannot fail
     * because the clone keeps this object's runtime class.
     */
    @Override
    public VoiceFormBean clone() {
        return (VoiceFormBean) super.clone();
    }

}
