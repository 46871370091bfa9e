/*
 * Drives the app's Fitcash screens from end to end under Robolectric against the server that
 * TestApp resets before each test. Each test starts the app and signs in, then seeds conducted
 * measures directly through the app's API clients with conduct(). It then taps through the drawer,
 * overview, list, date and picture screens and checks what they show. The helpers all read the
 * mutable main field, which the recreation test replaces. Most clicks are followed by waitFor, so
 * the main looper runs posted work and server answers before the next assertion.
 */
package de.selsano.bonusapp.fitcash

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.TestApp.call
import de.selsano.bonusapp.TestApp.screen
import de.selsano.bonusapp.TestApp.texts
import de.selsano.bonusapp.TestApp.waitFor
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.api.FitcashAPIClient
import de.selsano.bonusapp.fragments.ConfirmationDialogFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashConductedDateFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashFinishFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashListFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashOverviewFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashPictureFragment
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.ConductedMeasure
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import java.util.GregorianCalendar
import de.selsano.bonusapp.models.MeasureSubmission
import de.selsano.bonusapp.fragments.fitcash.FitcashRedeemFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashRedeemedFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationFitcashFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.squareup.picasso.PicassoProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The Fitcash jobs: the overview, recording a measure, redeeming. */
@RunWith(RobolectricTestRunner::class)
class FitcashJobsTest {
    /**
     * Runs after every test, so no call still running reaches into the next test's fresh app.
     */
    @After
    fun settle() = TestApp.settle()

    /**
     * The drawer entry "Bonus <year>", the seeded conducted dates and the picker bounds checked at
     * the end all derive from this value.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * A var, because theCameraQuestion test swaps in the recreated activity and every helper reads
     * it anew.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The server is reset before the app starts, so that start and sign-in see only its seeded
        // data. Sign-in needs the started MainActivity.
        TestApp.resetServer()
        main = TestApp.start()
        TestApp.signIn(main)
    }

    /**
     * A solid-colour page, 600x800 by default. The camera test passes 800x600 dark grey instead.
     */
    private fun image(color: Int = Color.WHITE, width: Int = 600, height: Int = 800): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** A measure conducted through the app's own clients: a session, one uploaded page, the post. */
    private fun conduct(measureId: String, description: String? = null) {
        val context: Context = RuntimeEnvironment.getApplication()
        // The same secret goes to startSession and into clientSecret, which ties the post to its
        // session. For example, measure "2" with "Corona" gives "secret-2-Corona", and no
        // description gives "secret-1-null".
        val secret = "secret-$measureId-$description"
        // TestApp.call blocks until the callback fires, and !! fails the test at once when the
        // server answered with a failure.
        val session = call<Session> { APIClient.getInstance().startSession(context, secret, it) }.result!!
        val page = call<Page> {
            APIClient.getInstance().uploadDocument(context, session.sessionId!!, image(), "FitcashMeasureDocument", it)
        }.result!!
        val measure = ConductMeasure().apply {
            // The fixed date 10 March of the current year lies inside the year bounds that the
            // date screen enforces.
            this.measureId = measureId; dateConducted = "10.03.$year"; this.description = description
            // Only a measure with a description gets a location. Otherwise location stays null.
            location = description?.let { context.getString(R.string.care_provider_vaccination_location_checkbox_text) } // the vaccination centre
            sessionId = session.sessionId; clientSecret = secret; uploadIds = arrayOf(page.uploadId!!)
        }
        // check throws IllegalStateException unless the post answered true.
        check(call<Boolean> { FitcashAPIClient(context).fitcashConductMeasure(measure, it) }.result == true)
    }

