package de.selsano.sharedlib.views

import de.selsano.sharedlib.document.models.DocumentFormat

/**
 * Singleton A5 format; its properties are var, so any change affects every user of A5.
 */
object A5 : DocumentFormat {
  override var label = "A5"
  override var pixelsWidth = 1748
  override var pixelsHeight = 2480
  override var widthLabel = "14,8 cm"
  override var heightLabel = "21 cm"
}
