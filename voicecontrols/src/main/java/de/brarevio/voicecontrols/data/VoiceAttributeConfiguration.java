package de.brarevio.voicecontrols.data;

/**
 * Holds the configuration of one form attribute: its name, whether it must be given, and the
 * enquiry that asks for it.
 */
public class VoiceAttributeConfiguration
{
	/**
	 * Parses the VoiceAttributeConfiguration from a string of '|' separated fields: the name, the
	 * type (one of VoiceFormBuilder.VALUETYPE_*), the mandatory flag (true or false), the enquiry,
	 * the enquiry action, the enquiry action's icon resource and, for a list attribute, its values.
	 *
	 * @param strAttributeConfiguration the string to parse.
	 * @return the parsed VoiceAttributeConfiguration or null if a number does not parse.
	 */
	public static VoiceAttributeConfiguration parseFromString(String strAttributeConfiguration)
	{
		Tuple tupleName = Tuple.getField(strAttributeConfiguration);
		Tuple tupleType = Tuple.getField(tupleName.str2);
		Tuple tupleMandatory = Tuple.getField(tupleType.str2);
		Tuple tupleEnquiry = Tuple.getField(tupleMandatory.str2);
		Tuple tupleEnquiryAction = Tuple.getField(tupleEnquiry.str2);
		Tuple tupleEnquiryActionIcon = Tuple.getField(tupleEnquiryAction.str2);

		try
		{
			// Integer.parseInt throws NumberFormatException for a missing or non-numeric type or
			// icon, which the catch below turns into a null result. The type is only checked.
			Integer.parseInt(tupleType.str1);

			VoiceAttributeConfiguration configuration = new VoiceAttributeConfiguration();
			configuration.m_iEnquiryActionIconResource = Integer.parseInt(tupleEnquiryActionIcon.str1);
			configuration.m_strName = tupleName.str1;
			configuration.m_bIsMandatory = Boolean.parseBoolean(tupleMandatory.str1);
			configuration.m_strEnquiry = tupleEnquiry.str1;
			configuration.m_strEnquiryAction = tupleEnquiryAction.str1;

			return configuration;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();

			return null;
		}
	}

	private String m_strName;
	private boolean m_bIsMandatory;
	private String m_strEnquiry;
	private String m_strEnquiryAction;
	private int m_iEnquiryActionIconResource;

	/**
	 * @return the name of the attribute.
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * @return true if the form is complete only with a value for this attribute.
	 */
	public boolean getIsMandatory()
	{
		return m_bIsMandatory;
	}

	/**
	 * @return the enquiry that asks for this attribute.
	 */
	public String getEnquiry()
	{
		return m_strEnquiry;
	}

	/**
	 * @return the label of the reply action of the enquiry.
	 */
	public String getEnquiryAction()
	{
		return m_strEnquiryAction;
	}

	/**
	 * @return the icon resource of the reply action of the enquiry.
	 */
	public int getEnquiryActionIconResource()
	{
		return m_iEnquiryActionIconResource;
	}
}
