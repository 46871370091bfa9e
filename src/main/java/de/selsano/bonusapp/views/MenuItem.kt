package de.selsano.bonusapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.FitcashType

/**
 * The MenuItem represents a single menu item, holding an icon, a title and fulfills different states, like is it active
 * or secure/higher importance or a header.
 */
class MenuItem : LinearLayout {

    /**
     * Title of the menu item.
     */
    private var mTitle = ""

    /**
     * Index.
     */
    private var mIndex = 0

    /**
     * Icon of the menu item.
     */
    private var mIcon = -1

    /**
     * The Fitcash type.
     */
    private var mFitcashType: FitcashType? = null

    /**
     * The FitcAsh year.
     */
    private var mYear: Int? = null

    /**
     * Whether the menu item is currently active, meaning the menu is opened and this is the selected action.
     */
    private var mActive = false

    /**
     * Whether the menu item is actually a empty space above the close button.
     */
    private var mEmpty = false

    /**
     * Whether the menu item is a group title or an item that can be triggered.
     */
    private var mIsGroupTitle = false

    /**
     * Whether the menu item is a secure action with higher importance, e.g. reseting the user authentication.
     */
    private var mSecure = false

    /**
     * The XML-style constructors do not inflate any layout, so setData finds no views and only
     * sets the background.
     */
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    /**
     * Constructor.
     *
     * @param active      whether the menu item is currently active
     * @param empty       whether the menu item is empty
     * @param isGroupTitle whether menu item is a group title or a selectable menu item
     * @param secure      whether the menu item is a important secure item
     */
    constructor(
        context: Context?,
        active: Boolean,
        empty: Boolean,
        isGroupTitle: Boolean,
        secure: Boolean = false
    ) : super(context, null, 0) {
        // Flags must be set before init because they choose which layout is inflated.
        mActive = active
        mEmpty = empty
        mIsGroupTitle = isGroupTitle
        mSecure = secure
        init()
    }

    /**
     * Inflates layout.
     */
    private fun init() {
        // Empty takes precedence over group title; exactly one of the three layouts is inflated.
        if (mEmpty) {
            LayoutInflater
                .from(context)
                .inflate(R.layout.menu_empty_item, this)
        } else if (mIsGroupTitle) {
            LayoutInflater
                .from(context)
                .inflate(R.layout.menu_group_title_item, this)
        }else {
            LayoutInflater
                    .from(context)
                    .inflate(R.layout.menu_item, this)
        }
    }

    /**
     * Sets menu item title and icon.
     *
     * @param title title of the menu item
     * @param icon  drawable ID for the icon
     * @param index index of the menu item
     */
    fun setData(
        title: String,
        icon: Int,
        index: Int
    ) {
        // Empty items keep their default title, icon and index but still get the active background
        // below.
        if (!mEmpty) {
            mTitle = title
            mIcon = icon
            mIndex = index
            if (mIsGroupTitle) {
                // The lookups are null-safe because only the inflated layout's views exist.
                val title = findViewById<TextView>(R.id.menuItemGroupTitle)
                title?.let {
                    it.text = mTitle
                }
            }
            else {
                val title = findViewById<TextView>(R.id.menuItemTitle)
                val icon = findViewById<ImageView>(R.id.menuItemIcon)
                val lockIcon = findViewById<ImageView>(R.id.menuItemLock)
                title?.let {
                    it.text = mTitle
                }
                // -1 is the default meaning no icon was given, so the layout's own image stays.
                if (mIcon != -1) {
                    icon?.let {
                        it.setImageResource(mIcon)
                    }
                }
                // The lock icon is only ever shown here, never hidden again, so a false secure
                // flag leaves the layout's default visibility.
                if (mSecure) {
                    lockIcon?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Applies the background for the stored active flag and leaves the item clickable.
        active(mActive)
    }

    /**
     * Returns menu item index.
     *
     * @return menu item index
     */
    val index: Int get() {
        return mIndex
    }

    /**
     * Set menu item state as active or not active.
     *
     * @param active whether the menu item should be active
     */
    fun active(active: Boolean) {
        active(active, false)
    }

    /**
     * Set menu item state as active or not active and set if is it clickable.
     *
     * @param active whether the menu item should be active
     * @param clickable whether the menu item should be clickable
     */
    fun active(active: Boolean, clickable: Boolean) {
        // An active item is clickable only when requested; an inactive item is always clickable.
        mActive = active
        if (active) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.blueBright))
        } else {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        }
        isClickable = if (active) clickable else true
    }

    /**
     * Sets the FitCash type and year.
     *
     * @param type FitCash type
     * @param year year
     */
    fun setFitcashData(type: FitcashType, year: Int) {
        mFitcashType = type
        mYear = year
    }

    /**
     * Returns FitCash type.
     *
     * @return FitCash type
     */
    val fitcashType: FitcashType get() {
        // Throws unless setFitcashData was called first; check hasFitcashType beforehand.
        return mFitcashType!!
    }

    /**
     * Returns year.
     *
     * @return year
     */
    val year: Int get() {
        // Throws unless setFitcashData was called first, since the year is only set together with
        // the type.
        return mYear!!
    }

    /**
     * Returns if FitCash type has been set.
     *
     * @return True when FitCash type has been set otherwise false
     */
    fun hasFitcashType(): Boolean {
        return mFitcashType != null
    }

    /**
     * Returns whether the menu item is currently active, meaning the menu is opened and this is the selected action.
     *
     * @return whether the menu item is currently active
     */
    val isActive: Boolean get() {
        return mActive
    }

}
