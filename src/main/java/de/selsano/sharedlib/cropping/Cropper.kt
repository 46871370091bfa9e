/*
 * Scales a bitmap so that its four corners land on the corners of a new width-by-height ARGB_8888
 * bitmap, returning null if anything fails.
 */
package de.selsano.sharedlib.cropping

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * Draws an image stretched to the given size.
 */
class Cropper {

    companion object {
        fun cropImage(currentImage: Bitmap, width: Int, height: Int): Bitmap? {
            try {
                val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(outputBitmap)
                val paintBitmap = Paint()
                paintBitmap.isAntiAlias = true

                // Corners run top-left, top-right, bottom-right, bottom-left, and desiredX uses
                // the same order, so each source corner maps to the matching target corner.
                val currentX = floatArrayOf(0f, 0f, currentImage.width.toFloat(), 0f, currentImage.width.toFloat(), currentImage.height.toFloat(), 0f, currentImage.height.toFloat())
                val desiredX = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())

                // Obtain the matrix used to transform the image
                val m = Matrix()
                // A rectangle mapped onto a rectangle gives a plain scale: a 200x100 source going
                // to 100x100 scales x by 0.5 and y by 1.
                m.setPolyToPoly(currentX, 0, desiredX, 0, 4)

                // Fill the resulting bitmap
                paintBitmap.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                canvas.drawBitmap(currentImage, m, null)
                return outputBitmap
            } catch (e: Exception) {
                // Any exception, such as createBitmap rejecting a width or height of zero, ends in
                // null, so callers must handle a missing result.
                return null
            }
        }
    }
}
