/*
 * Runs the image upload for one baby bonus measure. It reads the measure to submit and its
 * conduction from the fragment arguments, and it adds each uploaded page's upload id to that
 * measure. When the upload is finished, it submits the measure through BabyBonusAPIClient. If the
 * conduction has a sub-measure, it then loads the conducted sub-measures of the bonus and, once
 * all are done, submits the parent measure one more time. The finish screen then opens through the
 * host MainActivity. The fragment must be built with newInstance, because onCreate and
 * onViewCreated expect those arguments, and the isSubmitting flag blocks a second submit.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportImageUploadFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.bonusapp.models.Page
import de.selsano.sharedlib.utils.PiwikUtils
import java.io.IOException

class BabyBonusImportImageUploadFragment : BonusDocumentImportImageUploadFragment() {
    private lateinit var parentActivity: MainActivity
    private lateinit var conductMeasure: BabyBonusConductMeasure
    /**
     * Starts as the proof image type and changes after the first document upload succeeds.
     */
    override var documentUploadType: String = "BabyBonusProofImage"
    override var maxImagesCount: Int = 2

    /**
     * Set only from the arguments in onCreate and read later in onViewCreated and the finish path,
     * so a fragment created without arguments fails at first access.
     */
    lateinit var conduction: BabyBonusConduction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // These keys must match the ones written in newInstance.
            conductMeasure = it.getSerializable("babyBonusConductMeasure") as BabyBonusConductMeasure
            conduction = it.getSerializable("babyBonusConduction") as BabyBonusConduction
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val measure = conduction.measure
        binding.documentImportImageUploadTitle.setText(measure?.name)
    }

    override fun addPage(page: Page?) {
        super.addPage(page)
        // Pages without an upload id are skipped. The ids collect on conductMeasure and are sent
        // with the next conductMeasure call.
        page?.uploadId?.let { conductMeasure.addPageId(it) }
    }

    override fun onDocumentUploadedSuccessful() {
        super.onDocumentUploadedSuccessful()
        // After the first document upload, later uploads from this fragment use the attachment
        // type instead of the proof image type.
        documentUploadType = "BabyBonusAttachment"
    }
    override fun finishUploadDocument() {
        super.finishUploadDocument()

        try {
            // Stops repeated taps from sending the same measure twice while a request is running.
            if(isSubmitting) return

            isSubmitting = true

            // Adds the upload's client id and session to the measure so the submit carries them
            // along with the page ids.
            conductMeasure.clientSecret = uniqueID
            conductMeasure.sessionId = sessionID

            PiwikUtils.event(requireContext(), "scan", "upload")
            BabyBonusAPIClient(requireContext()).conductMeasure(conductMeasure, object : APICallback<Boolean> {
                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    isSubmitting = false

                    val message = cause?.message ?: "Error finish upload baby bonus"
                    Log.e(BabyBonusImportImageUploadFragment::class.java.simpleName, message)

                    // If there is no error code, the user sees a fixed reason instead of an empty
                    // one.
                    if (errorCodeStr.isNullOrEmpty()) {
                        showMessage("Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: Die Maßnahme konnte nicht eingereicht werden.")
                    } else {
                        showMessage("Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: $errorCodeStr")
                    }
                    // Drops the collected page ids, so a retry sends only pages added after this
                    // failure.
                    conductMeasure.uploadIds = arrayOf()
                }

                override fun success(result: Boolean?) {
                    // The guard stays set, so the finish flow cannot start a second submit.
                    isSubmitting = true

                    // If the fragment is already detached, nothing more happens and the finish
                    // screen is not opened.
                    val ctx = context ?: return
                    PiwikUtils.event(ctx, "scan", "fertig")

                    checkIfAllSubMeasuresAreConducted()
                }
            })
        } catch (ex: IOException) {
            // Catches only an IOException thrown while building or sending the request, and
            // reports its message as a custom error.
            CrashSender().sendCustomError(requireContext(), "FitcashPictureFragment -> finishUploadInvoice: " + ex.message)
        }
    }

    // Once every sub-measure of the measure has been conducted, the measure itself is conducted
    // without a sub-measure before the finish screen is opened.
    private fun checkIfAllSubMeasuresAreConducted() {
        // Only a conduction with a sub-measure needs the completeness check; all others go
        // straight to the finish screen.
        if (conduction.subMeasure != null) {
            BabyBonusAPIClient(requireContext())
                .loadConductedSubMeasures(conductMeasure.bonusId!!) { conductions, error ->
                    if (error == null && conductions != null) {
                        val subMeasures = conduction.measure?.subMeasures ?: ArrayList()
                        // Counts only conductions with the same measure and the same child, so
                        // other measures or siblings under the same bonus are not counted.
                        val filteredMeasures = conductions.filter { conductMeasure.measureId == it.measureId && conductMeasure.bonusChildId == it.bonusChildId }
                        // Equal counts mean every sub-measure is conducted, e.g. 3 sub-measures
                        // and 3 conductions with this measureId (and child) trigger the final call.
                        if (subMeasures.size == filteredMeasures.size) {
                            // The final submit is for the parent measure alone, so sub-measure,
                            // page ids and session are cleared first.
                            conductMeasure.subMeasureId = null
                            conductMeasure.uploadIds = arrayOf()
                            conductMeasure.sessionId = null

                            BabyBonusAPIClient(requireContext()).conductMeasure(conductMeasure, object : APICallback<Boolean> {
                                // The finish screen opens whether or not the final submit works.
                                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                                    isSubmitting = false
                                    openBabyBonusFinish(conduction)
                                }

                                override fun success(result: Boolean?) {
                                    isSubmitting = false
                                    openBabyBonusFinish(conduction)
                                }
                            })
                        } else {
                            openBabyBonusFinish(conduction)
                        }
                    } else {
                        // A failed or empty load of conducted sub-measures also leads to the
                        // finish screen.
                        openBabyBonusFinish(conduction)
                    }
                }
        } else {
            openBabyBonusFinish(conduction)
        }
    }

    fun openBabyBonusFinish(conduction: BabyBonusConduction?) {
        // parentActivity is set in onAttach only when the host is a MainActivity.
        conduction?.let { parentActivity.openBabyBonusFinish(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is MainActivity) {
            parentActivity = context
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap>, conductMeasure: BabyBonusConductMeasure, conduction: BabyBonusConduction): BabyBonusImportImageUploadFragment {
            val fragment = BabyBonusImportImageUploadFragment()
            val arguments = Bundle()

            // The images and document type are stored with the measure and conduction. Only the
            // last two are read back in this class, in onCreate.
            arguments.putString("documentType", DocumentTypeEnum.BABYBONUS.type)
            arguments.putParcelableArrayList("images", images)
            arguments.putSerializable("babyBonusConductMeasure", conductMeasure)
            arguments.putSerializable("babyBonusConduction", conduction)

            fragment.arguments = arguments
            return fragment
        }
    }
}
