package de.selsano.sharedlib.views

import de.selsano.sharedlib.document.models.DocumentFormat

/**
 * Singleton A4 format; its properties are var, so any change affects every user of A4.
 */
object A4 : DocumentFormat {
  override var label = "A4"
  override var pixelsWidth = 2480
  override var pixelsHeight = 3508
  override var widthLabel = "21 cm"
  override var heightLabel = "29,7 cm"
}
