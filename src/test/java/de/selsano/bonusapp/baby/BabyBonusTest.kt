/*
 * Robolectric tests of the baby bonus screens. Each starts from a freshly reset server, a started
 * app and a signed-in member. Tests drive the UI by clicking views of the fragment in the main
 * container and then waiting for the next fragment. seedBonus, conduct and submit prepare server
 * data through BabyBonusAPIClient, and bonuses and conducted read it back for the assertions. The
 * helpers build on each other: openOverview reaches the overview from wherever the test stands,
 * measureList and openSubMeasure go deeper, and recordBySignature or importImage finish a measure.
 */
package de.selsano.bonusapp.baby

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.MediaStore
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.fragments.baby.*
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConductedMeasure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The baby bonus: bonus and children, recording a measure, redeeming. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BabyBonusTest {
    @After
    fun settle() = TestApp.settle()

    /**
     * openOverview replaces this when it restarts the app, so helpers always read it afresh
     * instead of keeping their own reference.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestApp.resetServer()
        main = TestApp.start()
        // Every test starts signed in on the main screen, after the server's state from earlier
        // tests has been cleared.
        TestApp.signIn(main)
    }

    /**
     * Creates a bonus through the UI with one child, then renames the child from the overview. It
     * checks that the server holds the new name and the unchanged insurance number.
     */
    @Test
    fun aBonusIsCreatedWithAChildThatIsThenRenamed() {
        TestApp.tapMenu(main, "Babybonus")
        TestApp.waitFor("the bonus list") { TestApp.screen(main) is BabyBonusFragment }
        click(R.id.babyBonusAddButton)
        click(R.id.babyBonusEditChildShowFormButton)
        // This birth date is the one seedBonus also uses for an insured child. The rules test
        // shows that the server refuses another date for the same insurance number.
        addChild("Mia", "B123456789", "01.03.2026")
        TestApp.waitFor("the child in the form's list") { "Mia" in TestApp.texts(view(R.id.babyBonusEditChildList)) }
        click(R.id.babyBonusReadyButton)
        TestApp.waitFor("the list with the new bonus") {
            TestApp.screen(main) is BabyBonusFragment && "Babybonus für Mia" in TestApp.texts(screenView())
        }

        row(R.id.babyBonusList, 0)
        TestApp.waitFor("the overview") { TestApp.screen(main) is BabyBonusOverviewFragment }
        click(R.id.babyBonusOverviewChangeChildrenButton)
        row(R.id.babyBonusEditChildList, 0)
        view<EditText>(R.id.babyBonusEditChildFormName).setText("Mia Sophie")
        click(R.id.babyBonusEditChildFormSaveButton)
        // Waiting for the form to be gone makes sure the save has run before Ready is clicked.
        TestApp.waitFor("the form to close") { view<View>(R.id.babyBonusEditChildForm).visibility == View.GONE }
        click(R.id.babyBonusReadyButton)
        TestApp.waitFor("the overview with the new name") {
            TestApp.screen(main) is BabyBonusOverviewFragment && "Babybonus Mia Sophie" in TestApp.texts(screenView())
        }
        // single() fails if the server holds more than one bonus or child, which also proves that
        // the rename did not add a second child.
        val child = bonuses().single().children.single()
        assertEquals(listOf("Mia Sophie", "B123456789"), listOf(child.name, child.insuranceNumber))
    }

    /**
     * Two of the three sub-measures of measure 3 are seeded for the child, and the third is
     * recorded through the care-provider path with a signature. Only then does the server list
     * measure 3 as the child's conducted measure, and the overview's counter moves from 0/3 to
     * 1/3.
     */
    @Test
    fun aSubMeasureIsRecordedWithACareProvidersSignatureAndCompletesItsMeasure() {
        val bonus = seedBonus("Mia" to "B123456789")
        val mia = bonus.children[0].id!!
        conduct(bonus.id!!, mia, 3, 31)
        conduct(bonus.id!!, mia, 3, 32)

        openOverview()
        counterShows("0/3")
        recordBySignature(tab = 1, sub = "U3")
        assertTrue(TestApp.texts(screenView()).containsAll(listOf("U-Untersuchungen", "U3")))
        assertEquals(listOf(3), conducted(bonus.id!!).filter { it.bonusChildId == mia }.map { it.measureId })

        openOverview()
        counterShows("1/3")
    }

    /**
     * Redeems a seeded conducted measure as cash, then checks that every conducted measure of the
     * bonus carries a submission UUID.
     */
    @Test
    fun theConductedMeasuresAreRedeemedAsCash() {
        val bonus = openRedeem()
        assertTrue(view<View>(R.id.babyBonusRedeemButtonCash).isShown && view<View>(R.id.babyBonusRedeemButtonPoints).isShown)
        click(R.id.babyBonusRedeemButtonCash)
        send(R.id.babyBonusUploadPopUp)
        TestApp.waitFor("the redeemed screen") { TestApp.screen(main) is BabyBonusRedeemedFragment }
        assertTrue(TestApp.texts(screenView()).contains(main.getString(R.string.bonus_redeemed_description_cash)))
        assertTrue(conducted(bonus.id!!).all { it.submissionUuid != null })
    }

    /**
     * The app's own submission is refused. Closing the refusal dialog leaves the redeem screen
     * open, with its upload pop-up still showing.
     */
    @Test
    fun aRefusedRedeemOffersTheUploadAgain() {
        val bonus = openRedeem()
        // Submitted meanwhile from elsewhere, so the server refuses them here.
        submit(bonus.id!!)
        click(R.id.babyBonusRedeemButtonCash)
        send(R.id.babyBonusUploadPopUp)
        TestApp.waitFor("the refusal") { TestApp.dialogTexts().isNotEmpty() }
        dialogButton(R.id.infoDialogNextButton)
        assertTrue(TestApp.screen(main) is BabyBonusRedeemFragment)
        assertTrue(view<View>(R.id.babyBonusUploadPopUp).isShown)
    }

    /**
     * Records a mother's measure with a photo. An activity of another package is registered for
     * the capture action so that the app's capture intent resolves. The result is answered by
     * writing a page to the upload file. The crop, format and upload steps follow until measure 2
     * has one upload attached.
     */
    @Test
    fun theMothersMeasureIsRecordedWithAPhotoOfTheProof() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("other.app", "other.app.Camera")
        shadowOf(main.packageManager).addActivityIfNotPresent(camera)
        shadowOf(main.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Android creates Picasso's provider (which hands Picasso the context) as the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val bonus = seedBonus("Mia" to "B123456789")
        openOverview()
        openMothersMeasure("Geburtsvorbereitung", R.id.babyBonusConductedDatePhotoButton)
        TestApp.waitFor("the picture screen") { TestApp.screen(main) is BabyBonusPictureFragment }

        dialogButton(R.id.infoDialogNextButton)
        // Activities started earlier may still be queued, so the queue is drained until the
        // capture request appears; first() fails if the queue empties without one.
        val shot = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }
        TestApp.writePage(main)
        // The result Intent carries no data; the page was written just before to the file the app
        // reads for its camera image.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, Intent())
        TestApp.waitFor("the photo and its corners") { view<View>(R.id.bonusPictureUploadPolygonView).isShown }
        dialogButton(R.id.infoDialogNextButton)
        click(R.id.bonusPictureUploadButtonCropPicture)
        click(R.id.submitInvoiceAcceptDocumentFormatButton)
        dialogButton(R.id.infoDialogNextButton)
        click(R.id.bonusPictureUploadButtonUpload)
        TestApp.waitFor("the question for another page") {
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.questionDialogNegativeButton) != null
        }
        // Declining another page leads on to the send pop-up.
        dialogButton(R.id.questionDialogNegativeButton)
        send(R.id.bonusPictureUploadSendPopUp)
        TestApp.waitFor("the finish screen") { TestApp.screen(main) is BabyBonusFinishFragment }

        assertEquals("the measure with its one proof upload", listOf(2 to 1), conducted(bonus.id!!).map { it.measureId to it.uploadIds.size })
        openOverview()
        counterShows("1/3")
    }

    /**
     * The same mother's measure path, but with the document picker instead of the camera; it
     * attaches one upload to measure 1.
     */
    @Test
    fun theMothersMeasureIsRecordedWithImportedImages() {
        val bonus = seedBonus("Mia" to "B123456789")
        openOverview()
        openMothersMeasure("Schwangerschaftsvorsorge", R.id.babyBonusConductedDateImportButton)
        importImage()

        assertEquals("the measure with its one proof upload", listOf(1 to 1), conducted(bonus.id!!).map { it.measureId to it.uploadIds.size })
        openOverview()
        counterShows("1/3")
    }

    // ---------------------------------------------------------------- rules

    @Test
    fun aChildNeedsANameAndWithAnInsuranceNumberABirthDateThatTheServerConfirms() {
        // Goes through the form's checks in order: a missing name, an insured child without a
        // birth date, a birth date the server does not confirm, and finally an uninsured child,
        // which needs neither an insurance number nor a birth date.
        TestApp.tapMenu(main, "Babybonus")
        TestApp.waitFor("the bonus list") { TestApp.screen(main) is BabyBonusFragment }
        click(R.id.babyBonusAddButton)
        click(R.id.babyBonusEditChildShowFormButton)
        addChild("", "", "")
        // These messages appear in a dialog straight after the click, with no wait for the server.
        assertTrue(TestApp.dialogTexts().contains(main.getString(R.string.baby_bonus_edit_name_is_missing)))
        addChild("Mia", "B123456789", "")
        assertTrue(TestApp.dialogTexts().contains(main.getString(R.string.baby_bonus_edit_birth_date_is_missing)))
        addChild("Mia", "B123456789", "02.03.2026")
        // Only this check goes to the server, hence the wait. The dialog is dismissed so that the
        // next addChild reaches the form.
        TestApp.waitFor("the check") { main.getString(R.string.baby_bonus_edit_error_check_user) in TestApp.dialogTexts() }
        ShadowDialog.getLatestDialog().dismiss()
        addChild("Ben", "", "")
        // Only the uninsured child ends up in the list; the refused attempts left nothing there.
        assertEquals(listOf("Ben"), TestApp.texts(view(R.id.babyBonusEditChildList)))
    }

    /**
     * Tab 0 holds only the mother's measures and tab 1 the insured child's. The uninsured child's
     * tab shows a no-insurance notice instead of measures.
     */
    @Test
    fun theFirstTabHoldsTheMothersMeasuresAndEachInsuredChildsTabItsOwn() {
        // The second child has no insurance number, so seedBonus gives it no birth date either.
        val bonus = seedBonus("Mia" to "B123456789", "Ben" to null)
        // A mother's measure (childId null), so that tab 0's conducted list has exactly one entry.
        conduct(bonus.id!!, null, 1, null)
        openOverview()
        click(R.id.babyBonusOverviewToListButton)
        TestApp.waitFor("the measure list") { TestApp.screen(main) is BabyBonusMeasureListFragment }
        val mother = listTexts()
        assertTrue(mother.toString(), mother.containsAll(listOf("Schwangerschaftsvorsorge", "Geburtsvorbereitung")))
        assertFalse(mother.contains("U-Untersuchungen") || mother.contains("Babyschwimmen"))
        assertEquals(listOf("Schwangerschaftsvorsorge"), TestApp.texts(view(R.id.babyBonusListConductedMeasuresByMother)))
        tab(1)
        assertTrue(listTexts().contains("U-Untersuchungen"))
        assertFalse(listTexts().contains("Geburtsvorbereitung"))
        tab(2)
        assertTrue(view<View>(R.id.babyBonusChildHasNoInsuranceNumber).isShown)
        assertFalse(listTexts().contains("U-Untersuchungen"))
    }

    /**
     * Two insured children share measure 3. The first has one sub-measure seeded and the second
     * has two. Recording the remaining sub-measure for the second child must make measure 3 that
     * child's only conducted measure; the first child's sub-measure must not count toward it.
     */
    @Test
    fun aMeasureWithSubMeasuresIsDoneOnlyWhenAllOfTheChildsOwnSubMeasuresAre() {
        val bonus = seedBonus("Mia" to "B123456789", "Lea" to "B123456789")
        val (mia, lea) = bonus.children.map { it.id!! }
        conduct(bonus.id!!, mia, 3, 31)
        for (sub in listOf(31, 32)) conduct(bonus.id!!, lea, 3, sub)

        openOverview()
        recordBySignature(tab = 2, sub = "U3")
        assertEquals(listOf(3), conducted(bonus.id!!).filter { it.bonusChildId == lea }.map { it.measureId })
    }

    /**
     * Twins with the same insurance number each see their own progress on measure 3: one and two
     * of its three sub-measures. After going back from a sub-measure, the second twin's tab stays
     * selected. Importing a proof image for that twin's last sub-measure then completes measure 3
     * for that twin only.
     */
    @Test
    fun twinsEachShowTheirOwnSubMeasuresAndAnImportedImageCompletesTheSistersMeasure() {
        val bonus = seedBonus("Paul" to "B123456789", "Greta" to "B123456789")
        val (paul, greta) = bonus.children.map { it.id!! }
        conduct(bonus.id!!, paul, 3, 33)
        for (sub in listOf(31, 32)) conduct(bonus.id!!, greta, 3, sub)

        openOverview()
        measureList(tab = 1)
        assertTrue(listTexts().toString(), "1/3" in listTexts())
        tab(2)
        assertTrue(listTexts().toString(), "2/3" in listTexts())
        openSubMeasure("U3")
        main.onBackPressed()
        TestApp.waitFor("the measure list again") { TestApp.screen(main) is BabyBonusMeasureListFragment }
        // Waits until the list's reload requests have ended before the selected tab and the counts
        // are read.
        TestApp.settle()
        assertEquals(2, view<TabLayout>(R.id.babyBonusMeasureListTabs).selectedTabPosition)
        assertTrue(listTexts().toString(), "2/3" in listTexts())
        openSubMeasure("U3")
        proveByImage(R.id.babyBonusConductedDateImportButton)
        importImage()
        assertEquals(listOf(greta), conducted(bonus.id!!).filter { it.measureId == 3 }.map { it.bonusChildId })
        openOverview()
        counterShows("1/4")
    }

    /**
     * A proof for a child who is too old is refused with the month error, and the date screen
     * stays open.
     */
    @Test
    fun aChildOlderThanFifteenMonthsIsTooOldForItsMeasures() {
        seedBonus("Mia" to "B123456789")
        openOverview()
        measureList(tab = 1)
        openSubMeasure("U1")
        // Mia, born on 1 March 2026, is 18 months old on 1 September 2027.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2027, 9, 1, 12, 0).millis)
        try {
            proveByImage(R.id.babyBonusConductedDateImportButton)
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
        assertTrue(TestApp.dialogTexts().contains(main.getString(R.string.baby_bonus_conducted_date_error_month)))
        assertTrue(TestApp.screen(main) is BabyBonusConductedDateFragment)
    }

    /**
     * A bonus with no children still shows a counter for the mother's measures, starting at 0.
     */
    @Test
    fun aBonusWithoutChildrenCountsTheMothersMeasures() {
        seedBonus()
        openOverview()
        TestApp.waitFor("the counter") { view<TextView>(R.id.babyBonusOverviewMeasureCounter).text.startsWith("0/") }
    }

    /**
     * The redeem button appears once a conducted measure exists and disappears after all of them
     * are submitted. Each check reopens the overview so that it reloads.
     */
    @Test
    fun theRedeemButtonShowsOnlyWhileAConductedMeasureIsNotSubmitted() {
        val bonus = seedBonus("Mia" to "B123456789")
        openOverview()
        assertFalse(view<View>(R.id.babyBonusOverviewRedeemButton).isShown)
        conduct(bonus.id!!, null, 1, null)
        openOverview()
        // The conducted measures may arrive after the counter first shows.
        TestApp.waitFor("the redeem button") { view<View>(R.id.babyBonusOverviewRedeemButton).isShown }
        submit(bonus.id!!)
        openOverview()
        assertFalse(view<View>(R.id.babyBonusOverviewRedeemButton).isShown)
    }

    // ---------------------------------------------------------------- helpers

    /** The overview may first show the count it had before and then the reloaded one. */
    private fun counterShows(count: String) =
        TestApp.waitFor("the counter $count") { view<TextView>(R.id.babyBonusOverviewMeasureCounter).text.toString() == count }

    /**
     * Acts on whichever dialog was shown last; it throws if no dialog was shown or that dialog
     * lacks the button.
     */
    private fun dialogButton(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        TestApp.waitFor("the dialog's button") { true }
    }

    /** From the overview: the mother's measure, the image proof, a date, and the proof's button (photo or import). */
    private fun openMothersMeasure(name: String, proofButton: Int) {
        // The open measures on tab 0 are matched by their text; first() fails if none of them
        // shows the name.
        measureList(tab = 0)
        val list = view<ViewGroup>(R.id.babyBonusListOpenMeasures)
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in TestApp.texts(it) }.performClick()
        TestApp.waitFor("the measure") { TestApp.screen(main) is BabyBonusMeasureFragment }
        proveByImage(proofButton)
    }

    /** From the measure screen: the image proof, a date, and the proof's button (photo or import). */
    private fun proveByImage(proofButton: Int) {
        click(R.id.babyBonusMeasureButtonTypeImage)
        TestApp.waitFor("the date screen") { TestApp.screen(main) is BabyBonusConductedDateFragment }
        pickDate(R.id.conductedDateDate)
        click(proofButton)
    }

    /** From the check-images screen: an image from the picker, uploaded with consent, to the finish screen. */
    private fun importImage() {
        TestApp.waitFor("the check-images screen") { TestApp.screen(main) is BabyBonusCheckImagesFragment }
        TestApp.answerPickerWithAPage(main)
        click(R.id.checkPdfImagesReadyButton)
        TestApp.waitFor("the upload screen") { TestApp.screen(main) is BabyBonusImportImageUploadFragment }
        TestApp.sendWithConsent(main)
        TestApp.waitFor("the finish screen") { TestApp.screen(main) is BabyBonusFinishFragment }
    }

    private fun pickDate(field: Int) {
        // Clicking the field opens a DatePickerDialog. The date is set there and confirmed with
        // the dialog's own button, so the app's listener runs.
        click(field)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from 0, so 3 is the fourth month.
            updateDate(2026, 3, 10)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        TestApp.waitFor("the date") { true }
    }

    /**
     * Throws if the main container has no fragment, or if that fragment has no view.
     */
    private fun screenView(): View = TestApp.screen(main)!!.requireView()

    private fun <T : View> view(id: Int): T = screenView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Runs the looper after every click, so work the click posted to the main thread has run
        // before the next step.
        TestApp.waitFor("the click") { true }
    }

    private fun row(list: Int, position: Int) {
        val rv = view<RecyclerView>(list)
        // Rows exist only once the adapter has its data, so the wait covers a list that is still
        // loading.
        TestApp.waitFor("the rows") { rv.childCount > position }
        rv.getChildAt(position).performClick()
        TestApp.waitFor("the row's screen") { true }
    }

    private fun tab(position: Int) {
        view<TabLayout>(R.id.babyBonusMeasureListTabs).getTabAt(position)!!.view.performClick()
        TestApp.waitFor("the tab") { true }
    }

    /**
     * Reads the whole screen, not only the list, so assertions on it also see headings and
     * notices.
     */
    private fun listTexts() = TestApp.texts(screenView())

    /**
     * All three fields are overwritten each time, so a blank argument clears what an earlier
     * attempt typed.
     */
    private fun addChild(name: String, insuranceNumber: String, birthDate: String) {
        view<EditText>(R.id.babyBonusEditChildFormName).setText(name)
        view<EditText>(R.id.babyBonusEditChildFormInsuranceNum).setText(insuranceNumber)
        view<EditText>(R.id.babyBonusEditChildFormDate).setText(birthDate)
        click(R.id.babyBonusEditChildFormAddButton)
    }

    /** Ticks the pop-up's two confirmations and sends. */
    private fun send(popUp: Int) {
        val pop = view<View>(popUp)
        TestApp.waitFor("the pop-up") { pop.isShown }
        for (id in listOf(R.id.uploadSendPopUpConfirmRadioButton, R.id.uploadDataProtectionYesRadioButton, R.id.uploadSendPopUpNext))
            pop.findViewById<View>(id).performClick()
        TestApp.waitFor("the sending") { true }
    }

    /** Drawer (from the overview: the app opened anew; from the finish screen: its "another" button) → bonus → overview, with the conducted measures loaded. */
    private fun openOverview() {
        when (TestApp.screen(main)) {
            is BabyBonusFinishFragment -> click(R.id.babyBonusFinishButtonAnotherFitcash)
            is BabyBonusOverviewFragment -> { // the app opened anew
                main = TestApp.start()
                TestApp.signIn(main)
                TestApp.tapMenu(main, "Babybonus")
            }
            else -> TestApp.tapMenu(main, "Babybonus")
        }
        TestApp.waitFor("the bonus list") { TestApp.screen(main) is BabyBonusFragment }
        row(R.id.babyBonusList, 0)
        // The counter text contains a slash only once it is filled in, for example 0/3.
        TestApp.waitFor("the overview's counter") {
            TestApp.screen(main) is BabyBonusOverviewFragment &&
                    view<TextView>(R.id.babyBonusOverviewMeasureCounter).text.contains("/")
        }
    }

    /** From the overview: the measure list on the given tab (0: the mother's, then each child's). */
    private fun measureList(tab: Int) {
        click(R.id.babyBonusOverviewToListButton)
        TestApp.waitFor("the measure list") { TestApp.screen(main) is BabyBonusMeasureListFragment }
        // The bonus's conducted measures arrive after the list opens.
        TestApp.settle()
        // settle only waits for the calls to end; this runs the looper once more so their results
        // are shown.
        TestApp.waitFor("the data's list") { true }
        // A TabLayout starts on its first tab, so only the other tabs need a click.
        if (tab > 0) tab(tab)
    }

    /** On a child's tab: the first measure's sub-measure, to the measure screen. */
    private fun openSubMeasure(sub: String) {
        val item = (view<View>(R.id.babyBonusListOpenMeasures) as ViewGroup).getChildAt(0)
        item.performClick()
        // After the click the item shows its sub-measure buttons. findViewsWithText matches by
        // substring, ignoring case, and the first match is taken.
        TestApp.waitFor("the sub-measures") { sub in TestApp.texts(item) }
        val buttons = ArrayList<View>()
        item.findViewsWithText(buttons, sub, View.FIND_VIEWS_WITH_TEXT)
        buttons.first().performClick()
        TestApp.waitFor("the measure") { TestApp.screen(main) is BabyBonusMeasureFragment }
    }

    /** From the overview: the child's tab, a sub-measure, the care provider path and a signature, to the finish screen. */
    private fun recordBySignature(tab: Int, sub: String) {
        measureList(tab)
        openSubMeasure(sub)
        click(R.id.babyBonusMeasureButtonTypeCareProvider)
        TestApp.waitFor("the care provider screen") { TestApp.screen(main) is BabyBonusCareProviderFragment }

        view<EditText>(R.id.careProviderZIP).setText("10178")
        val provider = view<AutoCompleteTextView>(R.id.careProviderProvider)
        // Moves the main looper's clock on by 3 seconds, so anything the postal code entry
        // scheduled with a delay up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        TestApp.waitFor("the care providers") { provider.hint.toString() == main.getString(R.string.care_provider_hint_3) }
        provider.setText("Zahn")
        TestApp.waitFor("the matching practices") { provider.adapter.count > 0 }
        // The listener is called directly with position 0, which picks the first matching practice
        // without opening the drop-down.
        provider.onItemClickListener.onItemClick(null, null, 0, 0)
        pickDate(R.id.careProviderDate)
        click(R.id.careProviderSignatureButton)
        TestApp.waitFor("the signature screen") { TestApp.screen(main) is BabyBonusSignatureFragment }

        sign(view(R.id.bonusSignatureView))
        click(R.id.bonusSignatureButtonReady)
        send(R.id.bonusSignatureUploadPopUp)
        TestApp.waitFor("the finish screen") { TestApp.screen(main) is BabyBonusFinishFragment }
    }

    /** Strokes across the pad, as a finger would draw them. */
    private fun sign(pad: View) {
        // The pad has no size before layout, and the strokes are spaced according to its size.
        TestApp.waitFor("the pad's size") { pad.width > 0 }
        var t = SystemClock.uptimeMillis()
        // One stroke every 12 px, from x 10 to near the right edge in 10 px steps, drawn 4 px
        // lower. For a pad 300 px tall that gives y = 10, 22, …, 286, which is 24 strokes.
        for (y in 10 until pad.height - 10 step 12) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y.toFloat(), 0))
            for (x in 20 until pad.width - 10 step 10)
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x.toFloat(), y + 4f, 0))
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + pad.width, MotionEvent.ACTION_UP, pad.width - 10f, y.toFloat(), 0))
            // The next stroke starts 50 ms after this one's UP, whose time is t + width, so event
            // times keep rising from stroke to stroke.
            t += pad.width + 50L
        }
    }

    // ---------------------------------------------------------------- server data through the app's client

    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        // For loaders whose callback is a plain lambda rather than an APICallback. The first value
        // delivered is returned and later ones are ignored; if nothing arrives within 20 seconds,
        // the test fails.
        val box = ArrayList<T>()
        block { box.add(it) }
        TestApp.waitFor("the server's answer") { box.isNotEmpty() }
        return box[0]
    }

    /**
     * The loaders' second callback argument is dropped, and a null list fails with !!.
     */
    private fun bonuses(): List<BabyBonusBonus> =
        await<ArrayList<BabyBonusBonus>?> { cb -> BabyBonusAPIClient(main).loadBonus { list, _ -> cb(list) } }!!

    private fun conducted(bonusId: Int): List<BabyBonusConductedMeasure> =
        await<ArrayList<BabyBonusConductedMeasure>?> { cb -> BabyBonusAPIClient(main).loadConductedMeasures(bonusId) { l, _ -> cb(l) } }!!

    /** A bonus with children (name to insurance number; the seeded insured child's birth date). */
    private fun seedBonus(vararg children: Pair<String, String?>): BabyBonusBonus {
        val api = BabyBonusAPIClient(main)
        check(await<Boolean> { api.createBonus(it) })
        // The new bonus is taken to be the last one the server lists.
        val id = bonuses().last().id
        for ((name, number) in children) {
            val child = BabyBonusChild().apply {
                // Only a child with an insurance number gets the seeded birth date; an uninsured
                // child gets neither.
                bonusId = id; this.name = name; insuranceNumber = number; dateOfBirth = number?.let { "01.03.2026" }
            }
            check(await<Boolean> { api.createChild(child, it) })
        }
        // Reloaded so that the children come back with the ids the server gave them.
        return bonuses().last()
    }

    /** Mia's bonus with one conducted measure, on its redeem screen. */
    private fun openRedeem(): BabyBonusBonus {
        val bonus = seedBonus("Mia" to "B123456789")
        conduct(bonus.id!!, null, 1, null)
        openOverview()
        click(R.id.babyBonusOverviewRedeemButton)
        // The server's answer on the payout type comes first: sent before it, it reaches a screen already left.
        TestApp.waitFor("the payout types") {
            TestApp.screen(main) is BabyBonusRedeemFragment
                && view<TextView>(R.id.babyBonusRedeemDescription).text.toString() == main.getString(R.string.baby_bonus_redeem_description)
        }
        return bonus
    }

    private fun submit(bonusId: Int) {
        val submission = de.selsano.bonusapp.models.BabyBonusMeasureSubmission().apply {
            // Joins the UUIDs of all the bonus's conducted measures with commas, so everything
            // conducted so far is submitted; a missing uuid fails with !!.
            this.bonusId = bonusId; payoutType = "Cash"; conductedMeasureUUIds = conducted(bonusId).joinToString(",") { it.uuid!! }
        }
        // The Answer is not checked; the tests assert the effect through the app instead.
        TestApp.call<Boolean> { BabyBonusAPIClient(main).submitBabyBonusConductedMeasure(submission, it) }
    }

    /** A measure recorded with a care provider's proof (no upload needed). */
    private fun conduct(bonusId: Int, childId: Int?, measureId: Int, subMeasureId: Int?) {
        val m = BabyBonusConductMeasure().apply {
            this.bonusId = bonusId; bonusChildId = childId; this.measureId = measureId; this.subMeasureId = subMeasureId
            // childId null records a mother's measure, and subMeasureId null records the measure
            // as a whole.
            dateConducted = "10.04.2026"; careProviderId = "CP-1001"
        }
        // Fails the test at once if the server refuses the measure, instead of later in the UI.
        check(TestApp.call<Boolean> { BabyBonusAPIClient(main).conductMeasure(m, it) }.result == true)
    }
}
