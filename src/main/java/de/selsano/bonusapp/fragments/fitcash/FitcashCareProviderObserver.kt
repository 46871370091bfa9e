package de.selsano.bonusapp.fragments.fitcash

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda to a LiveData Observer so any emitted value, including null, is passed on
 * unchanged.
 */
internal class FitcashCareProviderObserver(private val function: (it:Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        function(t)
    }
}
