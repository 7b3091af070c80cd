/*
 * Reports the Kotlin runtime version string, or null when the Kotlin classes cannot be loaded at
 * runtime.
 */
package app.useragent;

import kotlin.KotlinVersion;

public final class AgentInfo
{

    public static String version()
    {
        try
        {
            return KotlinVersion.CURRENT.toString();
        }
        catch (NoClassDefFoundError e)
        {
            return null;
        }
    }

}
