/*
 * Sets a graphics layer's Y rotation to 180 degrees, which flips its content horizontally about
 * the vertical axis.
 */
package com.galvedex.lusogahub

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object CardBackRotation : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
      graphicsLayer.rotationY = 180.0f
    }
  }
