/*
 * Runs the app's main screen: a toolbar, a side drawer menu built from resource arrays, and
 * fragment pages opened through the FragmentsControllerActivity open methods. The menu items are
 * split into two lists: ordinary pages, matched by their position, and year-bound fitcash entries,
 * matched by their type and year. The fragment back stack decides which ordinary item is
 * highlighted, because each back-stack entry name is read back as that item's list position. The
 * drawer header shows the login state from AuthController, and it toggles a log-off button with an
 * animation. On resume, the header, the rating prompt and the network state are checked again.
 */
package de.selsano.bonusapp.activities

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog
import com.google.android.material.navigation.NavigationView
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

import de.selsano.bonusapp.R
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.databinding.ActivityMainBinding
import de.selsano.bonusapp.dialogs.ChooseDialog
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.FitcashType
import de.selsano.bonusapp.security.AuthController
import de.selsano.bonusapp.services.MemberService
import de.selsano.bonusapp.utils.FileUtil
import de.selsano.bonusapp.utils.NetworkUtils
import de.selsano.bonusapp.views.MenuItem

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.Calendar

/**
 * Acts as the click listener for every menu item that navigates. On tablets in landscape the
 * drawer objects are never created, so every use of them goes through null-safe calls.
 */
@Suppress("PrivatePropertyName")
class MainActivity: FragmentsControllerActivity(), View.OnClickListener {

    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null

    /**
     * Cleared in onDestroy together with AuthController.authorized, so a new instance of this
     * screen starts without a PIN recorded as entered.
     */
    var MPINEntered = false

    private var mEasyRatingDialog: EasyRatingDialog? = null

    private lateinit var binding: ActivityMainBinding
    /**
     * Remembers that the no-connection dialog was just shown, so the next offline check does not
     * stack a second dialog on top of it.
     */
    private var lastTimeOffline: Boolean = false

    /**
     * Built when the instance is constructed, so it already exists when attachBaseContext passes
     * it to ViewPump.init before any view is inflated.
     */
    private val viewPump: ViewPump = ViewPump.builder()
        .addInterceptor(
            CalligraphyInterceptor(
                CalligraphyConfig.Builder().setDefaultFontPath("fonts/LT_50086.ttf")
                    .setFontAttrId(R.attr.fontPath).build()
            )
        )
        .build()

    /**
     * Holds only the ordinary items that are active and not greyed, in resource order. onClick and
     * setActiveMenu treat positions 0 to 7 as fixed pages, so adding or removing an entry in the
     * resource arrays shifts which page each position opens.
     */
    private var mMenuItemsList = ArrayList<MenuItem>()
    /**
     * Holds every fitcash entry, including the extra previous-year and next-year ones. Each item's
     * stored index equals its position here, because it is taken from the list size just before
     * the add.
     */
    private var mFitcashMenuItemsList = ArrayList<MenuItem>()

    /**
     * Position in mMenuItemsList that onClick maps to openFAQ; openFAQFromOutside relies on the
     * two staying in step.
     */
    var FAQ_MENU_INDEX: Int = 4

    private var mNavHeaderProfileContainer: LinearLayout? = null
    private var mLogOffButtonVisible = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        //Portrait only on phones, free rotation on tablets
        requestedOrientation =
            if (isTablet()) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Builds the drawer entries before the drawer and toggle are wired, so the list view is
        // filled whether or not a drawer exists in this layout mode.
        setMenu()

        mNavHeaderProfileContainer = findViewById(R.id.navHeaderProfileContainer)
        binding.navUserProfile?.headerProfileStatusContainer?.setOnClickListener {
            onHeaderProfileStatusClicked()
        }

        binding.navUserProfile?.headerProfileButton?.setOnClickListener {
            openLogOffDialog()
        }

        //No drawer on tablets in landscape mode
        if (!isTablet() || !isLandscape()) {

            //Drawer Layout
            mDrawerLayout = this.findViewById(R.id.drawer_layout)

            //Drawer Toggle Object Made
            mDrawerToggle = ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )
            // Safe to assert here, because this branch only runs in layouts where drawer_layout
            // exists (phones, or tablets in portrait).
            mDrawerLayout!!.addDrawerListener(mDrawerToggle!!)

