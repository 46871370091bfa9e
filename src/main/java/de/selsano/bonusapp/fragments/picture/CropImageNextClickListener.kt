package de.selsano.bonusapp.fragments.picture

import de.selsano.bonusapp.dialogs.InfoDialog

/**
 * Handles the dialog's next button by doing nothing, so callers need no null check.
 */
internal class CropImageNextClickListener : InfoDialog.OnNextButtonClicked {

    override fun onNextClicked() {
        // intentionally empty
    }
}
