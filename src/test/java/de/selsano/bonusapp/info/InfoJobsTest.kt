/*
 * Runs the app's information and service screens under Robolectric, mostly reached through
 * TestApp.start and the drawer menu. The tests check what leaves the app: started intents,
 * dialogs, web view content, the tracking setting and entries in the stub server's log. Outgoing
 * intents are made resolvable first with a fake ResolveInfo, and nextUrl then takes the data of
 * the activity that was started. Before every test the stub server is reset; after every test the
 * Joda clock goes back to system time, so one test's fixed date cannot leak into another. The
 * Geocoder and the services fed by position fixes are driven by hand.
 */
package de.selsano.bonusapp.info

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.activities.SplashscreenActivity
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.fragments.DataProtectionFragment
import de.selsano.bonusapp.fragments.ImprintFragment
import de.selsano.bonusapp.fragments.IntroFragment
import de.selsano.bonusapp.fragments.contact.ContactFragment
import de.selsano.bonusapp.fragments.faq.FAQDetailsFragment
import de.selsano.bonusapp.fragments.faq.FAQFragment
import de.selsano.bonusapp.fragments.office.OfficeDetailsFragment
import de.selsano.bonusapp.fragments.office.SearchOfficeFragment
import de.selsano.bonusapp.fragments.postbox.PostboxListFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationBabyBonusFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationFitcashFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationPotzblitzFragment
import de.selsano.bonusapp.logging.CrashSenderFactory
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController
import de.selsano.bonusapp.services.FetchAddressIntentService
import de.selsano.bonusapp.services.GeocodeFetchAddressesIntentService
import org.acra.ACRA
import org.acra.ReportField
import org.acra.collector.CrashReportData
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.anyDouble
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.Mockito
import org.matomo.sdk.extra.MatomoApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.function.Supplier

/** The information and service jobs, each run from the app's start as a user runs it. */
@RunWith(RobolectricTestRunner::class)
class InfoJobsTest {
    @After
    fun settle() = TestApp.settle()

