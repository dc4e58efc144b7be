/*
 * Lays out a Google Mobile Ads NativeAd as a Compose card: a small "Ad" badge beside the headline,
 * then the body text and a call-to-action button. The headline, body and call to action are each
 * optional, and any that is null is left out. An ad with only a headline therefore renders as the
 * badge row alone. The caller passes an already loaded ad and may add its own modifier, to which
 * full width and a 4 dp padding are appended.
 */
package com.galvedex.lusogahub.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.ads.nativead.NativeAd

/**
 * A native ad in a list or grid: its headline, body and call to action, marked as an ad.
 */
@Composable
fun NativeAdCard(nativeAd: NativeAd, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its size or placement applies before this card's full
    // width and padding.
    Card(
        modifier = modifier.fillMaxWidth().padding(4.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E1))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The badge is drawn even when the headline is missing, so the card is marked as
                // an ad in every case.
                Text(
                    text = "Ad",
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .background(Color(0xFFF9A825), RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
                // Keeps 8 dp between the badge and the headline.
                Spacer(modifier = Modifier.width(8.dp))
                nativeAd.headline?.let {
                    Text(it, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                }
            }
            nativeAd.body?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 6.dp))
            }
            nativeAd.callToAction?.let {
                OutlinedButton(onClick = {}, modifier = Modifier.padding(top = 6.dp)) { Text(it) }
            }
        }
    }
}
