/*
 * Hides the soft keyboard for a given view's window.
 */
package de.selsano.bonusapp.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    companion object {

        fun hideKeyboard(context: Context?, view: View?) {
            // A null context or a null view makes the call do nothing, and the view's window token
            // selects which window loses the keyboard.
            if (context != null && view != null) {
                val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
