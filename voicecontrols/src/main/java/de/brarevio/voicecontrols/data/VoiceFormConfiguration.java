package de.brarevio.voicecontrols.data;

import android.os.Bundle;

import de.brarevio.voicecontrols.backend.apiVoiceForm.model.VoiceFormBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice form that an app hands to the VoiceFormBuilder: its label, enquiries, icons, the
 * command actions, objects and units that the backend looks for, and the attribute
 * configurations (see {@link VoiceAttributeConfiguration}). It travels to the service as a Bundle.
 */
public class VoiceFormConfiguration
{
	// bundle constants

	private static final String KEY_LABEL = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_LABEL";
	private static final String KEY_ENQUIRY = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_ENQUIRY";
	private static final String KEY_REPEATEDENQUIRY = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_REPEATEDENQUIRY";
	private static final String KEY_ENQUIRYACTION = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_ENQUIRYACTION";
	private static final String KEY_ACTION = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_ACTION";
	private static final String KEY_ICONRESOURCE = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_ICONRESOURCE";
	private static final String KEY_ENQUIRYACTIONICONRESOURCE = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_ENQUIRYACTIONICONRESOURCE";
	private static final String KEY_BACKGROUNDIMAGERESOURCE = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_BACKGROUNDIMAGERESOURCE";
	private static final String KEY_COMMANDACTIONS = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_COMMANDACTIONS";
	private static final String KEY_COMMANDOBJECTS = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_COMMANDOBJECTS";
	private static final String KEY_UNITS = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_UNITS";
	private static final String KEY_ATTRIBUTES = "de.brarevio.voicecontrols.data.VoiceFormConfiguration.KEY_ATTRIBUTES";

	// private members

	private String m_strLabel;
	private String m_strEnquiry;
	private String m_strRepeatedEnquiry;
	private String m_strEnquiryAction;
	private String m_strAction;
	private int m_iIconResource;
	private int m_iEnquiryActionIconResource;
	private int m_iBackgroundImageResource;
	private ArrayList<String> m_listCommandActions;
	private ArrayList<String> m_listCommandObjects;
	private ArrayList<String> m_listUnits;
	private ArrayList<String> m_listAttributes;

	// setters

	/**
	 * @param strLabel the title of the enquiry notifications.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setLabel(String strLabel)
	{
		m_strLabel = strLabel;
		return this;
	}

	/**
	 * @param strEnquiry the first question of the form.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setEnquiry(String strEnquiry)
	{
		m_strEnquiry = strEnquiry;
		return this;
	}

	/**
	 * @param strRepeatedEnquiry the question asked again after a reply that holds no command.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setRepeatedEnquiry(String strRepeatedEnquiry)
	{
		m_strRepeatedEnquiry = strRepeatedEnquiry;
		return this;
	}

	/**
	 * @param strEnquiryAction the label of the enquiry's reply action.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setEnquiryAction(String strEnquiryAction)
	{
		m_strEnquiryAction = strEnquiryAction;
		return this;
	}

	/**
	 * @param strAction the action of the form, sent to the backend.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setAction(String strAction)
	{
		m_strAction = strAction;
		return this;
	}

	/**
	 * @param iIconResource the small icon of the enquiry notifications.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setIconResource(int iIconResource)
	{
		m_iIconResource = iIconResource;
		return this;
	}

	/**
	 * @param iEnquiryActionIconResource the icon of the enquiry's reply action.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setEnquiryActionIconResource(int iEnquiryActionIconResource)
	{
		m_iEnquiryActionIconResource = iEnquiryActionIconResource;
		return this;
	}

	/**
	 * @param iBackgroundImageResource the wearable's background image of the enquiries.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setBackgroundImageResource(int iBackgroundImageResource)
	{
		m_iBackgroundImageResource = iBackgroundImageResource;
		return this;
	}

	/**
	 * @param listCommandActions the activities that a command may name, e.g. "start".
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setCommandActions(List<String> listCommandActions)
	{
		m_listCommandActions = new ArrayList<>(listCommandActions);
		return this;
	}

	/**
	 * @param listCommandObjects the objects that a command may name, e.g. "timer".
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setCommandObjects(List<String> listCommandObjects)
	{
		m_listCommandObjects = new ArrayList<>(listCommandObjects);
		return this;
	}

	/**
	 * @param listUnits the units that may follow a number, e.g. "minutes".
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setUnits(List<String> listUnits)
	{
		m_listUnits = new ArrayList<>(listUnits);
		return this;
	}

	/**
	 * @param listAttributes the attributes, each a string that
	 *                       {@link VoiceAttributeConfiguration#parseFromString(String)} reads.
	 * @return <code>this</code> for concatenation.
	 */
	public VoiceFormConfiguration setAttributes(List<String> listAttributes)
	{
		m_listAttributes = new ArrayList<>(listAttributes);
		return this;
	}

	/**
	 * @return a bundle holding this form, read with {@link #createVoiceFormBeanFromBundle(Bundle)}.
	 */
	public Bundle toBundle()
	{
		Bundle b = new Bundle();
		b.putString(KEY_LABEL, m_strLabel);
		b.putString(KEY_ENQUIRY, m_strEnquiry);
		b.putString(KEY_REPEATEDENQUIRY, m_strRepeatedEnquiry);
		b.putString(KEY_ENQUIRYACTION, m_strEnquiryAction);
		b.putString(KEY_ACTION, m_strAction);
		b.putInt(KEY_ICONRESOURCE, m_iIconResource);
		b.putInt(KEY_ENQUIRYACTIONICONRESOURCE, m_iEnquiryActionIconResource);
		b.putInt(KEY_BACKGROUNDIMAGERESOURCE, m_iBackgroundImageResource);
		b.putStringArrayList(KEY_COMMANDACTIONS, m_listCommandActions);
		b.putStringArrayList(KEY_COMMANDOBJECTS, m_listCommandObjects);
		b.putStringArrayList(KEY_UNITS, m_listUnits);
		b.putStringArrayList(KEY_ATTRIBUTES, m_listAttributes);
		return b;
	}

	/**
	 * Creates the bean that the service runs and sends to the backend from a bundle that
	 * {@link #toBundle()} made.
	 *
	 * @param b the bundle to read.
	 * @return the form bean, without input and context attribute.
	 */
	public static VoiceFormBean createVoiceFormBeanFromBundle(Bundle b)
	{
		return new VoiceFormBean().setLabel(b.getString(KEY_LABEL))
								  .setEnquiry(b.getString(KEY_ENQUIRY))
								  .setRepeatedEnquiry(b.getString(KEY_REPEATEDENQUIRY))
								  .setEnquiryAction(b.getString(KEY_ENQUIRYACTION))
								  .setAction(b.getString(KEY_ACTION))
								  .setIconResource(b.getInt(KEY_ICONRESOURCE))
								  .setEnquiryActionIconResource(b.getInt(KEY_ENQUIRYACTIONICONRESOURCE))
								  .setBackgroundImageResource(b.getInt(KEY_BACKGROUNDIMAGERESOURCE))
								  .setCommandActions(b.getStringArrayList(KEY_COMMANDACTIONS))
								  .setCommandObjects(b.getStringArrayList(KEY_COMMANDOBJECTS))
								  .setUnits(b.getStringArrayList(KEY_UNITS))
								  .setAttributes(b.getStringArrayList(KEY_ATTRIBUTES));
	}
}