    /** An app on the device that answers the filter's intents (a camera, a browser). */
    private fun installApp(filter: IntentFilter) {
        // The action is part of the class name, for example
        // "other.app.Mainandroid.media.action.IMAGE_CAPTURE", so a camera and a browser installed
        // in one test stay apart.
        val app = ComponentName("other.app", "other.app.Main${filter.getAction(0)}")
        shadowOf(main.packageManager).addActivityIfNotPresent(app)
        // CATEGORY_DEFAULT is added because an implicit intent passed to startActivity only
        // resolves to activities whose filter has that category.
        shadowOf(main.packageManager).addIntentFilterForActivity(app, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)
    /**
     * waitFor with a condition that is always true idles the main looper once, running whatever
     * the click posted.
     */
    private fun click(id: Int) { view<View>(id).performClick(); waitFor("the click") { true } }
    private fun clickInDialog(id: Int) {
        // Acts on the latest dialog Robolectric saw, even if it is already dismissed, so callers
        // only use it while a dialog is up.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        waitFor("the dialog's button") { true }
    }

    /** Opens the overview from the drawer and waits until it shows the server's count. */
    private fun openOverview(count: String) {
        TestApp.tapMenu(main, "Bonus $year")
        assertTrue(screen(main) is FitcashOverviewFragment)
        // Polls until the counter text equals count, for example "1/6", because the view changes
        // only after the server answers.
        waitFor("the count $count") { counter() == count }
    }

    private fun redeemShown() = view<View>(R.id.bonusOverviewRedeemButton).visibility == View.VISIBLE

    /**
     * The pop-up's three taps, in this order: confirm, data protection yes, next.
     */
    private fun confirmPopUp() {
        click(R.id.uploadSendPopUpConfirmRadioButton)
        click(R.id.uploadDataProtectionYesRadioButton)
        click(R.id.uploadSendPopUpNext)
    }

    private fun counter() = view<TextView>(R.id.bonusOverviewMeasureCounter).text.toString()

    /** From the overview's list button, taps the measure's row. */
    private fun openMeasure(name: String) {
        click(R.id.bonusOverviewToListButton)
        assertTrue(screen(main) is FitcashListFragment)
        val list = screen(main)!!.requireView()
        // Rows of all three groups are flattened, so a name is found in whichever group it is
        // listed. first throws NoSuchElementException when no row shows it.
        val rows = listOf(R.id.bonusListPreventionHealthMeasures, R.id.bonusListPrecautionaryMeasures, R.id.bonusListMultipleMeasures)
            .map { list.findViewById<android.view.ViewGroup>(it) }
            .flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }
        rows.first { name in texts(it) }.performClick()
        waitFor("the measure's screen") { true }
    }

    /** Picks the date in the date picker the date field opens. */
    private fun pickDate(month: Int, day: Int): DatePickerDialog {
        click(R.id.conductedDateDate)
        // The cast fails if the date field opened anything else. The month is 0-based, as in
        // Calendar.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        waitFor("the date") { true }
        // The picker is returned so callers can check its DatePicker's min and max dates.
        return picker
    }

    @Test
    fun overviewShowsTheYearsMeasuresAndLeadsOn() {
        // Measure "1" alone gives "1/6" and a shown redeem button, unlike measure "4" alone in the
        // status test.
        conduct("1")
        openOverview("1/6")
        assertTrue(redeemShown())
        click(R.id.bonusOverviewToPButton)
        assertTrue(screen(main) is TermsOfParticipationFitcashFragment)
        // The overview is reopened through the drawer, because the terms screen replaced it.
        openOverview("1/6")
        click(R.id.bonusOverviewRedeemButton)
        assertTrue(screen(main) is FitcashRedeemFragment)
    }

    @Test
    fun recordAMeasureWithAPhoto() {
        // Granted up front, so the picture screen starts the capture intent without asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        installApp(IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE))

        // Android creates Picasso's provider (which hands Picasso the context) as the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        openOverview("0/6")
        openMeasure("Zahnvorsorge")
        assertTrue(screen(main) is FitcashConductedDateFragment)
        pickDate(Calendar.MARCH, 10)
        click(R.id.conductedDatePhotoButton)
        assertTrue(screen(main) is FitcashPictureFragment)

        clickInDialog(R.id.infoDialogNextButton)
        // Drains the started activities until the capture intent, skipping any others. first
        // throws if none was started.
        val camera = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // The photo is written to the file the app reads after capture, so an empty result Intent
        // is enough.
        FileUtil.getUploadFile(main).outputStream().use { image(Color.DKGRAY, 800, 600).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // The polygon view becomes visible once the photo is loaded and its corner outline is
        // shown.
        waitFor("the photo and its corners") { view<View>(R.id.bonusPictureUploadPolygonView).visibility == View.VISIBLE }
        clickInDialog(R.id.infoDialogNextButton)

        click(R.id.bonusPictureUploadButtonCropPicture)
        click(R.id.submitInvoiceAcceptDocumentFormatButton)
        clickInDialog(R.id.infoDialogNextButton)
        val cropped = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(FileUtil.getUploadFile(main).path, cropped)
        // inJustDecodeBounds reads only the size. 2480x3508 is A4 at 300 dpi, so the crop was
        // rescaled from the 800x600 source.
        assertEquals("cropped to A4", 2480 to 3508, cropped.outWidth to cropped.outHeight)
        click(R.id.bonusPictureUploadButtonUpload)
        // The upload answers asynchronously, so the test polls for the dialog's negative button.
        waitFor("the question for another page") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.questionDialogNegativeButton) != null }
        clickInDialog(R.id.questionDialogNegativeButton)
        confirmPopUp()
        waitFor("the finish screen") { screen(main) is FitcashFinishFragment }

