/*
 * Routes the user onward once imported images have been checked. If documentType is set, the part
 * before its first underscore selects the Fitcash, Potzblitz or baby bonus screen on the hosting
 * MainActivity, and the part after it supplies the year. With no type, the images go to the type
 * chooser. newInstance stores the file URI and the type as arguments, onAttach captures the
 * activity that onReadyClicked later calls, and onViewCreated runs the inherited file URI check.
 */
package de.selsano.bonusapp.fragments.import_

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.sharedlib.document.import_.DocumentImportCheckImagesFragment

open class BonusDocumentImportCheckImagesFragment : DocumentImportCheckImagesFragment() {
    /**
     * Assigned in onAttach only when the host is a MainActivity. Reading it before then, or under
     * another host, throws UninitializedPropertyAccessException.
     */
    lateinit var parentActivity: MainActivity


    companion object {
        @JvmStatic
        fun newInstance(fileUri: Uri?, documentType: String?) =
            BonusDocumentImportCheckImagesFragment().apply {
                val b = Bundle()
                b.putParcelable("fileUri", fileUri)
                // A null or empty type is left out of the bundle, so no documentType key is stored
                // in that case.
                if (documentType != null && documentType.isNotEmpty()) {
                    b.putString("documentType", documentType)
                }
                arguments = b
            }
    }


    override fun onReadyClicked() {
        super.onReadyClicked()
        val store = documentType

        if (!store.isNullOrEmpty()) {
            val type = store.split("_")[0]
            // Assumes a part after the first underscore; the baby bonus value ends in "_", so
            // the year is only parsed when a branch that needs it reads it.
            val year by lazy { store.split("_")[1].toInt() }

            // A prefix that matches none of the three types falls into the empty else branch, and
            // nothing opens.
            when (type) {
                DocumentTypeEnum.FITCASH.type -> {
                    parentActivity.openFitcashOverview(year)
                }

                DocumentTypeEnum.POTZBLITZ.type -> {
                    parentActivity.openPotzblitz(year, images)
                }

                DocumentTypeEnum.BABYBONUS.type -> {
                    parentActivity.openBabyBonus()
                }

                else -> {}
            }
        } else {
            // With no type, the user picks one in the chooser, and the checked images are passed
            // along.
            parentActivity.openPDFImportChooseType(images)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkFileUri()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if(context is MainActivity) {
            parentActivity = context
        }
    }


}
