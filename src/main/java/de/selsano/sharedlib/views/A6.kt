package de.selsano.sharedlib.views

import de.selsano.sharedlib.document.models.DocumentFormat

/**
 * Singleton A6 format; its properties are var, so any change affects every user of A6.
 */
object A6: DocumentFormat {
  override var label = "A6"
  override var pixelsWidth = 1240
  override var pixelsHeight = 1748
  override var widthLabel = "10,5 cm"
  override var heightLabel = "14,8 cm"
}
