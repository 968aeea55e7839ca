// Stand-in for Readium's org.readium.r2.shared.drm.DRM (not served). Books here carry no DRM; the
// type is only held by containers.
package org.readium.r2.shared.drm

class DRM(val brand: String, val scheme: String)
