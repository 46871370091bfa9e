/*
 * Drives three rules of the running app through Robolectric: which entries of a start-message file
 * turn into dialogs, which agency the office search opens for a given location, and which drawer
 * items appear and carry a lock. Each test starts a fresh MainActivity through TestApp. The
 * message test feeds the info service a canned HTTP body by swapping the OkHttp client the service
 * builds. The office test calls a private search method by reflection, and the drawer test reads
 * the drawer's rows. The stub server is reset before each test, and the clock is handed back to
 * the system after it.
 */
package de.selsano.bonusapp.info

import android.app.AlertDialog
import android.location.Location
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.fragments.office.OfficeDetailsFragment
import de.selsano.bonusapp.fragments.office.SearchOfficeFragment
import de.selsano.bonusapp.models.Agency
import de.selsano.bonusapp.services.SelsaNoInfoService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The rules the information jobs rest on: the start messages' filter, the nearest office, the drawer. */
@RunWith(RobolectricTestRunner::class)
class InfoRulesTest {
    @After
    fun settle() = TestApp.settle()

    @Before
    fun reset() = TestApp.resetServer()

    /**
     * The message test fixes Joda's clock; without this reset, later tests would run at that
     * frozen instant.
     */
    @After
    fun clock() = DateTimeUtils.setCurrentMillisSystem()

