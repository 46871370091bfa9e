/*
 * A Robolectric test with native graphics. It writes a 400×200 PNG whose left half is red and
 * right half blue, and opens CropImageActivity on it. It then rotates the image once and confirms.
 * Finally it decodes the upload file to check that it is a JPEG with the expected aspect ratio and
 * the red half on top.
 */
package de.selsano.bonusapp.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import com.canhub.cropper.CropImageView
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The photo cropper: an image in, rotated, the crop out as JPEG in the upload file (real images: native graphics). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageActivityTest {
    @Test
    fun theCropperRotatesTheImageAndWritesTheCropAsJpeg() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric has no GPU: asking EGL for the largest texture size throws an Error the cropper
        // does not catch, so the size is given as a device would answer it.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 4096)
        val photo = File(context.cacheDir, "photo.png")
        val picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The left square is red and the right one blue, and these two colours later show which
        // way the image turned.
        Canvas(picture).drawRect(0f, 0f, 200f, 200f, Paint().apply { color = Color.RED })
        photo.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(CropImageActivity::class.java,
            Intent(context, CropImageActivity::class.java).putExtra("data", Uri.fromFile(photo))).setup().get()
        val cropper = activity.findViewById<CropImageView>(R.id.cropImageView)
        // wholeImageRect stays null until the cropper has finished loading the image.
        TestApp.waitFor("the image in the cropper") { cropper.wholeImageRect != null }

        activity.findViewById<View>(R.id.cropImageButtonRotate).performClick()
        TestApp.waitFor("the rotation") { true }
        assertEquals(90, cropper.rotatedDegrees)
        activity.findViewById<View>(R.id.cropImageButtonOk).performClick()

        // No waitFor follows the OK click, so the crop must already be written and the activity
        // finishing by the time performClick returns.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val options = BitmapFactory.Options()
        val crop = BitmapFactory.decodeFile(FileUtil.getUploadFile(context).path, options)
        assertEquals("image/jpeg", options.outMimeType)
        // The crop is checked by aspect ratio with a tolerance of 0.02 instead of by pixel size.
        // 224 / 283 ≈ 0.79, a portrait shape.
        assertEquals(224f / 283, crop.width.toFloat() / crop.height, 0.02f)
        // turned clockwise, the red left half is now on top
        assertEquals(listOf(true, false), listOf(0, crop.height - 1).map { Color.red(crop.getPixel(crop.width / 2, it)) > 200 })
    }
}
