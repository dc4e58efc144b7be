package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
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
    internal val modulesTitle: @Composable LazyItemScope.() -> Unit = @Composable {
        // The colour comes from the theme's onBackground, so the title follows light and dark schemes
        // on the screen background.
        Text(
            text = "Learning Modules",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val manageSubscriptionLabel: @Composable RowScope.() -> Unit = @Composable {
        // The icon is 20dp and the label 16sp, one step smaller than the premium row's 24dp/18sp.
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "Settings",
            modifier = Modifier.size(20.dp)
        )
        // The 8dp gap matches the spacing in the premium row.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Manage Subscription",
            fontSize = 16.sp
        )
    }

    internal val welcomeCard: @Composable LazyItemScope.() -> Unit = @Composable {
        // Material3 Card takes a ColumnScope content lambda, so welcomeCardBody must have a ColumnScope
        // receiver. A 4dp elevation lifts the card off the surface-coloured list.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp
            ),
            content = ComposableSingletonsLearn.welcomeCardBody
        )
    }

    internal val modulesTitleBelowPremium: @Composable LazyItemScope.() -> Unit = @Composable {
        // This shows the same title as modulesTitle, but at 18sp with 16dp top padding.
        // The full width keeps the text start-aligned across the row.
        Text(
            text = "Learning Modules",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
    }

    /** The welcome card's body, shown by welcomeCard. */
    internal val welcomeCardBody: @Composable ColumnScope.() -> Unit = @Composable {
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

    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = @Composable {
        // This item adds only a 16dp vertical gap between list entries. It sets no width, so it takes
        // no horizontal space.
        Spacer(modifier = Modifier.height(16.dp))
    }

    internal val getPremiumLabel: @Composable RowScope.() -> Unit = @Composable {
        // No tint or colour is set here or on the Text, so both take the content colour of the
        // enclosing container.
        Icon(
            imageVector = Icons.Default.Star,
            contentDescription = "Get Premium",
            modifier = Modifier.size(24.dp)
        )
        // The 8dp gap separates the 24dp icon from the 18sp label.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Get Premium Access",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
