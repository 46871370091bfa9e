package de.selsano.sharedlib.document.import_

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import de.selsano.sharedlib.R
import de.selsano.sharedlib.cropping.Cropper
import de.selsano.sharedlib.databinding.FragmentDocumentImportImageUploadBinding
import de.selsano.sharedlib.document.dialog.UploadConfirmationDialog
import de.selsano.sharedlib.document.models.ImageImportFormat
import de.selsano.bonusapp.fragments.DataProtectionFragment
import de.selsano.sharedlib.ui.dialog.InfoDialog
import de.selsano.sharedlib.views.A4
import de.selsano.sharedlib.views.DocumentFormatView

import kotlin.math.roundToInt

/**
 * Basisklasse um Bilder (Seiten) in die App importieren zu können. Der Aufbau des UI und die
 * daraus resultierende UI Logik ist bereits fertig. Zur Verarbeitung muss die Methode
 * uploadDocument() überschrieben werden.
 */
open class DocumentImportImageUploadFragment : Fragment(),
    DocumentFormatView.OnDocumentFormatChangedListener {
    /**
     * Counts successful uploads in this fragment; compared with maxImagesCount to decide when to
     * ask for confirmation.
     */
    protected var imagesUploaded = 0
    /**
     * Queue of pages still to upload; the head element is the page on screen and is removed after
     * each successful upload.
     */
    lateinit var images: ArrayList<Bitmap>
    var currentImage: Bitmap? = null
    private var _binding: FragmentDocumentImportImageUploadBinding? = null
    /**
     * Valid only between onCreateView and the view's destruction; any access outside that window
     * throws.
     */
    val binding get() = _binding!!

    /**
     * Manche Flows benötigen ein spezielles Format um das richtige Dokument zu triggern oder
     * anderenfalls die Dokumente zu verbinden.
     */
    private var documentType: String? = null

    /**
     * Bestimmte Dokumentenarten benötigen ein exaktes Format einer Seite, um weiterverarbeitet zu
     * werden.
     */
    open var documentFormat: A4 = A4

    /**
     * Standardbreite in Pixel für die Zuschneidefunktion, abhängig von [documentFormat]
     */
    open var defaultWidth: Int = A4.pixelsWidth

    /**
     * Standardhöhe in Pixel für die Zuschneidefunktion, abhängig von [documentFormat]
     */
    open var defaultHeight: Int = A4.pixelsHeight

    /**
     * Maximal anzahl an Seiten, die importiert werden können. -1 steht für unbegrenzt
     */
    open var maxImagesCount = 1

    /**
     * Gibt an ob ein benutzerspezifisches Format gesetzt werden kann
     */
    open var allowCustomFormat: Boolean = false

    private var mConfirmed = false
    private var mDataProtectionChecked = false

    /**
     * Format des aktuellen Bildes
     */
    var foundSize: ImageImportFormat? = null

    /**
     * Gefundene Pixel pro Zoll, 72, 150 oder 300
     */
    var foundResolution: Float = 72.0f

    /**
     * Both arguments are read from the bundle built in newInstance, so this fragment must be
     * created with arguments set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        documentType = requireArguments().getString(ARG_DOCUMENT_TYPE).toString()
        images = requireArguments().getParcelableArrayList<Bitmap>(ARG_IMAGES) as ArrayList<Bitmap>
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_document_import_image_upload, container, false)
        _binding = FragmentDocumentImportImageUploadBinding.bind(view)

        binding.documentImportImageUploadNextButton.setOnClickListener {
            onNextClicked()
        }
        binding.documentImportImageUploadAdjustButton.setOnClickListener {
            showDocumentTypePopUp()
        }

        // The format view is configured from the open properties, so subclasses must set them
        // before the view is created.
        binding.documentFormatView.setDefaultFormat(documentFormat)
        binding.documentFormatView.setFormatChangeListener(this)
        binding.documentFormatView.allowCustomFormat(allowCustomFormat)

        // Shows the first queued page, if any, right after the view is built.
        setImage()

        return view
    }

    /**
     * Nothing happens on an empty queue, and currentImage keeps its previous value.
     */
    fun setImage() {
        if (images.size > 0) {
            // A mutable copy is shown, so cropping and resizing change only currentImage and never
            // the bitmap still held in images.
            currentImage = images[0].copy(images[0].config, true)
            binding.documentImportImageUploadImageView.setImageBitmap(currentImage)
            checkImageSize()
        }
    }

    /***
     * Größen Prüfung des aktuellen Bildes
     */
    private fun checkImageSize() {
        val a6HprPictureSize =
            ImageImportFormat("A6 Hochformat", 1240, 1748, 10.5, 14.8)
        val a6QprPictureSize =
            ImageImportFormat("A6 Breitformat", 1748, 1240, 14.8, 10.5)
        val a5HprPictureSize =
            ImageImportFormat("A5 Hochformat", 1748, 2480, 14.8, 21.0)
        val a5QprPictureSize =
            ImageImportFormat("A5 Breitformat", 2480, 1748, 21.0, 14.8)
        val a4HprPictureSize =
            ImageImportFormat("A4 Hochformat", 2480, 3508, 21.0, 29.7)
        val a4QprPictureSize =
            ImageImportFormat("A4 Breitformat", 3508, 2480, 29.7, 21.0)

        val allFormats = arrayListOf(
            a4HprPictureSize,
            a4QprPictureSize,
            a5HprPictureSize,
            a5QprPictureSize,
            a6HprPictureSize,
            a6QprPictureSize
        )

        // Resolutions are tried from highest to lowest for each format.
        val resolutions = arrayListOf(
            300.0f,
            150.0f,
            72.0f
        )

        // Reset before search
        foundSize = null
        // Cleared first so a page that matches nothing never keeps the match from a previous page.
        foundResolution = 72.0f

        // check for image format
        if (currentImage?.width != null && currentImage?.height != null) {
            var cm: Double
            for (format in allFormats) {
                for (resolution in resolutions) {
                    // Width in cm, rounded to one decimal, e.g. 2480 px / 300 = 8.2667 in * 2.54 =
                    // 20.997, which rounds to 21.0 and matches A4 Hochformat.
                    cm = (currentImage!!.width / resolution).toDouble() * 2.54
                    // calculate cm size of current image
                    val cmWidth = Math.rint(cm * 10) / 10
                    cm = (currentImage!!.height / resolution).toDouble() * 2.54
                    val cmHeight = Math.rint(cm * 10) / 10
                    // Exact equality of values rounded to one decimal; one pixel more or less can
                    // still round to the same cm.
                    if (format.cmWdith == cmWidth && format.cmHeight == cmHeight) {
                        foundSize = format
                        foundResolution = resolution

                        // exit search
                        break
                    }
                }
            }

            if (foundSize != null) {
                binding.documentImportImageUploadSizesInfo.text =
                    getString(
                        R.string.document_import_image_upload_found_sizes_text,
                        foundSize!!.label
                    )
            } else {
                // With no match, the size shown is computed at 72 dpi, not at any tested
                // resolution.
                binding.documentImportImageUploadSizesInfo.text =
                    getString(
                        R.string.document_import_image_upload_sizes_text,
                        pxToCm(currentImage!!.width.toFloat()),
                        pxToCm(currentImage!!.height.toFloat())
                    )
            }
        }
    }

    /**
     * Assumes 72 dpi, e.g. 2480 px * 2.54 / 72 = 87.49, which rounds to 87.5 cm.
     */
    private fun pxToCm(px: Float): Double {
        val cm = Math.rint(px * 2.54 / 72 * 10) / 10
        return cm
    }

    /**
     * The Next button does nothing once the queue is empty.
     */
    fun onNextClicked() {
        if (images.size > 0) {
            uploadDocument()
        }
    }

    /**
     * Importiert Dokument und aktualisiert die UI.
     */
    open fun uploadDocument() {
        binding.documentImportImageUploadProgress.visibility = View.VISIBLE

        // loading and show next image will be done in the override success- and fail-method
    }

    /**
     * Zeigt nach einem erfolgreichen Upload das nächste Bild an oder fordert nach dem letzten
     * Bild die Bestätigung an.
     */
    open fun onDocumentUploadedSuccessful() {
        binding.documentImportImageUploadNextButton.isEnabled = true
        binding.documentImportImageUploadProgress.visibility = View.GONE
        // Counted before the limit check, e.g. with maxImagesCount 1 the first success goes
        // straight to confirmation even if more pages are queued.
        imagesUploaded++
        images.removeAt(0)

        // set next image or finish
        if (maxImagesCount == -1 || imagesUploaded < maxImagesCount) {
            if (images.size > 0) {
                setImage()
            } else {
                confirmFinishUploadDocument()
            }
        } else {
            confirmFinishUploadDocument()
        }
    }

    /**
     * Leaves the current page at the head of the queue so the user can retry it with Next.
     */
    open fun onDocumentUploadedFailed(cause: Throwable?, vararg refIds: String?) {
        binding.documentImportImageUploadNextButton.isEnabled = true
        binding.documentImportImageUploadProgress.visibility = View.GONE
    }

    /**
     * Hook called once both checkboxes are ticked; does nothing here.
     */
    open fun finishUploadDocument() {
    }

    /**
     * Bestätigung der Einverständniserklärung anzeigen
     */
    fun confirmFinishUploadDocument() {
        // Disabled while the dialog is open; every path through checkFinishUploadDocument that
        // does not finish turns it back on.
        binding.documentImportImageUploadNextButton.isEnabled = false

        UploadConfirmationDialog.newInstance(
            getString(R.string.document_import_confirmation_dialog_message),
            object : UploadConfirmationDialog.OnNextButtonClicked {
                override fun onNextClicked() {
                    checkFinishUploadDocument()
                }

                override fun onConfirmationClicked(checked: Boolean) {
                    // The checkbox state is kept in the fragment, so it survives the dialog being
                    // reopened after a rejected attempt.
                    mConfirmed = checked
                }

                override fun onDataProtectionClicked(checked: Boolean) {
                    mDataProtectionChecked = checked
                }

                override fun onDataProtectionLinkClicked() {
                    openDataProtectionDialog()
                }
            }
        ).show(childFragmentManager, "DocumentImportImageUploadConfirmationDialog")
    }

    /**
     * Datensicherheit anzeigen
     */
    private fun openDataProtectionDialog() {
        val dialog = DataProtectionFragment()
        dialog.show(childFragmentManager, "dataProtectionDialog")
    }

    /**
     * Prüft ob Einverständniserklärungen aktiviert wurden
     */
    private fun checkFinishUploadDocument() {
        // Consent is checked before data protection; each failed check shows its own message and
        // then reopens the confirmation dialog.
        if (!mConfirmed) {
            binding.documentImportImageUploadNextButton.isEnabled = true

            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(R.string.dialog_upload_not_confirmed)
                .setNegativeButton(R.string.close, DialogInterface.OnClickListener { dialog, id ->
                    confirmFinishUploadDocument()
                })
            val dialog = builder.create()
            dialog.show()
        } else if (!mDataProtectionChecked) {
            binding.documentImportImageUploadNextButton.isEnabled = true

            InfoDialog.newInstance(
                getString(R.string.dialog_check_data_protection),
                getString(R.string.ok),
                object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {
                        confirmFinishUploadDocument()
                    }
                }
            ).show(childFragmentManager, "CheckDataProtectionDialog")
        } else {
            binding.documentImportImageUploadProgress.visibility = View.VISIBLE

            finishUploadDocument()
        }
    }

    /**
     * Schneidet das Bild auf die angegebenen Maße zu. Nutzt dafür [
     * Cropper.cropImage] Gibt es ein Problem beim Zuschneiden, wird das Bild nicht ersetzt
     */
    private fun cropImage() {
        val image = currentImage
        if (image != null) {
            // Cropping uses the size last reported through onFormatChanged, or the A4 default if
            // it was never changed.
            val croppedBitmap = Cropper.cropImage(image, defaultWidth, defaultHeight)
            if (croppedBitmap != null) {
                binding.documentImportImageUploadImageView.setImageBitmap(croppedBitmap)
                currentImage = croppedBitmap
                // The page size is checked again so the size text matches the cropped bitmap.
                checkImageSize()
            } else {
                Toast.makeText(
                    context,
                    "Es ist ein Fehler beim Verarbeiten des Bildes aufgetreten. Bitte versuchen Sie es später noch einmal.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Zeigt eine Nachricht (Toast) auf dem UI Thread
     */
    fun showMessage(message: String) {
        // The button and progress updates run on the calling thread; only the Toast is posted to
        // the UI thread.
        binding.documentImportImageUploadNextButton.isEnabled = true
        binding.documentImportImageUploadProgress.visibility = View.GONE

        requireActivity().runOnUiThread {
            // Failures while showing the Toast are only logged, so a detached fragment does not
            // crash the app here.
            try {
                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                Log.e(
                    this.javaClass.simpleName,
                    "Could not show Toast, because of main thread exception"
                )
            }
        }
    }

    /**
     * Zeigt ein Popup um das Format des Bildes auszuwählen. Wenn beendet ruft es [onFormatChanged]
     * auf
     */
    private fun showDocumentTypePopUp() {
        binding.documentImportImageUploadDocumentTypePopUp.visibility = View.VISIBLE
        binding.documentImportImageUploadProgress.visibility = View.GONE
    }

    override fun onFormatChanged(width: Int, height: Int) {
        defaultWidth = width
        defaultHeight = height
    }

    /**
     * Crops before hiding the popup; cropping uses the size from the last onFormatChanged call.
     */
    override fun onAcceptFormat() {
        // sobald das Format bestätigt wurde, wird das Bild zugeschnitten
        cropImage()
        binding.documentImportImageUploadDocumentTypePopUp.visibility = View.GONE

        // hide keyboard
        val inputManager: InputMethodManager
        val view = requireActivity().currentFocus

        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            inputManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Skaliert das Bild so, dass die längere Seite 3600 Pixel hat und das Seitenverhältnis
     * erhalten bleibt. Das Bild wird nicht verändert, wenn ein Exakter-Treffer vorliegt.
     */
    fun resizeTooBigImageBeforeUpload() {
        // Runs only when no standard format matched; a matched page is uploaded at its own size.
        val image = currentImage
        if (foundSize == null && image != null) {
            val currentWidth = image.width
            val currentHeight = image.height
            // The longer side becomes 3600 px, e.g. 2000x3000 gives 2400x3600 and 4000x3000 gives
            // 3600x2700. Smaller images are scaled up the same way.
            var newWidth = 3600
            val newHeight: Int
            if (currentWidth < currentHeight) {
                newWidth = (currentWidth / (currentHeight.toFloat() / 3600)).roundToInt()
                newHeight = 3600
            } else {
                newHeight = (currentHeight / (currentWidth.toFloat() / 3600)).roundToInt()
            }

            // On an exception currentImage keeps the unscaled bitmap.
            try {
                currentImage = Cropper.cropImage(image, newWidth, newHeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * DocumentType
         */
        const val ARG_DOCUMENT_TYPE: String = "documentType"

        /**
         * Gibt eine neue Instanz des DocumentImportImageUploadFragment zurück. Die Bilder müssen vor
         * diesen Aufruf bereits erstellt worden sein.
         *
         * @param images Bitmaps der zu importierenden Seiten
         * @return Neue Instanz von DocumentImportImageUploadFragment
         */
        @JvmStatic
        fun newInstance(documentType: String, images: ArrayList<Bitmap>): DocumentImportImageUploadFragment {
            val fragment = DocumentImportImageUploadFragment()
            val args = Bundle()
            args.putString(ARG_DOCUMENT_TYPE, documentType)
            // The bitmaps travel inside the arguments bundle, so their total size counts against
            // that bundle's limits.
            args.putParcelableArrayList(ARG_IMAGES, images)
            fragment.arguments = args
            return fragment
        }
    }
}
