// Stand-in for the WelmeLix Widevine SDK's ContentData: the content's address, id and DRM settings.
package com.welmelix.widevine.model

class ContentData(val url: String, val contentId: String, val drmConfig: WelmeLixDrmConfigration?)
