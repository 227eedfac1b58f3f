package de.brarevio.voicecontrols.backend.apiVoiceForm.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Result counterpart of VoiceFormBean, bound the same way: field names are the JSON keys, and
 * unrecognised keys are kept in the GenericJson map.
 */
public final class VoiceFormResultBean extends GenericJson {

    /**
     * The list is stored and returned by reference, so changes made through the setter's argument
     * or the getter's result show up in this bean.
     */
    @Key
    private List<String> attributeResults;

    @Key
    private String enteredActivity;

    @Key
    private String requestedAttribute;

    /**
     * requestedNumber and resultType are boxed, so a missing key reads as null, not 0. Unboxing
     * them without a null check throws NullPointerException.
     */
    @Key
    private Integer requestedNumber;

    @Key
    private String requestedUnit;

    @Key
    private Integer resultType;

    /**
     * @return value or {@code null} for none
     */
    public List<String> getAttributeResults() {
        return attributeResults;
    }

    /**
     * @param attributeResults attributeResults or {@code null} for none
     */
    public VoiceFormResultBean setAttributeResults(List<String> attributeResults) {
        this.attributeResults = attributeResults;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getEnteredActivity() {
        return enteredActivity;
    }

    /**
     * @param enteredActivity enteredActivity or {@code null} for none
     */
    public VoiceFormResultBean setEnteredActivity(String enteredActivity) {
        this.enteredActivity = enteredActivity;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getRequestedAttribute() {
        return requestedAttribute;
    }

    /**
     * @param requestedAttribute requestedAttribute or {@code null} for none
     */
    public VoiceFormResultBean setRequestedAttribute(String requestedAttribute) {
        this.requestedAttribute = requestedAttribute;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public Integer getRequestedNumber() {
        return requestedNumber;
    }

    /**
     * @param requestedNumber requestedNumber or {@code null} for none
     */
    public VoiceFormResultBean setRequestedNumber(Integer requestedNumber) {
        this.requestedNumber = requestedNumber;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getRequestedUnit() {
        return requestedUnit;
    }

    /**
     * @param requestedUnit requestedUnit or {@code null} for none
     */
    public VoiceFormResultBean setRequestedUnit(String requestedUnit) {
        this.requestedUnit = requestedUnit;
        return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public Integer getResultType() {
        return resultType;
    }

    /**
     * @param resultType resultType or {@code null} for none
     */
    public VoiceFormResultBean setResultType(Integer resultType) {
        this.resultType = resultType;
        return this;
    }

    /**
     * Return type narrowed for chaining; the cast holds because GenericJson.set returns the
     * receiver.
     */
    @Override
    public VoiceFormResultBean set(String fieldName, Object value) {
        return (VoiceFormResultBean) super.set(fieldName, value);
    }

    /**
     * The cast cannot fail, since the clone keeps this object's runtime class.
     */
    @Override
    public VoiceFormResultBean clone() {
        return (VoiceFormResultBean) super.clone();
    }

}
