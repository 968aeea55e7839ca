package publication

import org.readium.r2.shared.drm.DRM

/**
 * Where a publication's root file lies: the archive path, the path of the root file inside it and
 * the publication's media type.
 */
data class Publication2(
    var rootPath: String = "",
    var rootFilePath: String = "",
    var mimetype: String = "",
    var drm: DRM? = null
)
