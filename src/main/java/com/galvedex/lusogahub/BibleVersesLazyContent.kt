/*
 * Renders Bible verses as lazy list rows, with at most one verse number highlighted. The class is
 * itself a function on LazyListScope, so an instance can be passed wherever list content is
 * expected. Both MutableStates are read during composition, so changing the verse list or the
 * highlighted number recomposes the rows.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.models.BibleVerse

class BibleVersesLazyContent(
    private val verses: MutableState<List<BibleVerse>>,
    private val highlightedVerse: MutableState<Int?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // No key is given, so rows are identified by list position.
        lazyListScope.items(verses.value) { verse ->
            // Animates the background towards the highlight colour for the selected verse
            val bgColor by animateColorAsState(
                targetValue = if (verse.verse == highlightedVerse.value) {
                    Color(0xFFFFF59D)
                } else {
                    Color.Transparent
                },
                label = "verseHighlight"
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor, RoundedCornerShape(6.dp))
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "${verse.verse} ",
                    color = Color(0xFF2563EB),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = verse.text,
                    color = Color(0xFF1F2937),
                    fontSize = 17.sp,
                    lineHeight = 26.sp
                )
            }
            // The spacer sits inside each item, so it also follows the last verse.
            Spacer(Modifier.height(12.dp))
        }
    }
}
