/*
 * Drives the Fitcash recording flows through Robolectric on a signed-in main activity. Each test
 * opens the year's overview, picks a measure from the list and fills in whichever screen that
 * measure brings up. It then queries the stub server to see what was stored. The helpers build on
 * one another: openMeasure goes through openOverview, each click and pick waits before the next
 * step, and signAndSend must start from the care provider screen. Because setUp resets the server
 * first, serverRows only returns rows made by the current test, and the year field keeps dates,
 * menu title and query in step.
 */
package de.selsano.bonusapp.fitcash

import android.app.DatePickerDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.simplify.ink.InkView
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.TestApp.screen
import de.selsano.bonusapp.TestApp.texts
import de.selsano.bonusapp.TestApp.waitFor
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.api.MainThreadCallback
import de.selsano.bonusapp.fragments.fitcash.FitcashCareProviderFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashCheckImagesFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashConductedDateFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashFinishFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashImportImageUploadFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashListFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashOverviewFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashSignatureFragment
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** Recording a Fitcash measure with a care provider and a signature, or with imported images. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the signature pad's strokes are really drawn and counted
class FitcashProofTest {
    @After
    fun settle() = TestApp.settle()

    /**
     * Read once when the test instance is built, so the menu title "Bonus <year>", the picked date
     * "10.03.<year>" and the server query of one test all use the same year.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Set in setUp before every test; every helper reads it through screen(main), so none may run
     * before setUp.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The server is reset before the app starts and signs in, so no rows or state from an
        // earlier test can show up in serverRows.
        TestApp.resetServer()
        main = TestApp.start()
        TestApp.signIn(main)
    }

    @Test
    fun aMeasureAtACareProviderFoundByPostcodeIsSignedAndRecorded() {
        openMeasure("Krebsfrüherkennung")
        // This measure leads to the care provider screen, not to the conducted-date screen that
        // the import test reaches.
        assertTrue(screen(main) is FitcashCareProviderFragment)
        // Asking for a signature with no provider chosen is refused with a dialog holding only the
        // missing-provider text and an OK button; the screen stays open for input.
        click(R.id.careProviderSignatureButton)
        assertEquals(listOf(main.getString(R.string.bonus_care_provider_is_missing), "OK"), TestApp.dialogTexts())
        ShadowDialog.getLatestDialog().dismiss()

        view<EditText>(R.id.careProviderZIP).setText("10178")
        // Advances the main looper's clock by two seconds, so delayed work queued by the postcode
        // input runs before the hint is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val provider = view<AutoCompleteTextView>(R.id.careProviderProvider)
        // The hint changing to care_provider_hint_3 is the sign that the providers for this
        // postcode have arrived.
        waitFor("the providers of 10178") { provider.hint == main.getString(R.string.care_provider_hint_3) }
        provider.setText("Zahn")
        // Typing "Zahn" narrows the suggestions to exactly one, which the next line chooses at
        // position 0 the way a tapped row would.
        waitFor("the suggestion") { provider.adapter.count == 1 }
        provider.onItemClickListener.onItemClick(null, null, 0, 0)
        pickDate(R.id.careProviderDate)
        signAndSend()
        // Exactly one row exists: measure 3 with provider CP-1001, so the refused attempt above
        // stored nothing.
        assertEquals(listOf("3" to "CP-1001"), serverRows().map { it.getString("measureId") to it.getString("careProviderId") })

        // A vaccination: its choice and the vaccination centre in place of a care provider.
        openMeasure("Schutzimpfung")
        assertTrue(texts(screen(main)!!.requireView()).contains(main.getString(R.string.care_provider_vaccination_location_checkbox_text)))
        click(R.id.careProviderLocationRadioButton)
        pickDate(R.id.careProviderDate)
        // The location and date are set but no vaccination is chosen yet, so the signature is
        // refused with the vaccination_required text as the first dialog text.
        click(R.id.careProviderSignatureButton)
        assertEquals(main.getString(R.string.bonus_care_provider_vaccination_required), TestApp.dialogTexts().first())
        ShadowDialog.getLatestDialog().dismiss()
        // Choosing spinner index 1 is what makes the stored description read "Grippe", checked
        // below.
        view<Spinner>(R.id.careProviderVaccinationSpinner).setSelection(1)
        signAndSend()
        // By now there are two rows; single finds measure 2 and would throw if it were missing or
        // appeared twice.
        assertEquals("Grippe", serverRows().single { it.getString("measureId") == "2" }.getString("description"))

        openOverview()
        // Two measures have been recorded, so the counter reads 2 of 7.
        waitFor("the count 2/7 (the vaccination also offered again)") { view<TextView>(R.id.bonusOverviewMeasureCounter).text.toString() == "2/7" }

        // A measure without location texts of its own: the layout's option, its text as the location.
        openMeasure("Sportabzeichen")
        // The location text is taken from the layout's radio option; it must be non-blank and also
        // shown on the screen.
        val place = view<TextView>(R.id.careProviderLocationRadioButtonText).text.toString()
        assertTrue(place.isNotBlank() && texts(screen(main)!!.requireView()).contains(place))
        click(R.id.careProviderLocationRadioButton)
        pickDate(R.id.careProviderDate)
        signAndSend()
        // The server stores that same text, unchanged, as the row's location.
        assertEquals(place, serverRows().single { it.getString("measureId") == "5" }.getString("location"))
    }

    @Test
    fun aMeasureWithImportedImagesIsUploadedAndRecorded() {
        openMeasure("Gesundheitskurs")
        // This measure opens the conducted-date screen instead of the care provider screen, and
        // takes the image import path.
        assertTrue(screen(main) is FitcashConductedDateFragment)
        pickDate(R.id.conductedDateDate)
        click(R.id.conductedDateImportButton)
        waitFor("the check-images screen") { screen(main) is FitcashCheckImagesFragment }

        TestApp.answerPickerWithAPage(main)
        click(R.id.checkPdfImagesReadyButton)
        waitFor("the upload screen") { screen(main) is FitcashImportImageUploadFragment }
        TestApp.sendWithConsent(main)
        waitFor("the finish screen") { screen(main) is FitcashFinishFragment }

        // Only measure 4 is stored; this path has no signature and no care provider.
        assertEquals(listOf("4"), serverRows().map { it.getString("measureId") })
    }

    @Test
    fun aSignatureNeedsEnoughBlackPixels() {
        openMeasure("Sportabzeichen")
        click(R.id.careProviderLocationRadioButton)
        pickDate(R.id.careProviderDate)
        click(R.id.careProviderSignatureButton)
        assertTrue(screen(main) is FitcashSignatureFragment)

        // Tapping ready on an untouched pad is refused with signature_missing.
        click(R.id.bonusSignatureButtonReady)
        assertEquals(main.getString(R.string.bonus_signature_missing), TestApp.dialogTexts().first())
        ShadowDialog.getLatestDialog().dismiss()

        // One 100-pixel stroke is only ten short moves. It is really drawn, because of the NATIVE
        // graphics mode, but it is still refused as too few black pixels.
        sign(strokes = 1, length = 100f)
        click(R.id.bonusSignatureButtonReady)
        assertEquals(main.getString(R.string.bonus_signature_too_few_black_pixel), TestApp.dialogTexts().first())
        ShadowDialog.getLatestDialog().dismiss()

        // Neither refusal opens the upload pop-up, and nothing reaches the server.
        assertEquals(View.GONE, view<View>(R.id.bonusSignatureUploadPopUp).visibility)
        assertEquals(emptyList<JSONObject>(), serverRows())
    }

    // ------------------------------------------------------------------ helpers

    private fun <T : View> view(id: Int): T = screen(main)!!.requireView().findViewById(id)
    /**
     * The always-true condition makes waitFor return at its first check; it is called only for the
     * waiting it does, so work posted by the click runs before the next step.
     */
    private fun click(id: Int) { view<View>(id).performClick(); waitFor("the click") { true } }

