@file:JvmName("BabyBonusMeasureListFragmentKt")

package de.selsano.bonusapp.fragments.baby

/**
 * Bundle key under which the selected tab index is saved and restored.
 */
const val SAVE_STATE_KEY_SELECTED_TAB = "selectedTab"
