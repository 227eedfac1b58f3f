package de.brarevio.voicecontrols.data;

import android.os.Bundle;

import com.cluedup.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the {@link VoiceFormResultBean} "Android-serializable" and therefore transferable within an intent.
 */
public class VoiceFormResultBundle {
    /**
     * Result type codes. The two completed states must stay the lowest values, because isCompleted
     * treats any type up to VFR_MANDATORYCOMPLETED as completed. A new code below 2 would
     * therefore count as completed.
     */
    public static final int VFR_COMPLETED = 0;
    public static final int VFR_MANDATORYCOMPLETED = 1;
    public static final int VFR_INCOMPLETE = 2;
    public static final int VFR_INVALIDCOMMAND = 3;
    public static final int VFR_REQUESTLIMITEXCEEDED = 10;

    /**
     * Keys carry the full class name so they cannot clash with other extras in the same intent.
     */
    private static final String KEY_RESULTTYPE = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_RESULTTYPE";
    private static final String KEY_ENTEREDACTIVITY = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_ENTEREDACTIVITY";
    private static final String KEY_REQUESTEDNUMBER = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_REQUESTEDNUMBER";
    private static final String KEY_REQUESTEDUNIT = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_REQUESTEDUNIT";
    private static final String KEY_ATTRIBUTERESULTS = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_ATTRIBUTERESULTS";

    /**
     * Boxed types let a field that was never set stay null.
     */
    private Integer m_iResultType;
    private String m_strEnteredActivity;
    private Integer m_iRequestedNumber;
    private String m_strRequestedUnit;
    private String m_strRequestedAttribute;
    private List<String> m_listAttributeResults;


    /**
     * Get the {@link VoiceFormResultBean#resultType} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @return The result type value of this voice form.
     */
    public Integer getResultType() {
        return m_iResultType;
    }

    /**
     * Set the {@link VoiceFormResultBean#resultType} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @param iResultType The new result type value of this voice form.
     * @return This bundle.
     */
    public VoiceFormResultBundle setResultType(int iResultType) {
        this.m_iResultType = iResultType;
        return this;
    }

    /**
     * Get the {@link VoiceFormResultBean#enteredActivity} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @return The entered activity based on the voice form result bean.
     */
    public String getEnteredActivity() {
        return m_strEnteredActivity;
    }

    /**
     * Set the {@link VoiceFormResultBean#enteredActivity} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @param strEnteredActivity The new entered activity value of this voice form.
     * @return This bundle.
     */
    public VoiceFormResultBundle setEnteredActivity(String strEnteredActivity) {
        this.m_strEnteredActivity = strEnteredActivity;
        return this;
    }

    /**
     * Get the {@link VoiceFormResultBean#requestedNumber} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @return The last requested number based on the voice form result bean.
     */
    public Integer getRequestedNumber() {
        return m_iRequestedNumber;
    }

    /**
     * Set the {@link VoiceFormResultBean#requestedNumber} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @param iRequestedNumber The new requested number value of this voice form.
     * @return This bundle.
     */
    public VoiceFormResultBundle setRequestedNumber(Integer iRequestedNumber) {
        this.m_iRequestedNumber = iRequestedNumber;
        return this;
    }

    /**
     * Get the {@link VoiceFormResultBean#requestedUnit} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @return The last requested unit based on the voice form result bean.
     */
    public String getRequestedUnit() {
        return m_strRequestedUnit;
    }

    /**
     * Set the {@link VoiceFormResultBean#requestedUnit} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @param strRequestedUnit The new requested unit value of this voice form.
     * @return This bundle.
     */
    public VoiceFormResultBundle setRequestedUnit(String strRequestedUnit) {
        this.m_strRequestedUnit = strRequestedUnit;
        return this;
    }

    /**
     * Get the {@link VoiceFormResultBean#requestedAttribute} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @return The last requested attribute based on the voice form result bean.
     */
    public String getRequestedAttribute() {
        return m_strRequestedAttribute;
    }

