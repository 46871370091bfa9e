/*
 * Shows the contact screen, where each button opens one channel: web pages, the phone dialer, an
 * office search in the host activity, or a postal address dialog. Most buttons also log a Piwik
 * event under "kontakt". onAttach has to run before any click, because the web handlers reach the
 * package manager through mParent, which is set only for a MainActivity host.
 */
package de.selsano.bonusapp.fragments.contact

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.Configuration
import de.selsano.bonusapp.databinding.FragmentContactBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.sharedlib.utils.PiwikUtils

class ContactFragment : Fragment() {

    /**
     * Created in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentContactBinding

    /**
     * Null until onAttach sees a MainActivity host, and stays null for any other host.
     */
    var mParent: MainActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contact, container, false)
        binding = FragmentContactBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Track screencall
        PiwikUtils.event(requireContext(), "kontakt", "start")

        // Tracked handlers log their event after the action method returns, so the event is logged
        // even when no app took the intent and only a toast appeared.
        binding.contactButtonEmail.setOnClickListener {
            contactWithEmail()
            // Track button press
            PiwikUtils.event(requireContext(), "kontakt", "email")
        }

        binding.contactButtonCall.setOnClickListener {
            contactWithCall()
            // Track button press
            PiwikUtils.event(requireContext(), "kontakt", "telefon")
        }

        binding.contactButtonReCall.setOnClickListener {
            contactWithRecall()
            // Track button press
            PiwikUtils.event(requireContext(), "kontakt", "r\u00fcckruf")
        }

        // The office search is the only button here that logs no tracking event.
        binding.contactButtonSearchOffice.setOnClickListener {
            openSearchOffice()
        }

        binding.contactButtonWeb.setOnClickListener {
            openWebsite()
            // Track button press
            PiwikUtils.event(requireContext(), "kontakt", "website")
        }
        binding.contactButtonPost.setOnClickListener {
            openPostAddressDialog()
            // Track button press
            PiwikUtils.event(requireContext(), "kontakt", "post")
        }
    }

    private fun contactWithRecall() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.health-fund.example/privatkunden/unser-service/kontakt/rueckruf-service")
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no app can open the link; the toast informs the user instead.
        if (intent.resolveActivity(mParent!!.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                context, R.string.no_app_for_intent,
                Toast.LENGTH_LONG
            ).show();
        }
    }

    private fun openSearchOffice() {
        // Delegates to the host activity and does nothing when mParent is null.
        mParent?.openSearchOffice()
    }

    private fun contactWithCall() {
        // The number comes from the "phone" configuration entry; ACTION_DIAL only pre-fills the
        // dialer, so no call permission is needed.
        var callInfo = Configuration(context).get("phone")

        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + callInfo)
        // Unlike the web handlers, no toast is shown when no dialer exists, so the click just does
        // nothing.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun contactWithEmail() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.health-fund.example/privatkunden/unser-service/kontakt/email-kontakt")
        if (intent.resolveActivity(mParent!!.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                context, R.string.no_app_for_intent,
                Toast.LENGTH_LONG
            ).show();
        }
    }

    private fun openWebsite() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.health-fund.example/")
        if (intent.resolveActivity(mParent!!.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                context, R.string.no_app_for_intent,
                Toast.LENGTH_LONG
            ).show();
        }
    }

    private fun openPostAddressDialog() {
        val title = getString(R.string.contact_post_address);
        val closeButton = getString(R.string.ok)
        // The dialog receives only a title and a button label; the tag lets the child fragment
        // manager find it again.
        val dialog = InfoDialog.newInstance(title, closeButton)
        dialog.show(childFragmentManager, "PostAddressDialog")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if(context is MainActivity) {
            mParent = context
        }
    }
}
