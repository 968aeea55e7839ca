/*
 * Declares one method through which an implementer reports a Jackson Version.
 */
package json.core;

import com.fasterxml.jackson.core.Version;

public interface VersionProvider
{
    public Version version();
}
