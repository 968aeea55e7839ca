// Stand-in for the maker's ad SDK remote config (cn.callalin advert_sdk AdRemoteConfigImpl): no remote
// settings are fetched.
package cn.callalin.android.sdk.priv.data.remote

import remoteconfig.AdRemoteConfig

object AdRemoteConfigImpl : AdRemoteConfig
