/*
 * Two read-only helpers on bitmaps. One renders what an ImageView currently displays, at its
 * on-screen size. The other scans pixels row by row and stops as soon as enough dark ones are
 * found. getBitmapFromView changes a drawable's bounds only while drawing it and then puts them
 * back.
 */
package de.selsano.bonusapp.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import kotlin.math.roundToInt

class BitmapUtils {
    companion object {

        /**
         * The image as the view currently shows it: the drawable scaled to the size it is drawn at
         * inside the view (drawable bounds mapped through the image matrix), so for fitCenter the
         * letterbox bands are not part of it. Null when the view has no drawable or the displayed
         * size is empty. Call it after layout, otherwise the image matrix is not set up yet.
         */
        fun getBitmapFromView(view: ImageView): Bitmap? {
            val drawable = view.drawable ?: return null

            val bounds = RectF(drawable.bounds)
            if (bounds.isEmpty) {
                // Bounds that were never set are taken as the intrinsic size, so a drawable that
                // has not been laid out still maps to its displayed size.
                bounds.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            }
            // Example: a 1000×500 bitmap shown fitCenter in a 300×300 view is scaled by 0.3, which
            // gives a 300×150 rect.
            view.imageMatrix.mapRect(bounds)

            val width = bounds.width().roundToInt()
            val height = bounds.height().roundToInt()
            if (width <= 0 || height <= 0) return null

            if (drawable is BitmapDrawable && drawable.bitmap != null) {
                // A bitmap drawable is rescaled from its source pixels with filtering instead of
                // being drawn.
                return Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The drawable is drawn at the target size and its previous bounds are restored, so
            // the view goes on drawing it where it was.
            val oldBounds = drawable.copyBounds()
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(bitmap))
            drawable.bounds = oldBounds
            return bitmap
        }

        /**
         * True when at least min pixels are dark: mostly opaque (alpha >= 128) with an average of
         * red, green and blue below 128. Transparent pixels do not count even though their colour
         * value is 0, so a signature drawn on a transparent background (InkView.getBitmap()) is
         * judged by its strokes only, as is one drawn on white.
         */
        fun hasEnoughBlackPixel(bitmap: Bitmap, min: Int): Boolean {
            if (min <= 0) return true

            val width = bitmap.width
            val height = bitmap.height
            val row = IntArray(width)
            var count = 0
            for (y in 0 until height) {
                // Reads one row at a time into a buffer of width pixels, so memory stays at one
                // row and the scan can return as soon as min is reached.
                bitmap.getPixels(row, 0, width, 0, y, width, 1)
                for (pixel in row) {
                    // Integer division: a grey of 127, 128, 128 sums to 383, and 383 / 3 = 127, so
                    // it counts as dark.
                    if (Color.alpha(pixel) >= 128 &&
                        (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 < 128
                    ) {
                        count++
                        if (count >= min) return true
                    }
                }
            }
            return false
        }
    }
}
