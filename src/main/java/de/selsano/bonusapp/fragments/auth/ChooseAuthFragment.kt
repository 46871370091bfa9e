/*
 * Shows three buttons that let the user log in, register or cancel, and each one forwards to the
 * hosting AuthActivity. The host is captured in onAttach only when it is an AuthActivity.
 * Otherwise the buttons do nothing.
 */
package de.selsano.bonusapp.fragments.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.AuthActivity
import de.selsano.bonusapp.databinding.FragmentChooseAuthBinding

class ChooseAuthFragment : Fragment() {

    private lateinit var binding: FragmentChooseAuthBinding

    private var mParent: AuthActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_choose_auth, container, false)
        // The binding is lateinit and points at this inflated view, so it can only be used from
        // onCreateView on.
        binding = FragmentChooseAuthBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each handler checks the host at click time rather than when it is set up, so a click
        // while no AuthActivity is attached is ignored.
        binding.chooseAuthLoginButton.setOnClickListener {
            if (mParent != null) {
                mParent!!.openLogin(false)
            }
        }
        binding.chooseAuthRegisterButton.setOnClickListener {
            if (mParent != null) {
                mParent!!.openRegistration()
            }
        }
        binding.chooseAuthCancelButton.setOnClickListener {
            if (mParent != null) {
                mParent!!.closeChooseAuth()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AuthActivity)
            mParent = context
    }
}