        openOverview("1/6")
    }

    @Test
    fun theCameraQuestionAsksForThePermissionAfterTheScreenIsRecreated() {
        // Makes the photo step ask a question before requesting the permission. The test finds
        // that question as the fragment tagged "dialog".
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        openOverview("0/6")
        openMeasure("Zahnvorsorge")
        pickDate(Calendar.MARCH, 10)
        click(R.id.conductedDatePhotoButton)
        waitFor("the camera question") { main.supportFragmentManager.findFragmentByTag("dialog") != null }

        // recreate destroys the activity as a rotation does, so main must be read again from the
        // controller.
        TestApp.mainController.recreate()
        main = TestApp.mainController.get()
        waitFor("the camera question again") { main.supportFragmentManager.findFragmentByTag("dialog") != null }
        // Answers every ConfirmationDialogFragment yes. The assertion then requires that exactly
        // one permission, CAMERA, was requested.
        for (question in main.supportFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>()) {
            (question.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor("the answers") { true }
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun redeemAsPoints() {
        // Three measures give "3/6". After redeeming them as points, the last check expects the
        // redeem button to be hidden.
        conduct("1"); conduct("4"); conduct("6")
        openOverview("3/6")
        click(R.id.bonusOverviewRedeemButton)
        waitFor("the redeem offer") { view<TextView>(R.id.bonusRedeemDescription).text.isNotEmpty() }
        click(R.id.bonusRedeemButtonPoints)
        confirmPopUp()
        waitFor("the redeemed screen") { screen(main) is FitcashRedeemedFragment }
        // A browser must exist, or the shop button's view intent would have no activity to resolve
        // to. trimEnd allows a trailing slash.
        installApp(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        click(R.id.bonusRedeemedButtonToShop)
        assertEquals("https://www.rewards-shop.example", shadowOf(main).nextStartedActivity.dataString?.trimEnd('/'))

        openOverview("3/6")
        waitFor("all three submitted, nothing left to redeem") { !redeemShown() }
    }

    @Test
    fun measureStatusesMakeTheCounterAndTheRedeemButton() {
        conduct("4")
        openOverview("1/6")
        assertFalse("one sport measure alone is not submittable", redeemShown())

        conduct("6")
        openOverview("2/6")
        assertTrue("two sport measures are", redeemShown())

        // A measure with a description raises both numbers: "2/6" becomes "3/7".
        conduct("2", "Corona")
        openOverview("3/7")
    }

    @Test
    fun thePayoutTypeOnceChosenIsTheOnlyOffer() {
        conduct("1")
        var conducted: List<ConductedMeasure>? = null
        // This call takes a lambda rather than an APICallback, so it is awaited by hand. Its
        // second argument is ignored.
        FitcashAPIClient(main).getConductedMeasures(year) { list, _ -> conducted = list }
        waitFor("the conducted measures") { conducted != null }
        val submission = MeasureSubmission().apply {
            // this@FitcashJobsTest is needed because, inside apply, year names the submission's
            // own property. single() requires exactly the one seeded measure.
            year = this@FitcashJobsTest.year; payoutType = "Cash"; conductedMeasureIds = conducted!!.single().id
        }
        check(call<Boolean> { FitcashAPIClient(main).submitConductedMeasure(submission, it) }.result == true)
        // With a cash submission already made, the next offer mentions only "Barauszahlung". Both
        // choice buttons are gone and the upload pop-up shows directly.
        conduct("2", "Grippe")
        openOverview("2/7")
        click(R.id.bonusOverviewRedeemButton)
        waitFor("the offer") { "Barauszahlung" in view<TextView>(R.id.bonusRedeemDescription).text }
        assertEquals(View.GONE, view<View>(R.id.bonusRedeemButtonCash).visibility)
        assertEquals(View.GONE, view<View>(R.id.bonusRedeemButtonPoints).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.bonusUploadPopUp).visibility)
    }

    @Test
    fun theConductedDateIsNeededAndLiesInTheMeasuresYear() {
        openOverview("0/6")
        openMeasure("Gesundheitskurs")
        // Each of the three buttons must refuse without a date and show the same dialog. It is
        // dismissed before the next try.
        for (button in listOf(R.id.conductedDateNextButton, R.id.conductedDatePhotoButton, R.id.conductedDateImportButton)) {
            click(button)
            assertEquals(listOf("Bitte tragen Sie das Datum der Leistungserbringung ein.", "Schließen"), TestApp.dialogTexts())
            ShadowDialog.getLatestDialog().dismiss()
            assertTrue(screen(main) is FitcashConductedDateFragment)
        }
        val picker = pickDate(Calendar.FEBRUARY, 3).datePicker
        // minDate is compared by day of year and by year, so its time of day does not matter.
        // maxDate is compared as a formatted date.
        assertEquals(GregorianCalendar(year, Calendar.JANUARY, 1).get(Calendar.DAY_OF_YEAR),
            Calendar.getInstance().apply { timeInMillis = picker.minDate }.get(Calendar.DAY_OF_YEAR))
        assertEquals(year, Calendar.getInstance().apply { timeInMillis = picker.minDate }.get(Calendar.YEAR))
        assertEquals("31.12.$year", java.text.SimpleDateFormat("dd.MM.yyyy").format(picker.maxDate))
        // The field shows dd.MM.yyyy: Calendar.FEBRUARY with day 3 becomes "03.02.<year>".
        assertEquals("03.02.$year", view<TextView>(R.id.conductedDateDate).text.toString())
    }
}
