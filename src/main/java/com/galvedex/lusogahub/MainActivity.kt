package com.galvedex.lusogahub

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.google.android.gms.ads.MobileAds

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize MobileAds
        MobileAds.initialize(this) {
            Log.d("AdMob", "AdMob initialized successfully")
        }

        // setContent does not wait for the AdMob callback, so the UI appears while initialization
        // continues.
        setContent {
            Lusoga_App()
        }
    }
}
