/*
 * Graphics layer block that turns the layer 180 degrees about its vertical axis.
 */
package com.galvedex.lusogahub

import androidx.compose.ui.graphics.GraphicsLayerScope

object PracticeCardFlip : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.rotationY = 180f
    }
}
