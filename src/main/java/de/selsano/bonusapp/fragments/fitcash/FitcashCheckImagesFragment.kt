/*
 * Fitcash variant of the bonus document image check screen. It reads the measure and its partly
 * filled ConductMeasure from the arguments. When the user confirms, it passes the checked images
 * with both of them to MainActivity's upload step.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportCheckImagesFragment
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.bonusapp.models.Measure

class FitcashCheckImagesFragment : BonusDocumentImportCheckImagesFragment() {
    private lateinit var measure: Measure
    private lateinit var conductMeasure: ConductMeasure

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // These keys must match those written in newInstance, or the casts fail.
            measure = it.getSerializable(ARG_MEASURE) as Measure
            conductMeasure = it.getSerializable(ARG_CONDUCT_MEASURE) as ConductMeasure
        }
    }

    override fun onReadyClicked() {
        // images and parentActivity are inherited from BonusDocumentImportCheckImagesFragment.
        parentActivity.openFitcashImportImageUpload(images, conductMeasure, measure)
    }

    companion object {
        const val ARG_MEASURE = "fitcashMeasure"
        const val ARG_CONDUCT_MEASURE = "fitcashConductMeasure"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment FitcashCheckImagesFragment.
         */
        @JvmStatic
        fun newInstance(fileUri: Uri?, conductMeasure: ConductMeasure, measure:Measure) =
            FitcashCheckImagesFragment().apply {
                arguments = Bundle().apply {
                    // fileUri is null when the screen is opened from the import buttons.
                    putParcelable("fileUri", fileUri)
                    putSerializable(ARG_MEASURE, measure)
                    putSerializable(ARG_CONDUCT_MEASURE, conductMeasure)
                    // Marks the document as a fitcash document for the inherited import screen.
                    putString("documentType", DocumentTypeEnum.FITCASH.type)
                }
            }
    }
}
