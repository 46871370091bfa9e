/*
 * Lets the user pick a document type for images that were already collected. The names shown in
 * the list and the values passed on come from two string-array resources loaded in onCreate and
 * are matched by index. Both arrays must therefore be in the same order, and the values array must
 * be at least as long as the names array. Subclasses can replace either array and override
 * openDocumentFragmentByType, which does nothing here, to act on the chosen value.
 */
package de.selsano.sharedlib.document.import_

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import de.selsano.sharedlib.R
import de.selsano.sharedlib.databinding.FragmentDocumentImportChooseTypeBinding

/**
 * A simple [Fragment] subclass.
 * Use the [DocumentImportChooseTypeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
open class DocumentImportChooseTypeFragment : Fragment(), DocumentImportTypeRecycleViewAdapter.OnListFragmentInteractionListener {

    private var _binding: FragmentDocumentImportChooseTypeBinding? = null
    /**
     * Replaced by the list from the arguments when the images key is present, and stays empty
     * otherwise.
     */
    var images = ArrayList<Bitmap>()
    var typeNames: Array<String> = arrayOf()
    var typeValues: Array<String> = arrayOf()

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("images")) {
                images = it.getParcelableArrayList("images")!!
            }
        }
        // Runs in onCreate, so both arrays are filled before onCreateView builds the adapter from
        // typeNames.
        setTypeNames()
        setTypeValues()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_document_import_choose_type, container, false)
        _binding = FragmentDocumentImportChooseTypeBinding.bind(view)

        val adapter = DocumentImportTypeRecycleViewAdapter(typeNames, this)
        binding.pdfImportChooseTypeList.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        return view
    }

    open fun setTypeNames() {
        typeNames = resources.getStringArray(R.array.pdf_import_document_type_names)
    }

    open fun setTypeValues() {
        typeValues = resources.getStringArray(R.array.pdf_import_document_types)
    }

    /**
     * The index is the tapped row in typeNames and is used unchanged to look up the matching entry
     * in typeValues.
     */
    override fun onListFragmentInteraction(index: Int) {
        openDocumentFragmentByType(typeValues[index])
    }

    open fun openDocumentFragmentByType(type: String) {

    }


    companion object {
        const val FRAGMENT_ID = "DocumentImportChooseTypeFragment"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment DocumentImportChooseTypeFragment.
         */
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap>): DocumentImportChooseTypeFragment {
            return DocumentImportChooseTypeFragment().apply {
                arguments = Bundle().apply {
                    // Bitmaps are Parcelable, so the list can be put into the arguments bundle as
                    // it is.
                    putParcelableArrayList("images", images)
                }
            }
        }
    }
}
