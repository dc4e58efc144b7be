package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The Learn menu's lambdas that capture nothing, one shared instance each. The receiver type must
 * match the slot it is passed to: LazyItemScope for list items, ColumnScope for card bodies,
 * RowScope for button rows.
 */
object ComposableSingletonsLearn {
    internal val lambda1: @Composable LazyItemScope.() -> Unit = ComposableSingletonsLearn1.content

    internal val lambda2: @Composable RowScope.() -> Unit = ComposableSingletonsLearn2.content

    internal val lambda3: @Composable LazyItemScope.() -> Unit = ComposableSingletonsLearn10.content

    internal val lambda4: @Composable LazyItemScope.() -> Unit = ComposableSingletonsLearn11.content

    /** The welcome card's body (ComposableSingletonsLearn10). */
    internal val lambda5: @Composable ColumnScope.() -> Unit = @Composable {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "Learn Lusoga",
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Master the language of Busoga step by step: letters, numbers, days, phrases and more.",
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    internal val lambda6: @Composable LazyItemScope.() -> Unit = ComposableSingletonsLearn12.content

    internal val lambda7: @Composable RowScope.() -> Unit = ComposableSingletonsLearn13.content
}
