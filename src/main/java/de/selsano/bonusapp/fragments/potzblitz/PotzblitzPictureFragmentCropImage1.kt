package de.selsano.bonusapp.fragments.potzblitz

import de.selsano.bonusapp.dialogs.InfoDialog

/**
 * Empty confirm handler, used where the dialog needs only closing.
 */
internal class PotzblitzPictureFragmentCropImage1 : InfoDialog.OnNextButtonClicked {
    override fun onNextClicked() {
        //nothing todo
    }
}