    /** The messages SelsaNoInfoService shows for an info file with these entries (the app is version code 330). */
    private fun shown(main: MainActivity, file: String, entries: String): List<String> {
        // The service fetches the file with an OkHttp client it builds itself; that client answers with the entries.
        val fake = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "[$entries]")).build()
        }.build()
        // Dialogs shown earlier stay in the shadow's list, so only those past this count belong to
        // this call.
        val before = ShadowDialog.getShownDialogs().size
        var done = false
        // Every OkHttpClient.Builder constructed while the block runs is a mock whose chained
        // setters return the mock itself and whose build() returns the fake client. The fake was
        // built before the mock existed, so it is a real client. The service must create its
        // builder inside the call to getInfo, since the mock ends when use closes.
        Mockito.mockConstruction(OkHttpClient.Builder::class.java, Mockito.withSettings().defaultAnswer(Mockito.RETURNS_SELF)) { builder, _ ->
            Mockito.doReturn(fake).`when`(builder).build()
        }.use { SelsaNoInfoService.getInfo(main, file) { done = true } }
        // The wait ends either when the callback fires or when a new dialog appears, whichever the
        // service reaches first.
        TestApp.waitFor("the info file") { done || ShadowDialog.getShownDialogs().size > before }
        return ShadowDialog.getShownDialogs().drop(before).map { shadowOf(it as AlertDialog).message.toString() }
    }

    /**
     * With the defaults, an entry is for android, of type higher and version 0, which passes the
     * version rule at 330. The more argument appends extra JSON members before the closing brace.
     */
    private fun entry(message: String, type: String = "higher", version: String = "0", more: String = "") =
        """{"message": "$message", "platform": "android", "type": "$type", "version": "$version"$more}"""

    @Test
    fun startMessagesAreFilteredByPlatformVersionDateAndShownOnce() {
        // The fixed now lies inside the first window and after the second, so of those two only in
        // window passes the date rule.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 6, 1, 12, 0).millis)
        val main = TestApp.start()
        // The ios entry carries a second platform member with that value and is expected to stay
        // hidden. At version 330, equals 330 passes and equals 331 fails; higher 329 passes and
        // higher 330 fails; lower 330 passes and lower 329 fails.
        val entries = listOf(entry("ios", more = """, "platform": "ios""""),
            entry("equals 330", "equals", "330"), entry("equals 331", "equals", "331"),
            entry("higher 329", "higher", "329"), entry("higher 330", "higher", "330"),
            entry("lower 330", "lower", "330"), entry("lower 329", "lower", "329"),
            entry("in window", more = """, "start": "2026-05-01", "end": "2026-07-01""""),
            entry("past window", more = """, "start": "2025-05-01", "end": "2025-07-01""""))
        // Shown messages come back in the order of the file's entries.
        assertEquals(listOf("equals 330", "higher 329", "lower 330", "in window"), shown(main, "a.json", entries.joinToString()))

        val once = entry("once")
        assertEquals(listOf("once"), shown(main, "b.json", once))
        // The same entry from the same file a second time yields no dialog, since it was shown
        // once already.
        assertEquals(emptyList<String>(), shown(main, "b.json", once))
        val always = entry("always", more = """, "showAlways": true""")
        // With showAlways set, the entry is shown on every fetch.
        assertEquals(listOf("always"), shown(main, "c.json", always))
        assertEquals(listOf("always"), shown(main, "c.json", always))
    }

    @Test
    fun officeSearchTakesTheNearestAgencyByTheCoordinatesInItsMapAddress() {
        val main = TestApp.start()
        main.openSearchOffice()
        TestApp.waitFor("the office search") { TestApp.screen(main) is SearchOfficeFragment }
        val search = TestApp.screen(main) as SearchOfficeFragment
        // Agencies carry only a name and the map image link that the search reads coordinates
        // from.
        fun agency(name: String, image: String?) = Agency().apply { this.name = name; googleImage = image }
        val hamburg = agency("Hamburg", "https://maps.example/staticmap?center=53.55,9.99&zoom=15&size=640x320")
        val munich = agency("München", "https://maps.example/staticmap?center=48.13,11.58&zoom=15")
        val unknown = agency("ohne Karte", null)
        // getNextOffice and mOffices are private, so they are reached by reflection and made
        // accessible.
        val nearest = SearchOfficeFragment::class.java.getDeclaredMethod("getNextOffice", Location::class.java).apply { isAccessible = true }
        val offices = SearchOfficeFragment::class.java.getDeclaredField("mOffices").apply { isAccessible = true }
        // From 53.0, 10.0, Hamburg at 53.55, 9.99 is closer than München at 48.13, 11.58; from
        // 48.0, 11.0, München wins. From 1.0, 1.0, the map-less agency at 0.0, 0.0 is nearest.
        for ((lat, lng, expected) in listOf(Triple(53.0, 10.0, "Hamburg"), Triple(48.0, 11.0, "München"), Triple(1.0, 1.0, "ohne Karte"))) {
            (offices.get(search) as ArrayList<Agency>).apply { clear(); addAll(listOf(hamburg, munich, unknown)) }
            nearest.invoke(search, Location("gps").apply { latitude = lat; longitude = lng })
            TestApp.waitFor("the details") { TestApp.screen(main) is OfficeDetailsFragment }
            // The first text on the details screen is the agency's name.
            assertEquals(expected, TestApp.texts(TestApp.screen(main)!!.requireView())[0])
            // Going back returns to the search screen, so the next round calls the method on it
            // again.
            main.onBackPressed()
            TestApp.waitFor("back") { TestApp.screen(main) is SearchOfficeFragment }
        }
        // The lookup writes the centre coordinates parsed from the link onto the agencies
        // themselves. An agency without an image ends at 0.0, 0.0.
        assertEquals(listOf(53.55, 9.99, 0.0, 0.0), listOf(hamburg.lat, hamburg.lng, unknown.lat, unknown.lng))
    }

    @Test
    fun theDrawerListsItsItemsAndLocksTheSecureOnes() {
        val main = TestApp.start()
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        TestApp.waitFor("the drawer") { true }
        val menu = main.findViewById<ViewGroup>(R.id.menuListView)
        // Rows without text are dropped. Each remaining row maps its first text to whether its
        // lock icon is shown; the value is false both when the lock view is hidden and when the
        // row has none.
        val items = (0 until menu.childCount).map { menu.getChildAt(it) }.filter { TestApp.texts(it).isNotEmpty() }
            .associate { TestApp.texts(it)[0] to (it.findViewById<View>(R.id.menuItemLock)?.isShown == true) }
        // Year-dependent items are named with the current year, read from the real clock.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Items for the previous or next year come and go with the date, so they are filtered out
        // before comparing.
        assertEquals(listOf("Bonusprogramme", "Bonus $year", "Potzblitz $year", "Babybonus", "Service", "Service-Umfrage",
            "Postfach", "Teilnahmebedingungen", "FAQ", "Kontakt", "Impressum", "Datenschutz"), items.keys.toList().filter { !it.endsWith("${year - 1}") && !it.endsWith("${year + 1}") })
        // Only these four rows show the lock; a next-year row is left out, since it may appear.
        assertEquals(setOf("Bonus $year", "Potzblitz $year", "Babybonus", "Postfach"), items.filterValues { it }.keys.filter { !it.endsWith("${year + 1}") }.toSet())
    }
}
