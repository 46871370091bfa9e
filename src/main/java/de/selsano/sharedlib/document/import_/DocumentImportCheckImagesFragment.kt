/*
 * Collects page images for a document import. A starting file URI from the arguments is rendered
 * page by page if it is a PDF, decoded as a single image otherwise, and when there is no URI the
 * system document picker is opened. Every bitmap lands in the shared images list, which the
 * adapter displays directly, so each change is followed by notifyDataSetChanged and updateLayout
 * to refresh the rows and the count text. Removal requests come back from the adapter through
 * onListFragmentInteraction. checkFileUri reads the view binding, so it must run after
 * onCreateView, and onReadyClicked is an empty hook for subclasses.
 */
package de.selsano.sharedlib.document.import_

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.shockwave.pdfium.PdfiumCore

import de.selsano.sharedlib.R
import de.selsano.sharedlib.databinding.FragmentDocumentImportCheckImagesBinding

/**
 * A simple [Fragment] subclass.
 * Use the [DocumentImportCheckImagesFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
open class DocumentImportCheckImagesFragment : Fragment(), DocumentImagesRecyclerViewAdapter.OnListFragmentInteractionListener {

    private var _binding: FragmentDocumentImportCheckImagesBinding? = null
    private var documentImageAdapter: DocumentImagesRecyclerViewAdapter? = null
    private var fileUri: Uri? = null
    private var openFileClicked = false
    /**
     * Set only from the arguments; while null or empty, updateLayout shows a plain count and
     * ignores maxImageCount.
     */
    var documentType: String? = null
    /**
     * Passed to the adapter by reference, so it is the very list being displayed and every
     * mutation needs a notify call.
     */
    val images = ArrayList<Bitmap>()
    /**
     * Used only when documentType is set: the import button hides once the count reaches this
     * value, and a warning line appears above it.
     */
    var maxImageCount: Int = 1

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fileUri = it.getParcelable(ARG_FILE_URI)
            if (it.containsKey(ARG_DOCUMENT_TYPE)) {
                documentType = it.getString(ARG_DOCUMENT_TYPE).toString()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_document_import_check_images, container, false)
        _binding = FragmentDocumentImportCheckImagesBinding.bind(view)

        documentImageAdapter = DocumentImagesRecyclerViewAdapter(images, this)
        binding.checkPdfImagesListView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = documentImageAdapter
        }


        binding.checkPdfImagesCancelButton.setOnClickListener {
            // Clearing the URI means a later checkFileUri opens the picker instead of reloading
            // the file.
            fileUri = null
            requireActivity().supportFragmentManager.popBackStack()
        }

        binding.checkPdfImagesImportButton.setOnClickListener{
            openFile()
        }

        binding.checkPdfImagesReadyButton.setOnClickListener {
            onReadyClicked()
        }

        return view
    }

    fun checkFileUri() {
        // Starts from an empty list, so calling this again replaces earlier images instead of
        // appending to them.
        images.clear()
        documentImageAdapter?.notifyDataSetChanged()
        updateLayout()
        fileUri?.let {
            // Only an exact PDF MIME type is rendered; any other type, including null, goes to
            // addImage for decoding.
            if (requireContext().contentResolver.getType(it) == "application/pdf") {
                renderPDFPages(it)
            }
            else {
                addImage(it)
            }
        }
        ?: run {
            // With no URI the picker is opened, and its result is handled by resultLauncher.
            openFile()
        }

    }

    /**
     * Each page is rendered at its size in points, so a page 595 wide and 842 high yields a
     * 595×842 ARGB_8888 bitmap. Pages are appended only after the loop, and after an exception the
     * pages rendered so far are still added.
     */
    fun renderPDFPages(uri: Uri) {
        val bitmaps = ArrayList<Bitmap>()
        val pdfiumCore = PdfiumCore(context)

        try {
            val fd = requireContext().contentResolver.openInputStream(uri)
            // The whole stream is read into memory for Pdfium; a null stream throws and is logged
            // by the catch.
            val doc = pdfiumCore.newDocument(fd!!.readBytes())
            val pageCount = pdfiumCore.getPageCount(doc)

            for (page in 0 until pageCount) {
                // The page is opened before its size is queried and it is rendered.
                pdfiumCore.openPage(doc, page)

                val width = pdfiumCore.getPageWidthPoint(doc, page)
                val height = pdfiumCore.getPageHeightPoint(doc, page)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                pdfiumCore.renderPageBitmap(doc, bitmap, page, 0, 0, width, height)
                bitmaps.add(bitmap)
            }
            pdfiumCore.closeDocument(doc)
        } catch (e: java.lang.Exception) {
            Log.e(javaClass.simpleName, e.message.toString())
        }

        images.addAll(bitmaps)
        documentImageAdapter?.notifyDataSetChanged()
        updateLayout()
    }

    private fun addImage(fileUri: Uri) {
        try {
            val parcelFileDescriptor = requireContext().contentResolver.openFileDescriptor(fileUri, "r")
            // A null descriptor adds nothing and leaves the list and layout untouched.
            parcelFileDescriptor?.let {
                val fileDescriptor = it.fileDescriptor
                val bitMap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                parcelFileDescriptor.close()
                images.add(bitMap)

                documentImageAdapter?.notifyDataSetChanged()
                updateLayout()
            }
        } catch (e: java.lang.Exception) {
            Log.e(javaClass.simpleName, e.message.toString())
        }
    }

    /**
     * Example with documentType set and maxImageCount 2: with 1 image the import button shows,
     * with 2 it hides, and with 3 it stays hidden and the second warning line is appended.
     */
    private fun updateLayout() {
        if (documentType.isNullOrEmpty()) {
            binding.checkPdfImagesCountDescription.text = getString(R.string.pdf_import_check_images_images_count_text, images.size)
        }
        else {
            var description = getString(R.string.pdf_import_check_images_max_images_text, images.size, maxImageCount)
            if (images.size > maxImageCount) {
                description += "\n" + getString(R.string.pdf_import_check_images_max_images_text2)
            }
            binding.checkPdfImagesCountDescription.text = description

            if (images.size < maxImageCount) {
                binding.checkPdfImagesImportButton.visibility = View.VISIBLE
            }
            else {
                binding.checkPdfImagesImportButton.visibility = View.GONE
            }
        }
    }

    override fun onListFragmentInteraction(position: Int) {
        // Out-of-range positions, such as an index left on a tag from an earlier bind, are dropped
        // rather than throwing.
        if (position >= 0 && position < images.size) {
            images.removeAt(position)
            documentImageAdapter?.notifyDataSetChanged()
            updateLayout()
        }
    }

    /**
     * Registered while the fragment is constructed, since the result API requires registration
     * before the fragment starts. Only JPEG, PNG and PDF types are handled, and any other type or
     * a cancelled pick adds nothing.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data!!
            val contentType = result.data?.data?.let { requireContext().contentResolver.getType(it) }
            when (contentType) {
                "image/jpeg", "image/jpg", "image/png" -> {
                    addImage(uri)
                }
                "application/pdf" -> {
                    renderPDFPages(uri)
                }
            }
        }
    }

    fun openFile() {
        openFileClicked = true
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The wildcard type is narrowed by the list of MIME types put into the extra just below.
        intent.type = "*/*"
        val mimeTypes = arrayOf("application/pdf", "image/jpg", "image/png", "image/jpeg")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        resultLauncher.launch(intent)
    }

    /**
     * Hook for subclasses; the base fragment does nothing when Ready is tapped.
     */
    open fun onReadyClicked() {

    }

    companion object {
        const val FRAGMENT_ID = "DocumentImportCheckImagesFragment"
        const val ARG_DOCUMENT_TYPE = "documentType"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment DocumentImportCheckImagesFragment.
         */
        @JvmStatic
        fun newInstance(fileUri: Uri?, documentType: String?): DocumentImportCheckImagesFragment {
            return DocumentImportCheckImagesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FILE_URI, fileUri)
                    // The type key is stored only for a non-empty string, so onCreate leaves
                    // documentType null otherwise.
                    if (documentType?.isNotEmpty() == true) {
                        putString(ARG_DOCUMENT_TYPE, documentType)
                    }
                }
            }
        }
    }
}
