package de.selsano.bonusapp.fragments.potzblitz

import de.selsano.bonusapp.dialogs.InfoDialog

internal class PotzblitzPictureFragmentShowStartInfoDialog1OnNextClicked1(private val fragment: PotzblitzPictureFragment) : InfoDialog.OnNextButtonClicked {
    override fun onNextClicked() {
        // Guard so the camera opens only once per capture request, even if the dialog confirms
        // more than once.
        if (fragment.captureState) {
            fragment.imageByCamera()
            fragment.captureState = false
        }
    }
}
