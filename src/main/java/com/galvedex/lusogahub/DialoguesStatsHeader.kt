/*
 * Renders the stats header of the dialogues list as three full-width cards stacked 12dp apart.
 * Each card formats one component of the shared userStats triple. The triple is read from
 * MutableState during composition, so replacing it recomposes the header with the new numbers.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.Triple

/**
 * LazyColumn header item (stats cards) for DialoguesMainScreen.
 */
class DialoguesStatsHeader(
    private val userStats: MutableState<Triple<Int, Int, Int>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The first component is shown as a bare count, so 5 renders as "5".
            StatsCard(
                modifier = Modifier.fillMaxWidth(),
                title = "Completed",
                value = "${userStats.value.first}",
                icon = Icons.Default.CheckCircle,
                color = Color(0xFF10B981)
            )
            // The second component gets a percent sign, so 82 renders as "82%" under the Avg Score
            // title.
            StatsCard(
                modifier = Modifier.fillMaxWidth(),
                title = "Avg Score",
                value = "${userStats.value.second}%",
                icon = Icons.Default.TrendingUp,
                color = Color(0xFF3B82F6)
            )
            // The third component gets an m suffix, so 45 renders as "45m". Whoever fills the
            // triple must keep this first, second, third order.
            StatsCard(
                modifier = Modifier.fillMaxWidth(),
                title = "Practice Time",
                value = "${userStats.value.third}m",
                icon = Icons.Default.AccessTime,
                color = Color(0xFF8B5CF6)
            )
        }
    }
}