    /**
     * A getter, so each access reads the current Robolectric application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() = TestApp.resetServer()

    @After
    fun clock() = DateTimeUtils.setCurrentMillisSystem()

    /** Lets another app answer the intent, so the app's resolve guard lets it go out. */
    private fun resolvable(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } })

    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * Takes the next started activity off the shadow's queue, so each call sees a new one; it is
     * null when nothing was started.
     */
    private fun nextUrl(main: MainActivity) = shadowOf(main).nextStartedActivity?.dataString

    /**
     * The stub server puts a Supplier of its log entries into the system properties; each entry is
     * a map of fields such as message and logLevel.
     */
    private fun logs() = (System.getProperties()["stubserver.logs"] as Supplier<*>).get() as List<Map<String, Any?>>

    @Test
    fun postboxShowsTheEmptyViewForAMemberWithoutProcesses() {
        val main = TestApp.start()
        TestApp.signIn(main)
        TestApp.tapMenu(main, "Postfach")
        val postbox = TestApp.screen(main) as PostboxListFragment
        // A member without processes sees the empty view, shown once the postbox has loaded.
        TestApp.waitFor("the postbox") { postbox.requireView().findViewById<View>(R.id.postboxNoEntriesView).isShown }
    }

    @Test
    fun postboxSendsAnEmployeeBackOutAfterThePin() {
        val main = TestApp.start()
        TestApp.signIn(main, "carl@example.org", "Fitness!78c")
        // The employee flag is only set after sign-in completes, so the test waits for it before
        // going on.
        TestApp.waitFor("the employee flag") { AuthController.isEmployee(main) }
        // Clearing both flags makes opening the postbox ask for the PIN again.
        main.MPINEntered = false
        AuthController.authorized = false
        TestApp.tapMenu(main, "Postfach")
        val pin = main.supportFragmentManager.findFragmentByTag("PinDialog") as DialogFragment
        listOf(R.id.pinDialogValueOne, R.id.pinDialogValueTwo, R.id.pinDialogValueThree, R.id.pinDialogValueFour)
            .forEachIndexed { i, id -> pin.requireDialog().findViewById<EditText>(id).setText("1234"[i].toString()) }
        // After the PIN the employee is sent back to the intro screen instead of into the postbox.
        TestApp.waitFor("the way back out") { TestApp.screen(main) is IntroFragment }
    }

    @Test
    fun faqListsTheQuestionsByTypeAndShowsAnAnswerWithTheCss() {
        val main = TestApp.start()
        TestApp.tapMenu(main, "FAQ")
        val faq = TestApp.screen(main) as FAQFragment
        val list = faq.requireView().findViewById<android.view.ViewGroup>(R.id.faqList)
        TestApp.waitFor("the questions") { list.childCount > 0 }
        val texts = TestApp.texts(list)
        assertEquals(main.getString(R.string.faq_list_header_bonusapp), texts[0])
        // The Fitcash header is followed directly by its first question, so its index plus one is
        // that question's index.
        assertTrue(texts.toString(), texts.indexOf(main.getString(R.string.faq_list_header_fitcash)) + 1 ==
                texts.indexOf("Wie viele Maßnahmen brauche ich?"))
        val question = list.findViewById<android.view.ViewGroup>(R.id.faqListSubList).getChildAt(0)
        question.performClick()
        TestApp.waitFor("the answer") { TestApp.screen(main) is FAQDetailsFragment }
        val page = shadowOf(TestApp.screen(main)!!.requireView().findViewById<WebView>(R.id.faqDetailsWebView)).lastLoadDataWithBaseURL
        assertTrue(page.data, page.data.contains("href=\"style.css\"") && page.data.contains("Versichertennummer"))
        // With this base URL the page's relative style.css is loaded from the html folder of the
        // app's assets.
        assertEquals("file:///android_asset/html/", page.baseUrl)
    }

    @Test
    fun contactDialsMailsLinksAndShowsThePostalAddress() {
        val main = TestApp.start()
        TestApp.tapMenu(main, "Kontakt")
        val contact = TestApp.screen(main) as ContactFragment
        val v = contact.requireView()
        resolvable(Intent(Intent.ACTION_DIAL, Uri.parse("tel:07141 9876543")))
        v.findViewById<View>(R.id.contactButtonCall).performClick()
        // A tel: intent goes out with the number as its data, unchanged.
        assertEquals("tel:07141 9876543", nextUrl(main))
        val links = mapOf(R.id.contactButtonEmail to "https://www.health-fund.example/privatkunden/unser-service/kontakt/email-kontakt",
            R.id.contactButtonReCall to "https://www.health-fund.example/privatkunden/unser-service/kontakt/rueckruf-service",
            R.id.contactButtonWeb to "https://www.health-fund.example/")
        v.findViewById<View>(R.id.contactButtonWeb).performClick()
        // The web link is not yet resolvable, so a toast appears instead. The loop's first nextUrl
        // then reads the email link, so the refused tap started nothing.
        assertEquals(main.getString(R.string.no_app_for_intent), ShadowToast.getTextOfLatestToast())
        // mapOf keeps insertion order, so the buttons are tapped email, recall, web.
        for ((button, url) in links) {
            resolvable(view(url))
            v.findViewById<View>(button).performClick()
            assertEquals(url, nextUrl(main))
        }
        v.findViewById<View>(R.id.contactButtonPost).performClick()
        TestApp.waitFor("the address") { main.getString(R.string.contact_post_address) in TestApp.dialogTexts() }
        (contact.childFragmentManager.findFragmentByTag("PostAddressDialog") as DialogFragment).dismiss()
        v.findViewById<View>(R.id.contactButtonSearchOffice).performClick()
        TestApp.waitFor("the office search") { TestApp.screen(main) is SearchOfficeFragment }
    }

    /**
     * Reaches the office search the user's way, through the contact screen.
     */
    private fun openOfficeSearch(main: MainActivity): SearchOfficeFragment {
        TestApp.tapMenu(main, "Kontakt")
        TestApp.screen(main)!!.requireView().findViewById<View>(R.id.contactButtonSearchOffice).performClick()
        TestApp.waitFor("the office search") { TestApp.screen(main) is SearchOfficeFragment }
        return TestApp.screen(main) as SearchOfficeFragment
    }

    private fun details(main: MainActivity) = TestApp.texts(TestApp.screen(main)!!.requireView())

    @Test
    fun officeSearchForATypedCityOpensTheNearestOfficeAndItsRoute() {
        val main = TestApp.start()
        val field = openOfficeSearch(main).requireView().findViewById<AutoCompleteTextView>(R.id.searchOfficeSearchField)
        field.setText("Ham")
        TestApp.waitFor("the predictions") { field.adapter.count > 0 }
        assertEquals("Hamburg", (field.adapter.getItem(0) as de.selsano.bonusapp.models.Place).description)
        field.onItemClickListener.onItemClick(null, null, 0, 0L)
        TestApp.waitFor("the office") { TestApp.screen(main) is OfficeDetailsFragment }
        // The chosen prediction opens the office details, whose texts include the name, street and
        // postcode with city.
        assertTrue(details(main).toString(), details(main).containsAll(listOf("Geschäftsstelle Hamburg", "Mönckebergstraße 5", "20095 Hamburg")))
        TestApp.screen(main)!!.requireView().findViewById<View>(R.id.officeDetailsRouteButton).performClick()
        // The route button opens a directions link whose destination is the office's street and
        // city.
        assertEquals("https://www.google.de/maps/dir//Mönckebergstraße 5, 20095 Hamburg", nextUrl(main))
    }

    @Test
    fun officeSearchByThePositionOpensTheNearestOffice() {
        val main = TestApp.start()
        // Fine location must be granted before the current-location button can ask for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // With no position known yet, the place lookup fails, and the first fix goes through the reverse
        // geocoder to the address, and the geocoding service back to the offices.
        openOfficeSearch(main).requireView().findViewById<View>(R.id.searchOfficeButtonCurrentLocation).performClick()
        val address = Address(Locale.GERMANY).apply { setAddressLine(0, "Marienplatz, 80331 München") }
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.14; longitude = 11.58 })
        // Every Geocoder built inside the use block is a mock that returns the Munich address for
        // any coordinates; once the block closes, construction is real again.
        Mockito.mockConstruction(Geocoder::class.java) { geocoder, _ ->
            Mockito.`when`(geocoder.getFromLocation(anyDouble(), anyDouble(), anyInt())).thenReturn(listOf(address))
        }.use {
            // Robolectric does not run started services by itself. Each queued service intent is
            // taken in turn and handled at once, address lookup first, then geocoding.
            for (service in listOf(FetchAddressIntentService::class.java, GeocodeFetchAddressesIntentService::class.java)) {
                TestApp.waitFor("the service to start") { shadowOf(app).peekNextStartedService() != null }
                Robolectric.buildIntentService(service, shadowOf(app).nextStartedService).create().handleIntent()
            }
        }
        TestApp.waitFor("the office by the fix") { "Geschäftsstelle München" in details(main) }
        // A later fix opens nothing more.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.50; longitude = 13.37 })
        // After the office has opened, a new fix starts no further service.
        TestApp.settle()
        assertNull(shadowOf(app).peekNextStartedService())

        // A known position is found by the place lookup.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.50; longitude = 13.37; time = System.currentTimeMillis() })
        main.onBackPressed()
        TestApp.waitFor("the office search") { TestApp.screen(main) is SearchOfficeFragment }
        TestApp.screen(main)!!.requireView().findViewById<View>(R.id.searchOfficeButtonCurrentLocation).performClick()
        TestApp.waitFor("the office") { TestApp.screen(main) is OfficeDetailsFragment && "Geschäftsstelle Berlin" in details(main) }
    }

    @Test
    fun termsOfParticipationOpenEachProgrammesTerms() {
        val main = TestApp.start()
        TestApp.tapMenu(main, "Teilnahmebedingungen")
        val buttons = mapOf(R.id.termsOfParticipationFitcashButton to TermsOfParticipationFitcashFragment::class.java,
            R.id.termsOfParticipationPotzblitzButton to TermsOfParticipationPotzblitzFragment::class.java,
            R.id.termsOfParticipationBabyBonusButton to TermsOfParticipationBabyBonusFragment::class.java)
        for ((button, screen) in buttons) {
            (TestApp.screen(main) as TermsOfParticipationFragment).requireView().findViewById<View>(button).performClick()
            TestApp.waitFor("the terms") { screen.isInstance(TestApp.screen(main)) }
            main.onBackPressed()
            TestApp.waitFor("back") { TestApp.screen(main) is TermsOfParticipationFragment }
        }
    }

    @Test
    fun imprintShowsTheAppVersion() {
        val main = TestApp.start()
        TestApp.tapMenu(main, "Impressum")
        // The imprint shows version name and code in the form "Version <name> (<code>)".
        assertTrue("Version 3.3.0 (330)" in TestApp.texts((TestApp.screen(main) as ImprintFragment).requireView()))
    }

    @Test
    fun dataProtectionsTrackingSwitchIsKeptOverARestart() {
        var main = TestApp.start()
        TestApp.tapMenu(main, "Datenschutz")
        var switch = (TestApp.screen(main) as DataProtectionFragment).requireView().findViewById<Switch>(R.id.dataProtectionFragmentMatomoSwitch)
        // Tracking is on by default.
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning the switch off sets the Matomo tracker to opt out.
        assertTrue((app as MatomoApplication).tracker.isOptOut)
        main = TestApp.start()
        TestApp.tapMenu(main, "Datenschutz")
        switch = (TestApp.screen(main) as DataProtectionFragment).requireView().findViewById(R.id.dataProtectionFragmentMatomoSwitch)
        // On the screen of a newly started activity, the switch shows the opt-out that was kept.
        assertFalse(switch.isChecked)
        assertTrue((app as MatomoApplication).tracker.isOptOut)
    }

    @Test
    fun serviceSurveyOpensTheBrowserFromTheDrawerAndAFinishScreen() {
        val main = TestApp.start()
        val url = "https://survey.example/-survey2/10335/1345/60d5w?a_5947"
        // Both survey links are made resolvable first, so neither tap ends in the no-app toast.
        resolvable(view(url + "3"))
        resolvable(view(url + "5"))
        TestApp.tapMenu(main, "Service-Umfrage")
        assertEquals(url + "3", nextUrl(main))
        // The finish screen is opened directly with an empty Measure; only its survey button is
        // used.
        main.openFitcashFinish(de.selsano.bonusapp.models.Measure())
        TestApp.waitFor("the finish screen") { TestApp.screen(main)?.view != null }
        TestApp.screen(main)!!.requireView().findViewById<View>(R.id.fitcashThanksServiceSurveyButton).performClick()
        assertEquals(url + "5", nextUrl(main))
    }

    private fun splash() = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()

    @Test
    fun startMessageShowsOnceInItsDateWindow() {
        // Joda's clock is fixed at noon on 28 December 2024, inside the message's date window.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2024, 12, 28, 12, 0).millis)
        var splash = splash()
        TestApp.waitFor("the message") { "Wartungsarbeiten am 1. Januar 2025." in TestApp.dialogTexts() }
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the message lets the splash start MainActivity.
        TestApp.waitFor("the main screen") { shadowOf(splash).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        splash = splash()
        TestApp.waitFor("the main screen") { shadowOf(splash).nextStartedActivity != null }
        // A second splash on the same day goes on without the message, so it is shown only once.
        assertFalse("Wartungsarbeiten am 1. Januar 2025." in TestApp.dialogTexts())
    }

    @Test
    fun programmeScreenShowsItsInfoFilesMessage() {
        val main = TestApp.start()
        TestApp.signIn(main)
        TestApp.tapMenu(main, "${main.getString(R.string.bonus)} ${java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)}")
        // The programme screen shows the info files' message about the deadline for the previous
        // year's measures.
        TestApp.waitFor("the message") { "Maßnahmen des Vorjahres können bis 15. April eingereicht werden." in TestApp.dialogTexts() }
    }

    @Test
    fun updateCheckOffersTheStoreOrLater() {
        // Marks the app as installed from the Play Store package; with that set, the splash shows
        // the update dialog.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val splash = splash()
        TestApp.waitFor("the update dialog") { app.getString(R.string.update_dialog_message) in TestApp.dialogTexts() }
        val dialog = splash.supportFragmentManager.findFragmentByTag("DialogUpdateAvailable") as DialogFragment
        val update = dialog.requireDialog().findViewById<android.widget.Button>(R.id.chooseDialogPositiveButton)
        val later = dialog.requireDialog().findViewById<android.widget.Button>(R.id.chooseDialogNegativeButton)
        assertEquals(listOf(app.getString(R.string.update), app.getString(R.string.later)), listOf(update.text, later.text).map { it.toString() })
        update.performClick()
        // "Update" opens the store page of the app's own package.
        assertEquals("market://details?id=de.selsano.bonusapp", shadowOf(splash).nextStartedActivity.dataString)
        later.performClick()
        // "Later" lets the splash go on to MainActivity.
        TestApp.waitFor("the main screen") { shadowOf(splash).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun ratingPromptShowsWhenDue() {
        // Four starts, and a first start 4 × 86,400,000 ms = four days ago, make the rating prompt
        // due on this start.
        app.getSharedPreferences("easy_rating_dialog", Context.MODE_PRIVATE).edit()
            .putInt("starts", 4).putLong("first_start", System.currentTimeMillis() - 4 * 86400000L).commit()
        TestApp.start()
        assertTrue(TestApp.dialogTexts().toString(), "App bewerten" in TestApp.dialogTexts())
    }

    @Test
    fun crashesAndCustomErrorsReachTheLogHost() {
        val main = TestApp.start()
        // ACRA's init works once per JVM (later calls are ignored), so its reporter keeps the first test's
        // application; the report is handed on as ACRA's SenderService does: CrashSenderFactory's sender, send().
        val report = CrashReportData().apply {
            putString(ReportField.STACK_TRACE, android.util.Log.getStackTraceString(IllegalStateException("boom")))
            putString(ReportField.APP_VERSION_NAME, "3.3.0")
            putString(ReportField.ANDROID_VERSION, "15")
        }
        // The same report fields feed the log entry: ANDROID_VERSION "15" comes back as "Android
        // 15".
        CrashSenderFactory().create(main, ACRA.getConfig()).send(main, report)
        TestApp.waitFor("the crash report") { logs().any { it["message"] == "App crash" } }
        val crash = logs().first { it["message"] == "App crash" }
        // The crash is logged as an ERROR entry with the app version and OS taken from the report.
        assertEquals(listOf("3.3.0", "Android 15", "ERROR"), listOf(crash["version"], crash["os"], crash["logLevel"]))
        assertTrue(crash["detail"].toString().contains("IllegalStateException: boom"))

        // A wrong password makes the OAuth call fail; the call's result carries the cause.
        val failed = TestApp.call<Boolean> { OAuthAPIClient(main).oAuth(OAuthUser().apply { email = "anna@example.org"; password = "wrong" }, it) }
        assertTrue(failed.cause != null)
        // The failure is also logged as a custom error whose message starts with "oAuth -> failed"
        // at ERROR level.
        TestApp.waitFor("the custom error") { logs().any { it["message"].toString().startsWith("oAuth -> failed") && it["logLevel"] == "ERROR" } }
    }
}
