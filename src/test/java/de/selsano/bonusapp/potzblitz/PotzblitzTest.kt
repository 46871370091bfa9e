/*
 * Walks a Potzblitz booklet through the app, from the drawer entry to the redeemed screen. Along
 * the way it checks the rules: required fields, an owner the stub server does not know, a second
 * submission, a missing time-stamp contingent, and which year entries the drawer offers on which
 * day. signedIn opens the form for the current year and fillOwner fills number and birth date.
 * importBooklet carries the pages through picker, upload and consent to the redeem screen, and
 * submit picks the payout and confirms; tests call them in that order. The stub server is reset
 * before each test.
 */
package de.selsano.bonusapp.potzblitz

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzCheckImagesFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzImportImageUploadFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzRedeemFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzRedeemedFragment
import de.selsano.bonusapp.models.PostboxEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.function.Consumer

/** Job 12: a Potzblitz booklet submitted from the drawer, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class PotzblitzTest {
    @After
    fun settle() = TestApp.settle()

    /**
     * Read from the real clock when the test instance is built, so the mocked clock in atDate does
     * not change it.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * These two texts are matched word for word against dialog texts.
     */
    private val already = "Dieses Bonusheft wurde bereits eingereicht."
    private val technical = "Derzeit liegt eine technische Störung vor. Wir arbeiten bereits an einer Lösung. Bitte versuchen Sie es später noch einmal."

    @Before
    fun resetServer() {
        TestApp.resetServer()
    }

    @Test
    fun aBookletImportedFromTheDrawerIsSubmittedForPoints() {
        val main = signedIn()
        fillOwner(main, "F567890123", 1962, Calendar.SEPTEMBER, 9)
        importBooklet(main)
        // Points as payout here; the second-submission test picks cash, and both reach the
        // redeemed screen.
        submit(main, R.id.potzblitzRedeemButtonPoints)

        TestApp.waitFor("the redeemed screen") { TestApp.screen(main) is PotzblitzRedeemedFragment }
        assertTrue(TestApp.texts(TestApp.screen(main)!!.requireView()).contains("Potzblitz $year"))
        // The submission leaves exactly one postbox entry of its type, read straight from the API
        // client.
        val postbox = TestApp.call<ArrayList<PostboxEntity>> { APIClient.getInstance().loadPostbox(main, it) }.result!!
        assertEquals(listOf("PotzblitzSubmission"), postbox.map { it.type })
    }

    @Test
    fun theFormAsksForMissingFieldsAndStopsAtAnOwnerTheServerDoesNotKnow() {
        val main = signedIn()
        clickOn(main, R.id.potzblitzImportButton)
        // An empty form is answered with the missing-number dialog and its OK button.
        assertEquals(listOf(main.getString(R.string.potzblitz_kv_number_is_missing), "OK"), TestApp.dialogTexts())

        // Same number, but birth day 10 instead of the 9 that succeeds in the other tests, so the
        // owner check fails.
        fillOwner(main, "F567890123", 1962, Calendar.SEPTEMBER, 10)
        clickOn(main, R.id.potzblitzImportButton)
        val message = main.getString(R.string.potzblitz_error_booklet_owner_does_not_exists)
        TestApp.waitFor("the owner check") { message in TestApp.dialogTexts() }
        // The failed check leaves the user on the form.
        assertTrue(TestApp.screen(main) is PotzblitzFragment)
    }

    @Test
    fun aSecondSubmissionOfTheSameBookletGoesBackToTheForm() {
        val main = signedIn()
        fillOwner(main, "F567890123", 1962, Calendar.SEPTEMBER, 9)
        importBooklet(main)
        submit(main, R.id.potzblitzRedeemButtonCash)
        TestApp.waitFor("the redeemed screen") { TestApp.screen(main) is PotzblitzRedeemedFragment }

        // The redeemed screen offers another booklet, which leads back to the form to be filled
        // again.
        clickOn(main, R.id.potzblitzRedeemedButtonAnotherPotzblitz)
        TestApp.waitFor("the form") { TestApp.screen(main) is PotzblitzFragment }
        fillOwner(main, "F567890123", 1962, Calendar.SEPTEMBER, 9)
        importBooklet(main)
        // The same owner and pages submitted again get the already-submitted text. Its next button
        // returns to the form instead of the redeemed screen.
        submit(main, R.id.potzblitzRedeemButtonPoints)
        TestApp.waitFor("the already-submitted message") { already in TestApp.dialogTexts() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.infoDialogNextButton).performClick()
        TestApp.waitFor("the form again") { TestApp.screen(main) is PotzblitzFragment }
    }

    @Test
    fun withoutTimeStampsLeftTheRedeemScreenWarnsAndTheSubmissionShowsTheTechnicalText() {
        // A Consumer<String> is stored under this system property; handing it no_contingent
        // switches the stub server's time-stamping answers for this test.
        @Suppress("UNCHECKED_CAST")
        (System.getProperties()["stubserver.timeStampingAuthority"] as Consumer<String>).accept("no_contingent")
        val main = signedIn()
        fillOwner(main, "F567890123", 1962, Calendar.SEPTEMBER, 9)
        importBooklet(main)
        // The warning comes while reaching the redeem screen, before any submission, and is
        // dismissed with its next button.
        TestApp.waitFor("the warning") { main.getString(R.string.error_timestamping_service) in TestApp.dialogTexts() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.infoDialogNextButton).performClick()

        // Submitting anyway shows the general technical text and stays on the redeem screen.
        submit(main, R.id.potzblitzRedeemButtonPoints)
        TestApp.waitFor("the technical message") { technical in TestApp.dialogTexts() }
        assertTrue(TestApp.screen(main) is PotzblitzRedeemFragment)
    }

    @Test
    fun theDrawerOffersLastYearUntilAprilWithADeadlineFromThe16thAndNextYearInNovember() {
        // On the deadline day, the drawer lists the current and the previous year, and the
        // previous year still opens a screen titled with that year.
        atDate(2026, Calendar.APRIL, 15) { main, items ->
            assertEquals(listOf("Potzblitz 2026", "Potzblitz 2025"), items)
            TestApp.tapMenu(main, "Potzblitz 2025")
            assertTrue(TestApp.texts(TestApp.screen(main)!!.requireView()).contains("Potzblitz 2025"))
        }
        // Later in the same month, the previous year is still listed, but tapping it shows the
        // deadline message and no form opens.
        atDate(2026, Calendar.APRIL, 30) { main, _ ->
            TestApp.tapMenu(main, "Potzblitz 2025")
            assertEquals(listOf("Maßnahmen des Vorjahres konnten nur bis zum 15. April 2026 eingereicht werden.", "OK"),
                TestApp.dialogTexts())
            assertFalse(TestApp.screen(main) is PotzblitzFragment)
        }
        // From the next month on, only the current year remains.
        atDate(2026, Calendar.MAY, 1) { _, items -> assertEquals(listOf("Potzblitz 2026"), items) }
        // In the autumn month, the next year appears; tapping it shows the next-year message with
        // that year filled in.
        atDate(2026, Calendar.NOVEMBER, 1) { main, items ->
            assertEquals(listOf("Potzblitz 2026", "Potzblitz 2027"), items)
            TestApp.tapMenu(main, "Potzblitz 2027")
            assertEquals(listOf(main.getString(R.string.potzblitz_submission_next_year, 2027), "OK"), TestApp.dialogTexts())
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app with the clock set to the day and hands on the drawer's Potzblitz items. */
    private fun atDate(year: Int, month: Int, day: Int, block: (MainActivity, List<String>) -> Unit) =
        Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS).use { clock ->
            clock.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(year, month, day) }
            // The static Calendar mock keeps real behaviour for everything but getInstance and
            // lasts only while use runs, so the app start and the drawer read happen here. Each
            // getInstance returns a new calendar at midnight of the given day, so one caller
            // changing its copy does not move the date for the next.
            val main = TestApp.start()
            main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
            TestApp.waitFor("the drawer") { true }
            // Only rows whose text starts with Potzblitz are handed on, in drawer order.
            block(main, TestApp.texts(main.findViewById(R.id.menuListView)).filter { it.startsWith("Potzblitz") })
        }

    /**
     * Starts the app, signs in and opens the current year's form; it returns once the form is on
     * screen.
     */
    private fun signedIn(): MainActivity {
        val main = TestApp.start()
        TestApp.signIn(main)
        TestApp.tapMenu(main, "Potzblitz $year")
        TestApp.waitFor("the Potzblitz form") { TestApp.screen(main) is PotzblitzFragment }
        return main
    }

    private fun clickOn(main: MainActivity, id: Int) {
        // Clicks go to views of the current screen's fragment, so a step that changes screens must
        // wait before the next id is looked up.
        TestApp.screen(main)!!.requireView().findViewById<View>(id).performClick()
        TestApp.waitFor("the click") { true }
    }

    /** Types the insurance number and picks the birth date in the date picker, as a user does. */
    private fun fillOwner(main: MainActivity, number: String, year: Int, month: Int, day: Int) {
        val form = TestApp.screen(main)!!.requireView()
        form.findViewById<EditText>(R.id.potzblitzKVNumber).setText(number)
        clickOn(main, R.id.potzblitzDate)
        // The click on the date field opens a DatePickerDialog. updateDate sets it with a
        // zero-based month, as the Calendar constants passed in are, and the positive button
        // writes the date into the field.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the picked date appears in the field.
        TestApp.waitFor("the date") { form.findViewById<EditText>(R.id.potzblitzDate).text.isNotEmpty() }
    }

    /** Import → the document picker answered with a photographed page → upload → consent → redeem screen. */
    private fun importBooklet(main: MainActivity) {
        clickOn(main, R.id.potzblitzImportButton)
        TestApp.waitFor("the check-images screen") { TestApp.screen(main) is PotzblitzCheckImagesFragment }
        // Answers the document picker launched from the check-images screen with one photographed
        // page.
        TestApp.answerPickerWithAPage(main)
        clickOn(main, R.id.checkPdfImagesReadyButton)
        TestApp.waitFor("the upload screen") { TestApp.screen(main) is PotzblitzImportImageUploadFragment }
        // Sends the upload after giving consent; the redeem screen follows once the server
        // answers.
        TestApp.sendWithConsent(main)
        TestApp.waitFor("the redeem screen") { TestApp.screen(main) is PotzblitzRedeemFragment }
    }

    /** Chooses the payout, ticks both confirmations of the pop-up and sends. */
    private fun submit(main: MainActivity, payout: Int) {
        // The payout is one of the two redeem buttons. The two radio buttons and the next button
        // belong to the confirmation pop-up.
        clickOn(main, payout)
        clickOn(main, R.id.uploadSendPopUpConfirmRadioButton)
        clickOn(main, R.id.uploadDataProtectionYesRadioButton)
        clickOn(main, R.id.uploadSendPopUpNext)
    }
}
