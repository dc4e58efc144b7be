package com.galvedex.lusogahub

/**
 * The latest release api/app-version reports: its version code and name, and the download page.
 */
data class AppRelease(
    val versionCode: Long,
    val versionName: String,
    val downloadUrl: String
)
