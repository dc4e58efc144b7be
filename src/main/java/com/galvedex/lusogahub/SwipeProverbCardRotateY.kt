/*
 * Graphics-layer block that flips content 180 degrees about the Y axis.
 */
package com.galvedex.lusogahub

import androidx.compose.ui.graphics.GraphicsLayerScope

internal val swipeProverbCardRotateY: (GraphicsLayerScope) -> Unit = { scope ->
    scope.rotationY = 180f
}