            // Turns off the built-in hamburger handling so that the custom icon is shown and
            // toolbar navigation clicks reach the listener below instead of toggling the drawer
            // directly.
            mDrawerToggle?.isDrawerIndicatorEnabled = false

            //Menu Icon
            mDrawerToggle?.setHomeAsUpIndicator(R.drawable.icon_menu)
            mDrawerToggle?.syncState()
            // The same toolbar button has three jobs: it closes a visible drawer, opens the drawer
            // when no fragment is stacked, and otherwise acts as Back to pop the current page.
            mDrawerToggle?.setToolbarNavigationClickListener {
                if (mDrawerLayout!!.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout!!.closeDrawer(GravityCompat.START)
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    mDrawerLayout!!.openDrawer(GravityCompat.START)
                } else {
                    onBackPressed()
                }
            }

            // On phones the navigation view is widened to the full screen width in pixels, so the
            // open drawer covers the whole screen.
            if (!isTablet()) {
                val lrlp
                        : DrawerLayout.LayoutParams =
                    (findViewById<NavigationView>(R.id.nav_view)).layoutParams as DrawerLayout.LayoutParams
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val nWidth = displayMetrics.widthPixels
                lrlp.width = nWidth
                (findViewById<NavigationView>(R.id.nav_view)).layoutParams = lrlp
            }
        }

        //Open the first page
        openIntro()

        //Setup Easy Rating
        mEasyRatingDialog = EasyRatingDialog(this)

        //Load the member info
        OAuthAPIClient(this).memberInfo(null)

        //Delete upload file if exists
        FileUtil.deleteUploadFile(this)

        // open PDF-Import from outside:
        if (intent != null) {

            // Handles files shared into the app: a VIEW intent whose MIME type is one of the four
            // listed goes straight to the import check, and the drawer is closed. A null type is
            // not in the array, so it is ignored.
            if (Intent.ACTION_VIEW == intent.action) {

                if (arrayOf("application/pdf", "image/jpg", "image/png", "image/jpeg").contains(intent.type)) {
                    val pdfUri = intent.data
                    if (pdfUri != null) {
                        openPDFImportCheckImages(pdfUri)
                        closeMenu()
                    }
                }
            }
        }

        //Initialize AppCenter
        AppCenter.start(application, "<APP_CENTER_SECRET>", Analytics::class.java, Crashes::class.java)

        // The drawer header title is the bonus label followed by the current calendar year, read
        // once when the screen is created.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val title = "${getString(R.string.bonus)} $year"
        binding.navHeaderHome?.menuTitle?.text = title
    }

    /**
     * Reads three parallel resource arrays by index. An empty name marks an inactive slot, and a
     * name without an icon is greyed out. Positions 1 and 2 are always treated as the BONUS and
     * POTZBLITZ fitcash entries, whatever their names say.
     */
    private fun setMenu() {
        val menuNames = resources.getStringArray(R.array.menu_names)
        val menuIcons = resources.obtainTypedArray(R.array.menu_icons)
        val menuSecurity = resources.obtainTypedArray(R.array.menu_security)

        for (index in menuNames.indices) {
            val itemNotActive = menuNames[index].isNullOrEmpty()
            val itemActiveSpecial = menuIcons.getResourceId(index, -1)
            val checkSecurity = menuSecurity.getBoolean(index, false)
            // Greyed means the slot has a name but no icon resource, because getResourceId falls
            // back to -1.
            val greyed = !itemNotActive && itemActiveSpecial == -1
            val item = MenuItem(this@MainActivity, false, itemNotActive, greyed, checkSecurity)

            val name = menuNames[index]
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // zero-based month
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            // Every item goes into the view, but only fitcash items are tracked in
            // mFitcashMenuItemsList here, and they keep their click handling even when greyed.
            if (index == 1 || index == 2) {
                val type = if (index == 1) FitcashType.BONUS else FitcashType.POTZBLITZ
                item.setData("${menuNames[index]} $year", itemActiveSpecial, mFitcashMenuItemsList.size)
                item.setFitcashData(type, year)
                item.setOnClickListener(this@MainActivity)
                mFitcashMenuItemsList.add(item)
                binding.menuListView.addView(item)

                // Calendar.MONTH is zero-based, so 0 to 3 means January to April. In those months
                // an extra entry for the previous year is added right after the current one.
                // Example: in month 2, the fitcash list becomes BONUS current (0), BONUS previous
                // (1), POTZBLITZ current (2), POTZBLITZ previous (3).
                if (month <= 3) {
                    val item1 = MenuItem(this@MainActivity, false, itemNotActive, greyed, checkSecurity)
                    item1.setData("${menuNames[index]} ${year - 1}", itemActiveSpecial, mFitcashMenuItemsList.size)
                    item1.setFitcashData(type, year - 1)
                    mFitcashMenuItemsList.add(item1)
                    binding.menuListView.addView(item1)

                    // From the 16th to the 30th of April, the previous-year entry only shows a
                    // submission-deadline dialog for the current year instead of opening the
                    // overview. Other days in January to April keep normal navigation.
                    if (month == 3 && day > 15 && day <= 30) {
                        item1.setOnClickListener {
                            val message = getString(R.string.bonus_submission_deadline, year)
                            val nextTextButton = getString(R.string.ok)
                            InfoDialog.newInstance(message, nextTextButton)
                                .show(supportFragmentManager, "InfoDialogSubmissionDeadline")
                        }
                    } else {
                        item1.setOnClickListener(this@MainActivity)
                    }
                }

                // Months 10 and 11 are November and December. A next-year entry is added with the
                // security check off, and tapping it only shows an info message; it never
                // navigates.
                if (month >= 10) {
                    val item1 = MenuItem(this@MainActivity, false, itemNotActive, greyed, false)
                    item1.setData("${menuNames[index]} ${year + 1}", itemActiveSpecial, mFitcashMenuItemsList.size)
                    item1.setFitcashData(type, year + 1)
                    mFitcashMenuItemsList.add(item1)
                    binding.menuListView.addView(item1)
                    val message = if (type == FitcashType.BONUS)
                        getString(R.string.bonus_submission_next_year, year + 1)
                    else
                        getString(R.string.potzblitz_submission_next_year, year + 1)
                    item1.setOnClickListener {
                        val nextTextButton = getString(R.string.ok)
                        InfoDialog.newInstance(message, nextTextButton)
                            .show(supportFragmentManager, "InfoDialogSubmissionDeadline")
                    }
                }
            } else {
                // Ordinary items get their index from mMenuItemsList.size. Inactive or greyed ones
                // are shown without a listener and are not added, so the index matches a list
                // position only for items that are added.
                item.setData(name, itemActiveSpecial, mMenuItemsList.size)
                if (!itemNotActive && !greyed) {
                    item.setOnClickListener(this@MainActivity)
                    mMenuItemsList.add(item)
                }
                binding.menuListView.addView(item)
            }
        }

        // Only the two TypedArrays need recycling, and only after the loop has finished reading
        // them.
        menuIcons.recycle()
        menuSecurity.recycle()

        // The age check reports back through a callback. A false result shows a dialog whose only
        // button logs the user out.
        MemberService.checkMemberAge(this) { ageValid ->
            if (!ageValid) showAgeTooYoungDialog()
        }
    }

    private fun showAgeTooYoungDialog() {
        val message = getString(R.string.dialog_member_age_not_valid_message)
        val logoutText = getString(R.string.logout)
        // After logging off, checkUserProfile is called so the drawer header switches to the
        // logged-out state at once.
        InfoDialog.newInstance(message, logoutText, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                AuthController.logOff(this@MainActivity)
                checkUserProfile()
            }
        }).show(supportFragmentManager, "DialogMemberTooYoung")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        // With no drawer (tablet in landscape), Back always pops. Otherwise an open drawer is
        // closed first and the page stays. In both popping cases the highlight is then recomputed
        // from the new top of the stack.
        if (isTablet() && isLandscape()) {
            //no drawer on tablets in landscape mode
            super.onBackPressed()
            setActiveMenu()
        } else {
            val drawer: DrawerLayout? = findViewById(R.id.drawer_layout)
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
            } else {
                super.onBackPressed()
                setActiveMenu()
            }
        }
    }

    /**
     * Deselects every ordinary item after the parent opens the home page. The drawer only opens
     * where one exists, because mDrawerLayout stays null on tablets in landscape.
     */
    override fun openHomeMenu() {
        super.openHomeMenu()
        mDrawerLayout?.openDrawer(GravityCompat.START)
        for (index in 0 until mMenuItemsList.size) {
            mMenuItemsList[index].active(false)
        }
    }

    /**
     * popBackStackImmediate runs each pop synchronously, so by the time setActiveMenu runs the
     * count is 0, the menu icon is restored and the default item is highlighted. Any exception
     * from the pops is logged under the app tag instead of being thrown.
     */
    fun backFromSecureArea() {
        try {
            val count = supportFragmentManager.backStackEntryCount
            if (count > 0) {
                for (i in 0 until count) {
                    supportFragmentManager.popBackStackImmediate()
                }
            }
            setActiveMenu()
        } catch (e: Exception) {
            Log.e("selsano-BonusApp", e.message.toString())
        }
    }

    /**
     * Treats both the LARGE and XLARGE screen size buckets as tablets. NORMAL and SMALL count as
     * phones.
     */
    private fun isTablet(): Boolean {
        val xLarge = ((resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        val large = ((resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        return xLarge || large
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // Routes the action bar home button through onBackPressed, so the drawer-close-first rule
        // applies to it as well.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {

        //Clean the back stack
        val count = supportFragmentManager.backStackEntryCount
        // popBackStack only queues each pop, so the pops are carried out later together with the
        // fragment transaction started below. The chosen page therefore ends up alone on the
        // stack.
        for (index in 0 until count) supportFragmentManager.popBackStack()

        //Portrait only on phones, free rotation on tablets
        requestedOrientation =
            if (isTablet()) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        when (v) {
            is MenuItem -> {
                if (v.hasFitcashType()) {
                    if (v.fitcashType == FitcashType.BONUS) {
                        // A tap on the fitcash entry that is already active does nothing. The
                        // lookup uses the item's stored index, which equals its list position.
                        if (!mFitcashMenuItemsList[v.index].isActive) {
                            openFitcashOverview(v.year)
                        }
                    } else if (v.fitcashType == FitcashType.POTZBLITZ) {
                        if (!mFitcashMenuItemsList[v.index].isActive) {
                            openPotzblitz(v.year)
                        }
                    }
                } else if (v == mMenuItemsList[0]) {
                    if (!mMenuItemsList[0].isActive) {
                        openBabyBonus()
                    }
                } else if (v == mMenuItemsList[1]) {
                    if (!mMenuItemsList[1].isActive) {
                        openServiceSurvey()
                    }
                } else if (v == mMenuItemsList[2]) {
                    if (!mMenuItemsList[2].isActive) {
                        openPostbox()
                    }
                } else if (v == mMenuItemsList[3]) {
                    if (!mMenuItemsList[3].isActive) {
                        openTermsOfParticipation()
                    }
                } else if (v == mMenuItemsList[4]) {
                    if (!mMenuItemsList[4].isActive) {
                        openFAQ()
                    }
                } else if (v == mMenuItemsList[5]) {
                    if (!mMenuItemsList[5].isActive) {
                        openContact()
                    }
                } else if (v == mMenuItemsList[6]) {
                    if (!mMenuItemsList[6].isActive) {
                        openImprint()
                    }
                } else if (v == mMenuItemsList[7]) {
                    if (!mMenuItemsList[7].isActive) {
                        openDataProtection()
                    }
                }
            }
        }

        // After any tap, only the tapped ordinary item is marked active. A fitcash tap matches
        // none of them, so every ordinary item is deselected.
        for (index in mMenuItemsList.indices) {
            if (v == mMenuItemsList[index]) {
                mMenuItemsList[index].active(true)
            } else {
                mMenuItemsList[index].active(false)
            }
        }

        closeMenu()
    }

    /**
     * Reuses the normal click path, so the back stack is cleared, the FAQ item is highlighted and
     * the drawer is closed just as with a real tap.
     */
    fun openFAQFromOutside() {
        onClick(mMenuItemsList[FAQ_MENU_INDEX])
    }

    /**
     * With an empty stack, the menu icon is restored and position 3 is highlighted. Otherwise the
     * top entry's name must be an integer string naming the position (toInt throws
     * NumberFormatException on other text), and a null name returns early, leaving the highlight
     * unchanged.
     */
    private fun setActiveMenu() {
        val activeFragmentIndex: Int
        val count = supportFragmentManager.backStackEntryCount
        if (count == 0) {
            setMenuIcon()
            activeFragmentIndex = 3
        } else if (count > 0) {
            val backStackEntryName = supportFragmentManager.getBackStackEntryAt(count - 1).name
                ?: return
            activeFragmentIndex = backStackEntryName.toInt()
        } else {
            activeFragmentIndex = 3
        }
        for (index in 0 until mMenuItemsList.size) {
            if (activeFragmentIndex == index) {
                mMenuItemsList[index].active(true)
            } else {
                mMenuItemsList[index].active(false)
            }
        }
    }

    /**
     * Both methods check the layout mode even though mDrawerLayout is already null without a
     * drawer. The null-safe call alone would also make them no-ops.
     */
    override fun openMenu() {
        if (!isTablet() || !isLandscape()) {
            mDrawerLayout?.openDrawer(GravityCompat.START)
        }
    }

    override fun closeMenu() {
        if (!isTablet() || !isLandscape()) {
            mDrawerLayout?.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Switches back to the custom menu icon and resyncs. setBackButton swaps in the back arrow and
     * leaves the indicator flag as it was.
     */
    override fun setMenuIcon() {
        mDrawerToggle?.isDrawerIndicatorEnabled = false
        mDrawerToggle?.setHomeAsUpIndicator(R.drawable.icon_menu)
        mDrawerToggle?.syncState()
    }

    override fun setBackButton() {
        mDrawerToggle?.setHomeAsUpIndicator(R.drawable.back)
        mDrawerToggle?.syncState()
    }

    /**
     * Only shows the message and refreshes the header; logging out must already have happened
     * elsewhere for the header to show the logged-out state.
     */
    fun checkoutAfterPinEnteredWrong() {
        val message = getString(R.string.pin_entered_wrong_logout_message)
        val nextTextButton = getString(R.string.close)
        InfoDialog.newInstance(message, nextTextButton)
            .show(supportFragmentManager, "DialogPinEnteredWrong")

        checkUserProfile()
    }

    /**
     * The header shows the email and the active icon only when a token exists and the stored user
     * data has a non-empty email. A missing token, missing user data or an empty email all show
     * "not logged in".
     */
    private fun checkUserProfile() {

        if (!AuthController.hasAccessToken(this)) {

            binding.navUserProfile?.headerProfileEmail?.text = getString(R.string.not_logged_in)
            binding.navUserProfile?.headerProfileIcon?.setImageDrawable(
                AppCompatResources.getDrawable(this@MainActivity, R.drawable.icon_profile_inactive)
            )

        } else {

            val userData = AuthController.getUserData(this)

            if (userData != null && !userData.email.isNullOrEmpty()) {

                binding.navUserProfile?.headerProfileEmail?.text = userData.email
                binding.navUserProfile?.headerProfileIcon?.setImageDrawable(
                    AppCompatResources.getDrawable(this@MainActivity, R.drawable.icon_profile)
                )

            } else {

                binding.navUserProfile?.headerProfileEmail?.text = getString(R.string.not_logged_in)
                binding.navUserProfile?.headerProfileIcon?.setImageDrawable(
                    AppCompatResources.getDrawable(this@MainActivity, R.drawable.icon_profile_inactive)
                )
            }
        }
    }

    /**
     * Uses the same logged-in test as checkUserProfile. Logged-out users are sent to AuthActivity
     * without the extra info dialog, and logged-in users toggle the log-off button.
     */
    private fun onHeaderProfileStatusClicked() {
        if (!AuthController.hasAccessToken(this) || AuthController.getUserData(this)?.email.isNullOrEmpty()) {
            openAuth(false)
        } else {
            showHideLogOffButton()
        }
    }

    private fun showHideLogOffButton() {
        if (AuthController.hasAccessToken(this) && !AuthController.getUserData(this)?.email.isNullOrEmpty()) {

            val targetHeight = resources.getDimensionPixelSize(R.dimen.log_off_button_height)
    
            // Animates the button container's height over 300 ms: from 0 up to the
            // log_off_button_height dimension when hidden, or from its current layout height down
            // to 0 when visible.
            val currentHeight = if (mLogOffButtonVisible) {
                binding.navUserProfile?.headerProfileButtonContainer?.layoutParams?.height ?: 0
            } else {
                0
            }
    
            val targetHeightForAnimation = if (mLogOffButtonVisible) 0 else targetHeight
    
            val animator = ValueAnimator.ofInt(currentHeight, targetHeightForAnimation)
            animator.duration = 300
            animator.addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Int
                binding.navUserProfile?.headerProfileButtonContainer?.layoutParams?.height = animatedValue
                binding.navUserProfile?.headerProfileButtonContainer?.requestLayout()
            }
            animator.start()
    
            // The flag flips when the animation starts, not when it ends, so a quick second tap
            // reverses from whatever height the container has reached.
            mLogOffButtonVisible = !mLogOffButtonVisible
    
        }
    }

    private fun openLogOffDialog() {
        val message = getString(R.string.dialog_log_off_description)
        val button1 = getString(R.string.yes)
        val button2 = getString(R.string.no)
        ChooseDialog.newInstance(message, button1, button2, object : ChooseDialog.OnButtonClicked {
            override fun onPositiveClicked() {
                logOff()
            }

            override fun onNegativeClicked() {}
        }).show(supportFragmentManager, "DialogLogOff")
    }

    private fun logOff() {
        // Runs before AuthController.logOff, because afterward the login check inside
        // showHideLogOffButton would fail and the button would not be toggled.
        showHideLogOffButton()
        AuthController.logOff(this)
        checkUserProfile()
        openAuth()
    }

    /**
     * Always requests the register flow and waits for its result under REQUEST_CODE_REGISTER. The
     * info-dialog extra is added only when asked for, which is the default.
     */
    private fun openAuth(showExtraInfoDialog: Boolean = true) {
        val intent = Intent(this, AuthActivity::class.java)
        intent.putExtra(AuthActivity.EXTRA_REQUEST_CODE, AuthActivity.REQUEST_CODE_REGISTER)
        if (showExtraInfoDialog) intent.putExtra(AuthActivity.EXTRA_SHOW_INFO_DIALOG, true)
        startActivityForResult(intent, AuthActivity.REQUEST_CODE_REGISTER)
    }

    /**
     * The dialog appears only when offline and the previous check did not show it. Any other
     * outcome clears the flag, so while the device stays offline the dialog shows on every second
     * resume: shown, skipped, shown.
     */
    private fun checkInternetConnection() {

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        if (!NetworkUtils.isConnected(cm!!) && !lastTimeOffline) {
            lastTimeOffline = true
            val title = getString(R.string.dialog_no_internet_connection_title)
            val message = getString(R.string.dialog_no_internet_connection_message)
            val button1 = getString(R.string.settings)
            val button2 = getString(R.string.no_thanks)
            ChooseDialog.newInstance(title, message, button1, button2, object : ChooseDialog.OnButtonClicked {
                override fun onPositiveClicked() {
                    // The positive button opens the system data-roaming settings screen.
                    val intentRoaming = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                    startActivity(intentRoaming)
                }

                override fun onNegativeClicked() {}
            }).show(supportFragmentManager, "dialogNoInternetConnection")
        } else {
            lastTimeOffline = false
        }
    }

    //wraps the context for the font library
    override fun attachBaseContext(newBase: Context) {
        // The interceptor must be registered before the base context is wrapped, so the default
        // font applies to every view inflated later.
        ViewPump.init(viewPump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onStart() {
        super.onStart()
        // The rating dialog library is given each start here, and showIfNeeded in onResume decides
        // whether to prompt.
        mEasyRatingDialog?.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared authorization flag when this screen is destroyed, so a later instance
        // has to authorize again.
        AuthController.authorized = false
        MPINEntered = false
    }

    override fun onResume() {
        super.onResume()
        mEasyRatingDialog?.showIfNeeded()
        // The header and connectivity are rechecked on every resume, so changes made in
        // AuthActivity or in system settings show up when the user returns.
        checkUserProfile()
        checkInternetConnection()
    }
}