    private fun openOverview() {
        TestApp.tapMenu(main, "Bonus $year")
        // Checked at once, with no waiting: the menu tap must switch screens by itself.
        assertTrue(screen(main) is FitcashOverviewFragment)
    }

    /** From the overview's list button, taps the measure's row. */
    private fun openMeasure(name: String) {
        openOverview()
        // The counter only contains "/" once the overview's measures have loaded; the list button
        // is used only after that.
        waitFor("the overview's measures") { view<TextView>(R.id.bonusOverviewMeasureCounter).text.contains("/") }
        click(R.id.bonusOverviewToListButton)
        assertTrue(screen(main) is FitcashListFragment)
        // Gathers the rows of all three measure groups into one list; the first row whose texts
        // contain the name is clicked, and first throws if no row matches.
        val rows = listOf(R.id.bonusListPreventionHealthMeasures, R.id.bonusListPrecautionaryMeasures, R.id.bonusListMultipleMeasures)
            .map { view<ViewGroup>(it) }
            .flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }
        rows.first { name in texts(it) }.performClick()
        waitFor("the measure's screen") { true }
    }

    /** Picks 10 March of the measure's year in the date picker the field opens. */
    private fun pickDate(field: Int) {
        click(field)
        // The field's click must have opened a DatePickerDialog as the latest dialog, otherwise
        // the cast fails.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, Calendar.MARCH, 10)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // The field shows the date as dd.MM.yyyy, for example 10.03.2025 for 10 March 2025.
        waitFor("the date") { view<TextView>(field).text.toString() == "10.03.$year" }
    }

    /** From the care provider screen: signed, confirmed and sent, to the finish screen. */
    private fun signAndSend() {
        click(R.id.careProviderSignatureButton)
        assertTrue(screen(main) is FitcashSignatureFragment)
        // Twelve strokes across the whole width give enough ink to pass the black-pixel check that
        // one short stroke fails.
        sign(strokes = 12)
        click(R.id.bonusSignatureButtonReady)
        // An accepted signature shows the upload pop-up; both radio buttons are set before Next
        // sends.
        assertEquals(View.VISIBLE, view<View>(R.id.bonusSignatureUploadPopUp).visibility)
        click(R.id.uploadSendPopUpConfirmRadioButton)
        click(R.id.uploadDataProtectionYesRadioButton)
        click(R.id.uploadSendPopUpNext)
        waitFor("the finish screen") { screen(main) is FitcashFinishFragment }
    }

    /** Draws horizontal strokes, top to bottom, across the signature pad with the finger. */
    private fun sign(strokes: Int, length: Float = 0f) {
        val pad = view<InkView>(R.id.bonusSignatureView)
        waitFor("the pad's size") { pad.width > 0 && pad.height > 0 }
        // With no length given, the strokes run from x=10 to pad.width-10, leaving a 10-pixel
        // margin on each side.
        val width = if (length > 0) length else pad.width - 20f
        var time = SystemClock.uptimeMillis()
        for (stroke in 0 until strokes) {
            // Spreads the strokes between y=10 and height-10: a 420-pixel pad with 12 strokes
            // gives a step of 400/12 ≈ 33.3 and y values from 10 to about 376.7. The divisor is at
            // least 2, so a single stroke sits at y=10.
            val y = 10f + stroke * (pad.height - 20f) / strokes.coerceAtLeast(2)
            val down = time
            fun touch(action: Int, x: Float) {
                // Every event of a stroke keeps the same down time; eventTime grows by 16 ms after
                // each event, so moves arrive in time order.
                pad.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0).also { time += 16 })
            }
            touch(MotionEvent.ACTION_DOWN, 10f)
            // Moves go to 10+x for x = 10, 20, … up to the length: length 100 gives moves at 20 to
            // 110 and the up event at 110.
            for (x in 10..width.toInt() step 10) touch(MotionEvent.ACTION_MOVE, 10f + x)
            touch(MotionEvent.ACTION_UP, 10f + width)
        }
        waitFor("the strokes") { true }
    }

    /** The server's own rows of the year's conducted measures, with the location that the app's model leaves out. */
    private fun serverRows(): List<JSONObject> {
        var rows: JSONArray? = null
        // The URL and headers come from APIClient, with the same signed-in headers the app uses,
        // so the server returns this member's rows for the year.
        val request = Request.Builder().url(APIClient.apiUrl + "/v2/fitcash/conducted-measure?year=$year").headers(APIClient.getHeaders(main, true)).get().build()
        // The callback runs on the main thread; waitFor below polls until onSuccess sets rows.
        APIClient.tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onSuccess(responseBody: JSONObject) { rows = responseBody.getJSONObject("_embedded").getJSONArray("conducted_measure") }
            // A failed request throws an AssertionError inside the callback instead of leaving
            // waitFor to time out.
            override fun onFailed(error: Exception?, errorCode: Int?) = throw AssertionError(error)
        })
        waitFor("the server's rows") { rows != null }
        return (0 until rows!!.length()).map { rows!!.getJSONObject(it) }
    }
}
