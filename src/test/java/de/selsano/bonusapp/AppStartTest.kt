/*
 * A Robolectric test that starts the app through its splash screen and reads the texts of the main
 * screen and of the opened drawer. It checks that the intro screen fills the main container and
 * that the drawer shows the bonus label together with the current year.
 */
package de.selsano.bonusapp

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.selsano.bonusapp.fragments.IntroFragment
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * The app's start, and the README's start command: it prints what the main screen and its drawer
 * show.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun settle() = TestApp.settle()

    @Test
    fun theSplashScreenLeadsToTheMainScreenWithItsIntroAndDrawer() {
        TestApp.resetServer()
        val main = TestApp.start()
        val screen = TestApp.texts(main.window.decorView)
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        // The condition is already true, so the call only runs the main looper, letting the
        // drawer's content settle before it is read.
        TestApp.waitFor("the drawer") { true }
        val drawer = TestApp.texts(main.findViewById(R.id.nav_view))
        println("Main screen:\n  " + screen.joinToString("\n  ") + "\nDrawer:\n  " + drawer.joinToString("\n  "))

        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content_main) is IntroFragment)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertTrue(drawer.toString(), drawer.contains("${main.getString(R.string.bonus)} $year"))
    }
}
