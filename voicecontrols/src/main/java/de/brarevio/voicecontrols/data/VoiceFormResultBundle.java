package de.brarevio.voicecontrols.data;

import android.os.Bundle;

import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the outcome of a voice form and converts it to and from an Android Bundle. Each
 * transferred value maps to one KEY_ constant.
 */
public class VoiceFormResultBundle
{
	// constants

	public static final int VFR_COMPLETED = 0;
	public static final int VFR_MANDATORYCOMPLETED = 1;
	public static final int VFR_INCOMPLETE = 2;
	public static final int VFR_INVALIDCOMMAND = 3;
	/**
	 * The codes jump from 3 to 10, so they are not contiguous and cannot serve as array indices.
	 */
	public static final int VFR_REQUESTLIMITEXCEEDED = 10;

	// bundle constants

	private static final String KEY_RESULTTYPE = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_RESULTTYPE";
	private static final String KEY_ENTEREDACTIVITY = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_ENTEREDACTIVITY";
	private static final String KEY_REQUESTEDNUMBER = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_REQUESTEDNUMBER";
	private static final String KEY_REQUESTEDUNIT = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_REQUESTEDUNIT";
	private static final String KEY_ATTRIBUTERESULTS = "com.cluedup.voicecontrols.data.VoiceFormResultBundle.KEY_ATTRIBUTERESULTS";

	// private members

	private Integer m_iResultType;
	private String m_strEnteredActivity;
	private Integer m_iRequestedNumber;
	private String m_strRequestedUnit;
	private String m_strRequestedAttribute;
	private List<String> m_listAttributeResults;

	// getters and setters

	/**
	 * Returns the type of result. To make the result type more understandable,
	 * use the constants provided by this class, e.g. VFR_COMPLETED to check
	 * whether the result was completed.
	 *
	 * @return one of the VFR_ constants or null if no result type was set.
	 */
	public Integer getResultType()
	{
		return m_iResultType;
	}

	/**
	 * Sets the result type of the form. It is used to differentiate a complete
	 * task from an incomplete one.
	 *
	 * @param iResultType one of the VFR_ constants.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormResultBundle setResultType(int iResultType)
	{
		m_iResultType = iResultType;
		return this;
	}

	/**
	 * Returns the activity specified in the voice command as it was spoken.
	 *
	 * @return the verbal activity entered.
	 */
	public String getEnteredActivity()
	{
		return m_strEnteredActivity;
	}

	/**
	 * Sets the activity that was entered.
	 *
	 * @param strEnteredActivity the spoken activity.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormResultBundle setEnteredActivity(String strEnteredActivity)
	{
		m_strEnteredActivity = strEnteredActivity;
		return this;
	}

	/**
	 * Returns the number requested by the user, if any, e.g. timer in minutes.
	 *
	 * @return the number requested or null if no number was set.
	 */
	public Integer getRequestedNumber()
	{
		return m_iRequestedNumber;
	}

	/**
	 * Sets the requested number of the result bundle.
	 *
	 * @param iRequestedNumber the number requested or null if no number was spoken.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormResultBundle setRequestedNumber(Integer iRequestedNumber)
	{
		m_iRequestedNumber = iRequestedNumber;
		return this;
	}

	/**
	 * Returns the unit requested by the user if any.
	 *
	 * @return the requested unit or null if no unit was spoken.
	 */
	public String getRequestedUnit()
	{
		return m_strRequestedUnit;
	}

	/**
	 * Sets the unit that was requested by the user or null.
	 *
	 * @param strRequestedUnit the unit that was provided by the user or null.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormResultBundle setRequestedUnit(String strRequestedUnit)
	{
		m_strRequestedUnit = strRequestedUnit;
		return this;
	}

	/**
	 * Returns the name of the attribute that is requested by this task.
	 *
	 * @return the name of the requested attribute or null if no attribute is requested.
	 */
	public String getRequestedAttribute()
	{
		return m_strRequestedAttribute;
	}

	/**
	 * Sets the requested attribute of the user.
	 *
	 * @param strRequestedAttribute the name of the attribute or null if no attribute is requested.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormResultBundle setRequestedAttribute(String strRequestedAttribute)
	{
		m_strRequestedAttribute = strRequestedAttribute;
		return this;
	}

	/**
	 * Returns the possible attribute results.
	 *
	 * @return a list with attribute results or null if none were set.
	 */
	public List<String> getAttributeResults()
	{
		return m_listAttributeResults;
	}

	/**
	 * Sets the results of the attribute form.
	 *
	 * @param listAttributeResults the result list or null if no attribute was requested.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormResultBundle setAttributeResults(List<String> listAttributeResults)
	{
		m_listAttributeResults = listAttributeResults;
		return this;
	}

	/**
	 * Creates a VoiceFormResultBundle from a given bundle. If the bundle was
	 * constructed through {@link #createBundleFromVoiceFormResultBean(VoiceFormResultBean)},
	 * the resulting VoiceFormResultBundle holds the values of the source bean.
	 *
	 * @param result the bundle to check.
	 * @return a VoiceFormResultBundle constructed from the bundle, with 0 for a missing
	 * result type and null for any other value that does not exist.
	 */
	public static VoiceFormResultBundle fromBundle(Bundle result)
	{
		// result must not be null. Bundle.getInt returns 0 for an absent key, so a missing result
		// type reads back as VFR_COMPLETED. A missing number stays null: no number was spoken.
		// The requested attribute has no key and stays null.
		return new VoiceFormResultBundle().setResultType(result.getInt(KEY_RESULTTYPE))
										  .setEnteredActivity(result.getString(KEY_ENTEREDACTIVITY))
										  .setRequestedNumber(result.containsKey(KEY_REQUESTEDNUMBER) ? result.getInt(KEY_REQUESTEDNUMBER) : null)
										  .setRequestedUnit(result.getString(KEY_REQUESTEDUNIT))
										  .setAttributeResults(result.getStringArrayList(KEY_ATTRIBUTERESULTS));
	}

	/**
	 * Creates a bundle from an existing form result bean. Note that not every value of the
	 * form result has to exist. This means that {@link #createBundleFromVoiceFormResultBean(VoiceFormResultBean)}
	 * inserts a key only if the FormResultBean associates a non-null value to it.
	 *
	 * @param resultBean the form result bean whose data is copied to a Bundle.
	 * @return a bundle containing the information of this result. These can
	 * be extracted with the {@link #fromBundle(Bundle)} method.
	 */
	public static Bundle createBundleFromVoiceFormResultBean(VoiceFormResultBean resultBean)
	{
		// A null bean yields an empty bundle, which fromBundle reads as result type 0 with every
		// other value null.
		Bundle b = new Bundle();

		if(resultBean != null)
		{
			// Each key is written only for a non-null value. Skipped keys read back as described
			// for fromBundle.
			if(resultBean.getResultType() != null)
				b.putInt(KEY_RESULTTYPE, resultBean.getResultType());

			if(resultBean.getEnteredActivity() != null)
				b.putString(KEY_ENTEREDACTIVITY, resultBean.getEnteredActivity());

			if(resultBean.getRequestedNumber() != null)
				b.putInt(KEY_REQUESTEDNUMBER, resultBean.getRequestedNumber());

			if(resultBean.getRequestedUnit() != null)
				b.putString(KEY_REQUESTEDUNIT, resultBean.getRequestedUnit());

			if(resultBean.getAttributeResults() != null)
				b.putStringArrayList(KEY_ATTRIBUTERESULTS, new ArrayList<>(resultBean.getAttributeResults()));
		}

		return b;
	}
}
