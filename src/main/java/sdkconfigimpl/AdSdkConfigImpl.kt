/*
 * Implements AdSdkConfig and adds no members of its own.
 */
package sdkconfigimpl

import sdkconfig.AdSdkConfig

class AdSdkConfigImpl : AdSdkConfig
