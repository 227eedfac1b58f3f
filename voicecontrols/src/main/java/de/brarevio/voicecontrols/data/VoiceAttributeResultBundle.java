package de.brarevio.voicecontrols.data;

import de.brarevio.voicecontrols.voiceform.VoiceFormBuilder;

import java.util.ArrayList;

/**
 * Holds one attribute's name, its numeric type and the list of possible result values.
 */
public class VoiceAttributeResultBundle<AttributeType>
{
	/**
	 * Only the free text and list types produce a bundle. Any other type returns null.
	 */
	private static VoiceAttributeResultBundle createNewVoiceAttributeResult(int iType)
	{
		// only the attribute types free text and list are supported
		switch(iType)
		{
			case VoiceFormBuilder.VALUETYPE_FREETEXT:
			case VoiceFormBuilder.VALUETYPE_LIST:
				return new VoiceAttributeResultBundle<>().setType(iType);
			default:
				return null;
		}
	}

	/**
	 * Parses the VoiceAttributeResultBundle from a string of '|' separated fields:
	 * the attribute name, the attribute type and the result values.
	 *
	 * @param strAttributeResult the string to parse.
	 * @return the parsed VoiceAttributeResultBundle or null if a parse error occured.
	 */
	public static VoiceAttributeResultBundle parseFromString(String strAttributeResult)
	{
		Tuple tupleName = Tuple.getField(strAttributeResult);
		Tuple tupleType = Tuple.getField(tupleName.str2);
		Tuple tupleValue;

		try
		{
			// Integer.parseInt throws NumberFormatException when the type field is missing (null)
			// or not numeric. The catch below turns that into a null result.
			VoiceAttributeResultBundle bundle = VoiceAttributeResultBundle.createNewVoiceAttributeResult(Integer.parseInt(tupleType.str1));
			// an unsupported type is a parse error too
			if(bundle == null)
				return null;

			bundle.setName(tupleName.str1);

			ArrayList<String> listAttributeResults = new ArrayList<>();

			// Starting from the type tuple makes the first loop step split off the first value
			// after the type.
			tupleValue = tupleType;

			while(tupleValue.str2 != null && tupleValue.str2 != "")
			{
				tupleValue = Tuple.getField(tupleValue.str2);

				// Empty fields come back as null and are dropped. For example, "color|0|red||blue"
				// gives name "color", type 0 and the results red and blue.
				if(tupleValue.str1 != null)
					listAttributeResults.add(tupleValue.str1);
			}

			bundle.setResults(listAttributeResults);

			return bundle;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();

			return null;
		}
	}

	private String m_strName;
	private int m_iType;

	private ArrayList<AttributeType> m_listResults;

	/**
	 * Returns the name of the attribute of this bundle.
	 *
	 * @return the name of the attribute.
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * Sets the name of the bundle.
	 *
	 * @param strName the attribute name.
	 * @return this for concatenation.
	 */
	public VoiceAttributeResultBundle<AttributeType> setName(String strName)
	{
		m_strName = strName;
		return this;
	}

	/**
	 * Returns the type of the attribute of the bundle.
	 *
	 * @return the attribute type.
	 */
	public int getType()
	{
		return m_iType;
	}

	/**
	 * Sets the attribute type of this attribute bundle.
	 *
	 * @param iType the attribute type.
	 * @return this for concatenation.
	 */
	public VoiceAttributeResultBundle<AttributeType> setType(int iType)
	{
		m_iType = iType;
		return this;
	}

	/**
	 * Returns the list of attribute results.
	 *
	 * @return an ArrayList of Type {@link #getType()}.
	 */
	public ArrayList<AttributeType> getResults()
	{
		return m_listResults;
	}

	/**
	 * Sets the list of attribute results.
	 *
	 * @param listResults an ArrayList of Type {@link #getType()} containing the possibilities
	 *                    for this attribute.
	 * @return this for concatenation.
	 */
	public VoiceAttributeResultBundle<AttributeType> setResults(ArrayList<AttributeType> listResults)
	{
		m_listResults = listResults;
		return this;
	}
}
