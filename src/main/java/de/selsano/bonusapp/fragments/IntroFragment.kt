/*
 * Inflates the intro layout, binds it and wires its single button to the host activity; the host
 * is captured in onAttach, which runs before onCreateView, so the listener set in onViewCreated
 * already sees it.
 */
package de.selsano.bonusapp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.FragmentsControllerActivity
import de.selsano.bonusapp.databinding.FragmentIntroBinding

/**
 * First screen of MainActivity. It is added to R.id.content_main without a back stack entry, so it
 * stays underneath every other screen as the home layer. The start button opens the navigation
 * drawer, from which all areas are reached.
 */
class IntroFragment : Fragment() {

    /**
     * Set in onCreateView; any access before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentIntroBinding

    /**
     * Set only when attached to a FragmentsControllerActivity; otherwise the start button does
     * nothing.
     */
    private var mParent: FragmentsControllerActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root = inflater.inflate(R.layout.fragment_intro, container, false)
        binding = FragmentIntroBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On tablets in landscape the drawer is always shown, and openMenu does nothing there.
        binding.introStartButton.setOnClickListener { mParent?.openMenu() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FragmentsControllerActivity)
            mParent = context
    }
}
