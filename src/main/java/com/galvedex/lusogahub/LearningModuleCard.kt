/*
 * Draws one module as a clickable card built only from the LearningModule fields. The module
 * colour is used three ways: as a 15% alpha circle behind the icon, as the icon tint, and as both
 * the text colour and the 10% alpha background of the lesson chip. This gives each module its own
 * hue on the shared surface colour. Size and placement come from the caller's modifier.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.models.LearningModule

/**
 * One module of the Learn menu: its icon in the module colour, title, description, lesson and
 * difficulty. The whole card is the click target.
 */
@Composable
internal fun LearningModuleCard(
    module: LearningModule,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // The fixed 40 dp circle keeps every card's header the same height, whatever the icon.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(module.color.copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null, so accessibility services skip the icon and rely on
                // the title text.
                Icon(
                    imageVector = module.icon,
                    contentDescription = null,
                    tint = module.color,
                    modifier = Modifier.size(24.dp)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = module.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
            // Limited to two lines, so a long description cannot make the card taller than that.
            Text(
                text = module.description,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Joins lesson and difficulty with a middle dot, for example "Lesson 5 ·
            // Intermediate"; padding follows background, so the tint fills the padded chip.
            Text(
                text = "${module.lesson} · ${module.difficulty}",
                fontSize = 11.sp,
                color = module.color,
                modifier = Modifier
                    .background(module.color.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            )
        }
    }
}
