// Stand-in for InkView.isViewEmpty(), which the app calls and the served com.simplify:ink 1.0.0 lacks.
package com.simplify.ink

/** True while nothing is drawn: every pixel of the ink bitmap is still transparent. */
fun InkView.isViewEmpty(): Boolean {
    val ink = bitmap ?: return true
    val pixels = IntArray(ink.width * ink.height)
    ink.getPixels(pixels, 0, ink.width, 0, 0, ink.width, ink.height)
    return pixels.all { it ushr 24 == 0 }
}
