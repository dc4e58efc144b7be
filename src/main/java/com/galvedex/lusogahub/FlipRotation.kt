package com.galvedex.lusogahub

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * A fixed 180° turn about the vertical axis.
 */
val flipRotation: (GraphicsLayerScope) -> Unit = { graphicsLayer ->
    graphicsLayer.rotationY = 180f // Mirror the back face so its content reads correctly
}