    /**
     * Set the {@link VoiceFormResultBean#requestedAttribute} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @param strRequestedAttribute The new requested attribute value of this voice form.
     * @return This bundle.
     */
    public VoiceFormResultBundle setRequestedAttribute(String strRequestedAttribute) {
        this.m_strRequestedAttribute = strRequestedAttribute;
        return this;
    }

    /**
     * Get the {@link VoiceFormResultBean#attributeResults} attribute of the wrapped {@link VoiceFormResultBean}.
     *
     * @return The list of serialized {@link de.brarevio.voicecontrols.data.VoiceAttributeResultBundle}.
     */
    public List<String> getAttributeResults() {
        // This returns the stored list itself. Each entry is a VoiceAttributeResultBundle in
        // string form.
        return m_listAttributeResults;
    }

    /**
     * Set the attribute {@link VoiceFormResultBean#attributeResults} of the wrapped {@link VoiceFormResultBean}.
     *
     * @param listAttributeResults The new list of serialized {@link de.brarevio.voicecontrols.data.VoiceAttributeResultBundle}.
     * @return This bundle.
     */
    public VoiceFormResultBundle setAttributeResults(List<String> listAttributeResults) {
        this.m_listAttributeResults = listAttributeResults;
        return this;
    }

    /**
     * Creates a bundle from an {@link android.content.Intent}.
     *
     * @param result The bundle extracted from an intent.
     * @return A new bundle representing the result from an intent.
     */
    public static VoiceFormResultBundle fromBundle(Bundle result) {
        // Bundle getters fill absent keys: getInt gives 0, while getString and getStringArrayList
        // give null. Since createBundleFromVoiceFormResultBean leaves out null fields, a bean
        // without a result type reads back as 0, which is VFR_COMPLETED. A missing requested
        // number reads back as 0 rather than null.
        VoiceFormResultBundle returnBundle = new VoiceFormResultBundle().setResultType(result.getInt(KEY_RESULTTYPE))
                .setEnteredActivity(result.getString(KEY_ENTEREDACTIVITY))
                .setRequestedNumber(result.getInt(KEY_REQUESTEDNUMBER))
                .setRequestedUnit(result.getString(KEY_REQUESTEDUNIT))
                .setAttributeResults(result.getStringArrayList(KEY_ATTRIBUTERESULTS));

        return returnBundle;
    }

    /**
     * Creates a new {@link Bundle} contains the data from a {@link VoiceFormResultBean}.
     * @param resultBean The output bean provided by {@link de.brarevio.voicecontrols.services.CallVoiceControlBackendService}.
     * @return A new bundle constructed from the output {@link de.brarevio.voicecontrols.services.VoiceControlService}.
     */
    public static Bundle createBundleFromVoiceFormResultBean(VoiceFormResultBean resultBean) {
        // A null bean yields an empty bundle. Every null field is left out rather than stored, so
        // its key stays absent.
        Bundle bundle =  new Bundle();

        if(resultBean != null){
            if(resultBean.getResultType() != null)
                bundle.putInt(KEY_RESULTTYPE, resultBean.getResultType());
            if(resultBean.getEnteredActivity() != null)
                bundle.putString(KEY_ENTEREDACTIVITY, resultBean.getEnteredActivity());
            if(resultBean.getRequestedNumber() != null)
                bundle.putInt(KEY_REQUESTEDNUMBER, resultBean.getRequestedNumber());
            if(resultBean.getRequestedUnit() != null)
                bundle.putString(KEY_REQUESTEDUNIT, resultBean.getRequestedUnit());
            // putStringArrayList needs an ArrayList, so the bean's list is copied, and later
            // changes to that list do not reach the bundle.
            if(resultBean.getAttributeResults() != null)
                bundle.putStringArrayList(KEY_ATTRIBUTERESULTS, new ArrayList<String>(resultBean.getAttributeResults()));
        }
        return bundle;
    }

}
