// Stand-in for the WelmeLix Widevine SDK's DRM settings: the licence site id and the session token.
package com.welmelix.widevine.model

class WelmeLixDrmConfigration(val siteId: String, val token: String)
