/*
 * Turns the finished picture uploads into a baby bonus submission through BabyBonusAPIClient and
 * then moves on to the finish screen. The upload type starts as the proof image, and
 * takeSecondPicture switches it to the attachment type. finishUploadInvoice submits
 * mConductMeasure once, guarded by the shared submitting flag. On failure it shows a message and
 * clears the upload ids. On success it checks whether every sub-measure for this measure and child
 * is now conducted; if so, it sends the same object again with the sub-measure, upload and session
 * fields cleared. Every path except failure or a detached fragment ends in openBabyBonusFinish,
 * which hands the conduction to the parent.
 */
package de.selsano.bonusapp.fragments.baby

import android.os.Bundle
import android.util.Log

import de.selsano.bonusapp.R
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.fragments.picture.BasePictureFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.sharedlib.utils.PiwikUtils

import java.io.IOException

class BabyBonusPictureFragment: BasePictureFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This value stays in place until takeSecondPicture replaces it with the attachment type.
        currentUploadType = "BabyBonusProofImage"
    }

    override fun takeSecondPicture() {
        super.takeSecondPicture()

        currentUploadType = "BabyBonusAttachment"
    }

    override fun finishUploadInvoice() {
        super.finishUploadInvoice()

        try {
            // check if already waiting for result
            if (submitting) return
            // The flag is set before the asynchronous call, so a second trigger while the request
            // is pending returns at the check above.
            submitting = true

            PiwikUtils.event(requireContext(), "scan", "upload")

            val baseAPIClient: BabyBonusAPIClient = BabyBonusAPIClient(requireContext())
            // The cast throws ClassCastException if mConductMeasure holds any other subtype.
            baseAPIClient.conductMeasure(mConductMeasure as BabyBonusConductMeasure, object: APICallback<Boolean> {
                override fun failed(
                    cause: Throwable?,
                    errorCode: Int?,
                    errorCodeStr: String?,
                    vararg refIds: String
                ) {
                    // set flag to be able to retry
                    submitting = false

                    // Handle error
                    val throwableMessage = cause?.message ?: "Error finish upload invoice"
                    Log.e("BabyBonusPicture", throwableMessage)

                    // The server error code is appended when one is present; otherwise a fixed
                    // reason text is used.
                    val errorMessage = if (!errorCodeStr.isNullOrEmpty()) {
                        "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: $errorCodeStr"
                    } else {
                        "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: Die Maßnahme konnte nicht eingereicht werden."
                    }
                    // After the message, the upload ids are emptied so that the next submission
                    // does not carry ids from this attempt.
                    showMessage(errorMessage)

                    // clear upload ids
                    mConductMeasure!!.uploadIds = arrayOf()
                }

                override fun success(result: Boolean?) {
                    // success finish
                    submitting = true
                    // The callback can arrive after the fragment has detached; context is then
                    // null, and the tracking event and the sub-measure check are both skipped.
                    val ctx = context ?: return
                    PiwikUtils.event(ctx, "scan", "fertig")

                    // check if all sub measures are conducted
                    checkIfAllSubMeasuresAreConducted()
                }
            })
        } catch (e: IOException) {
            val crashSender : CrashSender = CrashSender()
            crashSender.sendCustomError(requireContext(),"BabyBonusPictureFragment -> finishUploadInvoice: " + e.message)
        }
    }

    private fun checkIfAllSubMeasuresAreConducted() {
        // Without a sub-measure on the conduction, there is nothing to count, so the finish screen
        // opens directly.
        if (conduction?.subMeasure != null) {
            val api = BabyBonusAPIClient(requireContext())
            // The double-bang operator throws if bonusId was never set.
            val bonusId = (mConductMeasure as BabyBonusConductMeasure).bonusId!!
            api.loadConductedSubMeasures(bonusId) { data, error ->
                var allSubMeasuresAreConducted = false
                // A load error or null data leaves the flag false, so the finish screen opens
                // without the extra submission.
                if (error == null && data != null) {
                    val subMeasures = conduction?.measure?.subMeasures ?: arrayListOf()
                    val conductedSubMeasures = data.filter {
                        // Only entries that match both this measureId and this bonusChildId count
                        // toward the total.
                        it.measureId == (mConductMeasure as BabyBonusConductMeasure).measureId &&
                            it.bonusChildId == (mConductMeasure as BabyBonusConductMeasure).bonusChildId
                    }
                    // Only a count is compared. For example, 3 sub-measures and 3 conducted
                    // entries with this measureId and child trigger the extra submission.
                    if (subMeasures.size == conductedSubMeasures.size) {
                        allSubMeasuresAreConducted = true
                    }
                }

                if (!allSubMeasuresAreConducted) {
                    openBabyBonusFinish(conduction)
                } else {
                    (mConductMeasure as BabyBonusConductMeasure).subMeasureId = null
                    mConductMeasure!!.uploadIds = arrayOf()
                    mConductMeasure!!.sessionId = null
                    BabyBonusAPIClient(requireContext()).conductMeasure(mConductMeasure as BabyBonusConductMeasure, object: APICallback<Boolean> {
                        override fun failed(
                            cause: Throwable?,
                            errorCode: Int?,
                            errorCodeStr: String?,
                            vararg refIds: String
                        ) {
                            // Navigation ignores the result of this second request; failure and
                            // success both reset the flag and open the finish screen.
                            submitting = false
                            openBabyBonusFinish(conduction)
                        }

                        override fun success(result: Boolean?) {
                            submitting = false
                            openBabyBonusFinish(conduction)
                        }
                    })
                }
            }
        } else {
            openBabyBonusFinish(conduction)
        }
    }

    /**
     * A null conduction does nothing; otherwise the call is forwarded to parent, which is also
     * skipped when parent is null.
     */
    internal fun openBabyBonusFinish(conduction: BabyBonusConduction?) {
        if (conduction != null) {
            val parent = parent
            parent?.openBabyBonusFinish(conduction)
        }
    }

    override fun getSendPopUpDescription(): Int {
        // The baby-bonus-specific text is supplied through the overridden getSendPopUpDescription.
        return R.string.baby_bonus_send_popup_description
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment BabyBonusPictureFragment.
         */
        @JvmStatic
        fun newInstance(
            conductMeasure: BabyBonusConductMeasure,
            conduction: BabyBonusConduction
        ) = BabyBonusPictureFragment().apply {
            // Both objects are stored as Serializable under the keys "conductMeasure" and
            // "conduction".
            arguments = Bundle().apply {
                putSerializable("conductMeasure", conductMeasure)
                putSerializable("conduction", conduction)
            }
        }
    }
}
