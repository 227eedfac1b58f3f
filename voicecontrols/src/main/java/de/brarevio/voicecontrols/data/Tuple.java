package de.brarevio.voicecontrols.data;

/**
 * Splits a string at the first separator into a leading part (str1) and the rest (str2). str2 is
 * never null. str1 is null when the leading part is empty.
 */
public class Tuple
{
	/**
	 * Returns a valid instance that contains a field and the rest string.
	 * You can use this recursively to split several fields from each other.
	 *
	 * @param strRange the string to split fields from
	 * @return the first field and the rest string. The field is null if it is empty,
	 * the rest string is empty if nothing follows the separator.
	 */
	public static Tuple getField(String strRange)
	{
		return getRange(strRange, "|");
	}

	/**
	 * Returns a valid instance that contains a bundle and the rest string.
	 * You can use this recursively to split several bundles from each other.
	 *
	 * @param strRange the string to split bundles from
	 * @return the bundle and the rest string. The bundle is null if it is empty,
	 * the rest string is empty if nothing follows the separator.
	 */
	public static Tuple getBundle(String strRange)
	{
		return getRange(strRange, "#");
	}

	/**
	 * Returns a valid instance that contains a string range and the rest string.
	 * You can use this recursively to split several ranges from each other.
	 *
	 * @param strRange     the string to split the range from
	 * @param strSeparator the separator between two ranges
	 * @return the first range and the rest string. The range is null if it is empty,
	 * the rest string is empty if nothing follows the separator.
	 */
	public static Tuple getRange(String strRange, String strSeparator)
	{
		if(strRange == null)
			return new Tuple(null, "");

		// The rest starts one character after iPos, so the separator must be a single character.
		// For example, "a|b|c" gives "a" and "b|c", "|x" gives null and "x", and "a|" gives "a"
		// and "".
		int iPos = strRange.indexOf(strSeparator);

		Tuple tuple;

		// if the separator does not exist, everything
		// belongs to the first range.
		if(iPos <= -1 || iPos >= strRange.length())
			tuple = new Tuple(strRange, "");
		else if(iPos < strRange.length() - 1)
			tuple = new Tuple(strRange.substring(0, iPos), strRange.substring(iPos + 1));
		else
			tuple = new Tuple(strRange.substring(0, iPos), "");

		if(tuple.str1.length() == 0)
			tuple.str1 = null;

		return tuple;
	}

	String str1;
	String str2;

	public Tuple(String str1, String str2)
	{
		this.str1 = str1;
		this.str2 = str2;
	}
}
