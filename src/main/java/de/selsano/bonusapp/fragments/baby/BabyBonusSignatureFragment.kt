package de.selsano.bonusapp.fragments.baby

import android.os.Bundle
import android.util.Log
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.fragments.picture.BaseSignatureFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.sharedlib.utils.PiwikUtils
import java.io.IOException

/**
 * Signature fragment to sign the baby bonus conduct measure.
 * Use the [BabyBonusSignatureFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class BabyBonusSignatureFragment : BaseSignatureFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any upload so the base class tags the signature upload with this type.
        currentUploadType = "BabyBonusProofSignature"
    }


    /**
     * Submit the measure to the API.
     */
    override fun finishConductMeasure() {
        // The base implementation runs first, before the measure is sent to the API.
        super.finishConductMeasure()

        try {
            val v = BabyBonusAPIClient(requireContext())
            v.conductMeasure(
                mConductMeasure as BabyBonusConductMeasure, object : APICallback<Boolean> {
                    override fun failed(
                        cause: Throwable?,
                        errorCode: Int?,
                        errorCodeStr: String?,
                        vararg refIds: String
                    ) {
                        isSubmitting = false
                        // Fallback text for the log when the failure has no throwable or message.
                        val error = cause?.message ?: "Error finish conduct measure"
                        Log.e("BabyBonusSignature", error)
                        showMessage("Beim Einreichen der Ma\u00dfnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es sp\u00e4ter noch einmal.")
                        // Clearing the upload IDs means a retry starts without the IDs of this
                        // failed attempt.
                        mConductMeasure.uploadIds = arrayOf()
                    }

                    override fun success(result: Boolean?) {
                        isSubmitting = false

                        // Records the finished signature before checking whether the whole measure
                        // is complete.
                        val ctx = context ?: return
                        PiwikUtils.event(ctx, "unterschrift", "fertig")

                        // Check whether all sub measures are conducted
                        checkIfAllSubMeasuresAreConducted()
                    }
                })
        } catch (e: IOException) {
            // Only IOException is reported; submitting stays set because no callback runs in this
            // case.
            CrashSender().sendCustomError(requireContext(), "BabyBonusSignature -> finishConductMeasure: ${e.message}")
        }
    }

    private fun checkIfAllSubMeasuresAreConducted() {
        // Check if measure has sub measures
        if (conduction?.subMeasure != null) {
            // Load conducted measures
            val api = BabyBonusAPIClient(requireContext())
            // The bonusId is force-unwrapped, so a measure without one throws here.
            api.loadConductedSubMeasures(
                (mConductMeasure as BabyBonusConductMeasure).bonusId!!
            ) { conductedSubMeasures, err ->

                // No error check
                if (err == null && conductedSubMeasures != null) {

                    // Count number of sub-measures
                    val numberOfSubmeasures = conduction?.measure?.subMeasures?.size ?: 0

                    // Filter all conducted measures matching the active measure ID and child
                    val conductedMeasures =
                        conductedSubMeasures.filter { measure ->
                            measure.measureId == (mConductMeasure as BabyBonusConductMeasure).measureId &&
                                measure.bonusChildId == (mConductMeasure as BabyBonusConductMeasure).bonusChildId
                        }

                    // If both numbers are equal, we have conducted all sub-measures
                    if (numberOfSubmeasures == conductedMeasures.size) {

                        // Finish the whole measure
                        // Set sub measure ID to null, this will complete the measure
                        (mConductMeasure as BabyBonusConductMeasure).subMeasureId = null

                        // Set the upload IDs empty
                        mConductMeasure.uploadIds = arrayOf()

                        // Set session ID to null
                        mConductMeasure.sessionId = null

                        // Create a new instance
                        val v = BabyBonusAPIClient(requireContext())

                        // Submit the main measure
                        v.conductMeasure(mConductMeasure as BabyBonusConductMeasure,
                            object : APICallback<Boolean> {
                                override fun success(result: Boolean?) {
                                    // Either outcome of the final submit opens the finish screen;
                                    // only the order of steps differs.
                                    isSubmitting = false

                                    // Open the baby bonus finish fragment on success
                                    if (conduction != null && mParent != null) {
                                        mParent!!.openBabyBonusFinish(conduction!!)
                                    }
                                }

                                override fun failed(
                                    cause: Throwable?,
                                    errorCode: Int?,
                                    errorCodeStr: String?,
                                    vararg refIds: String
                                ) {
                                    isSubmitting = false

                                    // Open the baby bonus finish fragment
                                    if (conduction != null && mParent != null) {
                                        mParent!!.openBabyBonusFinish(conduction!!)
                                    }
                                }
                            })
                    }
                    // Open the baby bonus finish fragment
                    else {
                        // Some sub-measures are still open, so the user sees the finish screen
                        // without completing the main measure.
                        openBabyBonusFinish(conduction)
                    }
                }
                // Open the baby bonus finish fragment
                else {
                    // A failed load of conducted sub-measures is not shown as an error and still
                    // opens the finish screen.
                    openBabyBonusFinish(conduction)
                }
            }
        }
        // Open the baby bonus finish fragment
        else {
            openBabyBonusFinish(conduction)
        }
    }

    /**
     * Open the finish fragment.
     */
    private fun openBabyBonusFinish(conduction: BabyBonusConduction?) {
        // Does nothing when there is no conduction or no MainActivity parent, so the user stays on
        // this screen.
        if (conduction != null && mParent != null) {
            mParent!!.openBabyBonusFinish(conduction)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            conductMeasure: BabyBonusConductMeasure,
            conduction: BabyBonusConduction
        ): BabyBonusSignatureFragment {
            val fragment = BabyBonusSignatureFragment()
            val args = Bundle()
            // These keys must match the ones BaseSignatureFragment reads when it fills
            // mConductMeasure and conduction.
            args.putSerializable("conductMeasure", conductMeasure)
            args.putSerializable("conduction", conduction)
            fragment.arguments = args
            return fragment
        }
    }
}
