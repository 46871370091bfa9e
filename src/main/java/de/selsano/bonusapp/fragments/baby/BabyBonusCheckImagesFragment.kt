/*
 * Baby-bonus variant of the document-import image check screen. newInstance packs a file Uri, the
 * conduction, the conduct measure and a fixed document type into the fragment arguments. onCreate
 * reads the two serializable objects back into the lateinit fields. onReadyClicked then hands
 * them, with the inherited images, to the parent activity's upload step.
 */
package de.selsano.bonusapp.fragments.baby

import android.net.Uri
import android.os.Bundle
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportCheckImagesFragment
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.DocumentTypeEnum
import kotlin.jvm.JvmStatic

class BabyBonusCheckImagesFragment : BonusDocumentImportCheckImagesFragment() {

    private lateinit var conduction: BabyBonusConduction
    private lateinit var conductMeasure: BabyBonusConductMeasure

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments is null, neither field is assigned, and the first access in onReadyClicked
        // throws UninitializedPropertyAccessException.
        arguments?.let {
            conduction = it.getSerializable(ARG_CONDUCTION) as BabyBonusConduction
            conductMeasure = it.getSerializable(ARG_CONDUCT_MEASURE) as BabyBonusConductMeasure
        }
    }

    override fun onReadyClicked() {
        // images comes from the base class. The call passes the measure first, then the
        // conduction.
        parentActivity.openBabyBonusImportImageUpload(this.conductMeasure, this.conduction, this.images)
    }

    companion object {

        const val ARG_CONDUCT_MEASURE = "babyBonusConductMeasure"
        const val ARG_CONDUCTION = "babyBonusConduction"

        @JvmStatic
        fun newInstance(fileUri: Uri?, conductMeasure: BabyBonusConductMeasure, conduction: BabyBonusConduction) =
            BabyBonusCheckImagesFragment().apply {
                val args = Bundle()
                args.putParcelable("fileUri", fileUri)
                args.putSerializable(ARG_CONDUCTION, conduction)
                args.putSerializable(ARG_CONDUCT_MEASURE, conductMeasure)
                // Every instance gets the BABYBONUS type string, whatever Uri is passed.
                args.putString("documentType", DocumentTypeEnum.BABYBONUS.type)
                this.arguments = args
            }
    }
}
