/*
 * Shows the data-protection text as a title-less dialog with tappable links and a switch that
 * turns Matomo tracking on or off. onAttach stores the host activity, and the matomoSettings
 * property needs it to reach the shared preferences file and the application's tracker, so the
 * property works only after attach. onViewCreated seeds the switch from the stored flag. Each
 * toggle then rewrites both the preference and the tracker's opt-out state. Finally the screen is
 * reported through PiwikUtils.
 */
package de.selsano.bonusapp.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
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

import de.selsano.bonusapp.R
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.databinding.FragmentDataProtectionBinding
import de.selsano.sharedlib.utils.PiwikUtils

import org.matomo.sdk.extra.MatomoApplication

class DataProtectionFragment : DialogFragment() {

    private lateinit var binding: FragmentDataProtectionBinding

    /**
     * Set only when the host is an Activity. It stays null otherwise, and matomoSettings
     * dereferences it without a check.
     */
    private var mParent: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Activity)
            mParent = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog gets its content, which
        // DialogFragment sets later from onCreateView. That is why this happens here rather than
        // after inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        // A transparent window background keeps the default dialog frame from being drawn behind
        // the inflated layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_data_protection, container, false)
        binding = FragmentDataProtectionBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Flag 0 is the legacy HTML mode. LinkMovementMethod makes the anchors in the parsed text
        // respond to taps.
        val dataProtectionText: Spanned = Html.fromHtml(getString(R.string.data_protection_text), 0)
        binding.dataProtectionFragmentBody.text = dataProtectionText
        binding.dataProtectionFragmentBody.movementMethod = LinkMovementMethod.getInstance()

        val dataProtectionText2: Spanned = Html.fromHtml(getString(R.string.data_protection_text_2), 0)
        binding.dataProtectionFragmentBody2.text = dataProtectionText2
        binding.dataProtectionFragmentBody2.movementMethod = LinkMovementMethod.getInstance()

        //Switch initialisieren und Zustand setzen
        binding.dataProtectionFragmentMatomoSwitch.isChecked = matomoSettings
        // The listener is attached after isChecked is assigned, so seeding the switch does not
        // rewrite the preference or the tracker.
        binding.dataProtectionFragmentMatomoSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.dataProtectionFragmentMatomoSwitchText.text =
                    getString(R.string.data_protection_matomo_tracking_active)
            } else {
                binding.dataProtectionFragmentMatomoSwitchText.text =
                    getString(R.string.data_protection_matomo_tracking_inactive)
            }
            //Switchzustand in Einstellungen speichern
            matomoSettings = isChecked
        }
        PiwikUtils.track(requireContext(), "datenschutz")
    }

    /**
     * Read and written through the host activity's private preferences under the key "matomo". A
     * missing key reads as true, so tracking counts as enabled until the user turns it off.
     */
    private var matomoSettings: Boolean
        get() {
            val sharedPref =
                mParent!!.getSharedPreferences("de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)
            return sharedPref.getBoolean("matomo", true)
        }
        set(active) {
            val sharedPref =
                mParent!!.getSharedPreferences("de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putBoolean("matomo", active)
            // apply() stores the value asynchronously, so the tracker is updated without waiting
            // for the write.
            editor.apply()
            val tracker =
                MainApplication.get(mParent!!.applicationContext as MatomoApplication).tracker
            // The opt-out is the inverse of the switch: turning it off (active = false) sets
            // isOptOut to true.
            tracker.isOptOut = !active
        }
}
