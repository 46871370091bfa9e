/*
 * Lets the user crop an image, passed as a Uri in the "data" extra, to a fixed 224:283 frame, with
 * optional 90-degree rotations, and writes the cropped result as a JPEG to the upload file from
 * FileUtil.
 */
package de.selsano.bonusapp.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import de.selsano.bonusapp.databinding.ActivityCropImageBinding
import de.selsano.bonusapp.utils.FileUtil

import java.io.FileOutputStream
import java.io.OutputStream

class CropImageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCropImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cropImageView.setFixedAspectRatio(true)
        binding.cropImageView.setAspectRatio(224, 283)

        if (intent.hasExtra("data"))
            binding.cropImageView.setImageUriAsync(intent.getParcelableExtra<Uri>("data"))

        binding.cropImageButtonRotate.setOnClickListener { binding.cropImageView.rotateImage(90) }
        binding.cropImageButtonOk.setOnClickListener { finishWithBitmap() }

    }

    /**
     * The result intent is empty; on RESULT_OK the caller has to read the cropped image from
     * FileUtil's upload file. Any exception while cropping or writing yields RESULT_CANCELED.
     */
    private fun finishWithBitmap() {
        try {
            val bitmap = binding.cropImageView.croppedImage
            val outputFile = FileUtil.getUploadFile(baseContext)
            val fOut: OutputStream = FileOutputStream(outputFile)
            // Quality 100 is the highest JPEG quality setting.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.close()
            val returnIntent = Intent()
            setResult(RESULT_OK, returnIntent)
            finish()
        } catch (e: Exception) {
            val returnIntent = Intent()
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }
    }
}
