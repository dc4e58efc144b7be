package com.galvedex.lusogahub

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Graphics layer block that sets rotationY = 180 for practice card flip. */
internal object PracticeCardFlipLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Turning 180 degrees about Y shows the card's back; only rotationY is set.
        graphicsLayer.rotationY = 180f
    }
}
