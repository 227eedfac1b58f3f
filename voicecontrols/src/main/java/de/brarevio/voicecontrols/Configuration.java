package de.brarevio.voicecontrols;

/**
 * Build-wide settings. The backend client connects to a local backend when the system property
 * {@link #LOCALHOST_PROPERTY} holds its root URL, such as http://127.0.0.1:8080/_ah/api/, and to
 * the online backend otherwise.
 */
public class Configuration
{
	public static final String LOCALHOST_PROPERTY = "voicecontrols.localhost";

	/**
	 * @return true if the root URL of a local backend is set.
	 */
	public static boolean doConnectToLocalHost()
	{
		return getLocalHostRootUrl() != null;
	}

	/**
	 * @return the root URL of the local backend, or null if none is set.
	 */
	public static String getLocalHostRootUrl()
	{
		return System.getProperty(LOCALHOST_PROPERTY);
	}
}
