package com.galvedex.lusogahub

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Graphics layer block that sets rotationY = 180 for the number card flip. */
internal object CardFlipLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Turning 180 degrees about Y shows the card's back; no other layer property is set.
        graphicsLayer.rotationY = 180f
    }
}
