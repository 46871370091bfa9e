/*
 * Shows two HTML string resources as text with tappable links, and a switch for a tracking setting
 * stored under the "matomo" key. onCreateView binds the layout, fills both texts and loads the
 * switch from preferences before attaching its listener. Each toggle updates the switch label,
 * saves the preference and, when the application is a MatomoApplication, sets the tracker's
 * opt-out to the opposite of the switch. onCreateDialog removes the title and makes the window
 * background transparent.
 */
package de.selsano.sharedlib.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import de.selsano.sharedlib.R
import de.selsano.sharedlib.databinding.FragmentDataProtectionBinding
import de.selsano.sharedlib.utils.SharedPreferencesUtils
import org.matomo.sdk.extra.MatomoApplication

/**
 * Dialog showing the data protection texts and a switch for Matomo tracking.
 */
class DataProtectionFragment : DialogFragment() {

    /**
     * Assigned in onCreateView; every binding access before that throws.
     */
    private var _binding: FragmentDataProtectionBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_data_protection, container, false)
        this._binding = FragmentDataProtectionBinding.bind(view)

        @Suppress("DEPRECATION")
        val dataProtectionHTML: Spanned = Html.fromHtml(this.getString(R.string.data_protection_text), Html.FROM_HTML_MODE_LEGACY)
        this.binding.dataProtectionFragmentBody.setText(dataProtectionHTML)
        // Without a LinkMovementMethod the links parsed from the HTML would show but not respond
        // to taps.
        this.binding.dataProtectionFragmentBody.movementMethod = LinkMovementMethod.getInstance()

        @Suppress("DEPRECATION")
        val dataProtectionHTML2: Spanned = Html.fromHtml(this.getString(R.string.data_protection_text_2), Html.FROM_HTML_MODE_LEGACY)
        this.binding.dataProtectionFragmentBody2.setText(dataProtectionHTML2)
        this.binding.dataProtectionFragmentBody2.movementMethod = LinkMovementMethod.getInstance()

        // Set before the listener exists, so loading the stored value neither writes it back nor
        // changes the label text.
        this.binding.dataProtectionFragmentMatomoSwitch.isChecked = this.getMatomoSettings()
        this.binding.dataProtectionFragmentMatomoSwitch.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                this.binding.dataProtectionFragmentMatomoSwitchText.text = this.getString(R.string.data_protection_matomo_tracking_active)
            } else {
                this.binding.dataProtectionFragmentMatomoSwitchText.text = this.getString(R.string.data_protection_matomo_tracking_inactive)
            }
            // Runs after the label update, so the text changes even if saving is slow.
            this.setMatomoSettings(isChecked)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun getMatomoSettings(): Boolean {
        // A missing key reads as true, so tracking counts as on until the user turns it off once.
        return SharedPreferencesUtils.getSharedPreferences(this.requireContext()).getBoolean("matomo", true)
    }

    private fun setMatomoSettings(active: Boolean) {
        val prefs = SharedPreferencesUtils.getSharedPreferences(this.requireContext()).edit()
        prefs.putBoolean("matomo", active)
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getMatomoSettings already sees the new value.
        prefs.apply()

        // Pass the setting on to the Matomo tracker's opt-out flag
        if(this.requireActivity().application is MatomoApplication) {
            (this.requireActivity().application as MatomoApplication).tracker.setOptOut(!active)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // request a window without the title
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before content is set, which is why it is done
        // here on the fresh dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        // A transparent window background leaves the look to the layout's own background instead
        // of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
