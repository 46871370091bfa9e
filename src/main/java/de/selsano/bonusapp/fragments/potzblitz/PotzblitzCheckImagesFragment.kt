/*
 * Adapts the bonus document image check to a Potzblitz measure. newInstance packs the file URI,
 * the serialised measure and the Potzblitz document type into the arguments. onCreate reads the
 * measure back, and onReadyClicked passes it along with the collected images to the activity's
 * Potzblitz upload step.
 */
package de.selsano.bonusapp.fragments.potzblitz

import android.net.Uri
import android.os.Bundle
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportCheckImagesFragment
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.bonusapp.models.PotzblitzMeasure

class PotzblitzCheckImagesFragment : BonusDocumentImportCheckImagesFragment() {

    private lateinit var measure: PotzblitzMeasure

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Assigned only when arguments exist. If the fragment is created without newInstance,
            // measure stays unset and onReadyClicked would throw.
            measure = it.getSerializable(ARG_MEASURE) as PotzblitzMeasure
        }
    }

    companion object {
        const val ARG_MEASURE = "potzblitzMeasure"

        @JvmStatic
        fun newInstance(fileUri: Uri?, measure: PotzblitzMeasure): PotzblitzCheckImagesFragment {
            return PotzblitzCheckImagesFragment().apply {
                arguments = Bundle().apply {
                    // The "fileUri" and "documentType" keys are literals here, unlike ARG_MEASURE.
                    putParcelable("fileUri", fileUri)
                    putSerializable(ARG_MEASURE, measure)
                    putString("documentType", DocumentTypeEnum.POTZBLITZ.type)
                }
            }
        }
    }

    override fun onReadyClicked() {
        parentActivity.openPotzblitzImportImageUpload(measure, images)
    }

}
