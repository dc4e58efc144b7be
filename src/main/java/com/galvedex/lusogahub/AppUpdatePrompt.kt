/*
 * Shows an update dialog when the app's API reports a newer release than the installed one. The
 * composable starts a background fetch of release metadata, validates it, and holds the result in
 * Compose state so the dialog appears. Shared preferences store the last successful check time and
 * which version was last prompted and when. After a successful fetch, checks pause for a day, and
 * the same version is offered again only after a week. Any dialog choice records the prompt before
 * clearing state, and Download then hands the link to another app.
 */
package com.galvedex.lusogahub

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.net.toUri
import com.galvedex.lusogahub.common.AppConfig
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

private const val PREFERENCES_NAME = "app_update_preferences"
private const val CHECKED_AT_KEY = "checked_at"
private const val PROMPTED_VERSION_KEY = "prompted_version"
private const val PROMPTED_AT_KEY = "prompted_at"
private const val TAG = "AppUpdatePrompt"
/**
 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
 */
private const val CHECK_INTERVAL_MS = 24L * 60L * 60L * 1_000L
/**
 * Seven days, 604,800,000 ms, between repeat prompts for a version already shown.
 */
private const val PROMPT_INTERVAL_MS = 7L * 24L * 60L * 60L * 1_000L
/**
 * Short timeouts end a slow check, which is then logged and dropped; callTimeout bounds the whole
 * call at 10 s.
 */
private val updateHttpClient = OkHttpClient.Builder()
    .connectTimeout(5, TimeUnit.SECONDS)
    .readTimeout(5, TimeUnit.SECONDS)
    .callTimeout(10, TimeUnit.SECONDS)
    .build()

@Composable
fun AppUpdatePrompt() {
    val context = LocalContext.current
    var release by remember { mutableStateOf<AppRelease?>(null) }

    // Keyed on Unit, so the check runs once each time this composable enters the composition.
    LaunchedEffect(Unit) {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // A missing key reads as 0, so the first launch passes; a launch 10 hours after the stored
        // check returns here.
        if (now - preferences.getLong(CHECKED_AT_KEY, 0L) < CHECK_INTERVAL_MS) return@LaunchedEffect

        val latest = try {
            // A null result from a non-success HTTP status also ends the effect without storing
            // the check time, so the next launch tries again.
            withContext(Dispatchers.IO) { fetchLatestRelease() } ?: return@LaunchedEffect
        } catch (e: IOException) {
            Log.w(TAG, "Could not check for an app update", e)
            return@LaunchedEffect
        } catch (e: JSONException) {
            Log.w(TAG, "Invalid app release metadata received", e)
            return@LaunchedEffect
        }

        // The time is stored only after the metadata has been parsed and validated.
        preferences.edit().putLong(CHECKED_AT_KEY, now).apply()
        val installedVersion = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0),
        )
        val promptedVersion = preferences.getLong(PROMPTED_VERSION_KEY, 0L)
        val promptedAt = preferences.getLong(PROMPTED_AT_KEY, 0L)
        // promptedVersion defaults to 0 and validated codes are at least 1, so a release that was
        // never prompted always counts as new.
        val newVersionRequiresNewPrompt = latest.versionCode != promptedVersion
        val reminderIntervalElapsed = now - promptedAt >= PROMPT_INTERVAL_MS
        // Example: installed 5, latest 6, version 6 last prompted three days ago; it is neither a
        // new version nor a week old, so no dialog appears.
        if (latest.versionCode > installedVersion && (newVersionRequiresNewPrompt || reminderIntervalElapsed)) {
            release = latest
        }
    }

    // Nothing is drawn until the effect sets release, which triggers a recomposition that reaches
    // the dialog.
    val pendingRelease = release ?: return
    val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    // Tap-outside, Later and Download all call this, so any choice starts the seven-day wait for
    // this version code.
    val dismiss = {
        preferences.edit()
            .putLong(PROMPTED_VERSION_KEY, pendingRelease.versionCode)
            .putLong(PROMPTED_AT_KEY, System.currentTimeMillis())
            .apply()
        release = null
    }

    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text("Update available") },
        text = {
            Text(
                "Lusoga Hub ${pendingRelease.versionName} is available. " +
                    "Would you like to download the latest version?",
            )
        },
        confirmButton = {
            TextButton(
                onClick = {
                    dismiss()
                    try {
                        // dismiss has already recorded the prompt, so if no app can open the link
                        // the user sees a toast and is still not asked again for a week.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, pendingRelease.downloadUrl.toUri()),
                        )
                    } catch (e: ActivityNotFoundException) {
                        Log.w(TAG, "No app can open the APK download page", e)
                        Toast.makeText(
                            context,
                            "Unable to open the download page.",
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                },
            ) { Text("Download") }
        },
        dismissButton = {
            TextButton(onClick = dismiss) { Text("Later") }
        },
    )
}

private fun fetchLatestRelease(): AppRelease? {
    val request = Request.Builder()
        .url("${AppConfig.API_BASE_URL}api/app-version")
        .header("Cache-Control", "no-cache")
        .get()
        .build()

    // use closes the response on every path, including the early return and thrown exceptions.
    updateHttpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            Log.w(TAG, "App version check returned HTTP ${response.code}")
            return null
        }
        // A missing body is raised as an IOException, which the caller logs and skips like a
        // network failure.
        val body = response.body?.string() ?: throw IOException("App version response had no body")
        val json = JSONObject(body)
        // A missing or non-numeric version_code becomes 0, which the check below rejects.
        val versionCode = json.optLong("version_code", 0L)
        val versionName = json.optString("version_name")
        val apiBase = URI(AppConfig.API_BASE_URL)
        val downloadUri = try {
            // resolve accepts relative links and joins them to the API base. A malformed link
            // throws IllegalArgumentException, which is rethrown as JSONException so the caller
            // treats it as bad metadata.
            apiBase.resolve(json.optString("download_url"))
        } catch (e: IllegalArgumentException) {
            throw JSONException("App release metadata contains an invalid download URL")
        }
        // Only accept a download link on the API's own origin and APK download path.
        val trustedDownload = versionCode >= 1L &&
            versionName.isNotBlank() &&
            downloadUri.scheme == apiBase.scheme &&
            downloadUri.host == apiBase.host &&
            downloadUri.port == apiBase.port &&
            downloadUri.userInfo == null &&
            downloadUri.query == null &&
            downloadUri.fragment == null &&
            downloadUri.path == apiBase.resolve("download/apk").path
        if (!trustedDownload) {
            throw JSONException("App version response is missing valid version data")
        }
        return AppRelease(
            versionCode = versionCode,
            versionName = versionName,
            downloadUrl = downloadUri.toString(),
        )
    }
}
