/*
 * Drives navigation between the app's screens: each open method builds one fragment, usually
 * through its newInstance factory with the model objects and imported bitmaps a flow carries from
 * step to step, and puts it into the single container R.id.content_main with a fragment
 * transaction. The entry and end screens of the baby bonus, fitcash, Potzblitz and postbox flows
 * first clear the whole back stack, so each run of a flow starts fresh. Intermediate steps are
 * pushed on top, so back returns to the previous step. After each switch a hook tells a subclass
 * whether to show a back button or the menu icon. The only state kept between calls is the cached
 * search fragment.
 */
package de.selsano.bonusapp.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import de.selsano.bonusapp.R
import de.selsano.bonusapp.fragments.DataProtectionFragment
import de.selsano.bonusapp.fragments.ImprintFragment
import de.selsano.bonusapp.fragments.IntroFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusCareProviderFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusCheckImagesFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusConductedDateFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusEditChildFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusFinishFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusImportImageUploadFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusMeasureFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusMeasureListFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusOverviewFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusPictureFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusRedeemFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusRedeemedFragment
import de.selsano.bonusapp.fragments.baby.BabyBonusSignatureFragment
import de.selsano.bonusapp.fragments.contact.ContactFragment
import de.selsano.bonusapp.fragments.faq.FAQDetailsFragment
import de.selsano.bonusapp.fragments.faq.FAQFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashCareProviderFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashCheckImagesFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashConductedDateFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashFinishFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashImportImageUploadFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashListFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashOverviewFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashPictureFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashRedeemFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashRedeemedFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashSignatureFragment
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportCheckImagesFragment
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportChooseTypeFragment
import de.selsano.bonusapp.fragments.office.OfficeDetailsFragment
import de.selsano.bonusapp.fragments.office.SearchOfficeFragment
import de.selsano.bonusapp.fragments.postbox.PostboxListFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzCheckImagesFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzImportImageUploadFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzPictureFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzRedeemFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzRedeemedFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationBabyBonusFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationFitcashFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationFragment
import de.selsano.bonusapp.fragments.terms_of_participation.TermsOfParticipationPotzblitzFragment
import de.selsano.bonusapp.models.Agency
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.BabyBonusMeasureSubmission
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.FAQ
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.MeasureSubmission
import de.selsano.bonusapp.models.PotzblitzMeasure

import java.util.ArrayList

/**
 * Open so that a subclass can give the empty hooks at the end real toolbar and menu behaviour.
 * Every screen goes into R.id.content_main, so replace shows one screen at a time, while the
 * methods that use add lay the new fragment over the current one.
 */
open class FragmentsControllerActivity : AppCompatActivity() {

    /**
     * Kept between calls so that repeated openSearchOffice calls reuse one fragment instance
     * instead of creating a new one each time.
     */
    private var mSearchOfficeFragment: SearchOfficeFragment? = null

    /**
     * Adds the intro without addToBackStack, so it becomes the base content of the container and
     * no back stack pop removes it.
     */
    fun openIntro() {
        val mGotoFragment = IntroFragment()

        supportFragmentManager.beginTransaction().apply {
            add(R.id.content_main, mGotoFragment)
            commit()
        }
    }

    /**
     * Starts the baby bonus flow from scratch. The default argument builds a new empty list on
     * each call, so no imported images are passed on unless a caller supplies them.
     */
    fun openBabyBonus(userImportedImages: ArrayList<Bitmap> = arrayListOf()) {
        val mGotoFragment = BabyBonusFragment.newInstance(userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on
            // the back stack. It is queued before this transaction is committed, so the clear runs
            // first and the new screen lands on an empty stack. If the call throws, for example
            // after the activity state has been saved, the error is only logged and the new screen
            // is still committed.
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish popBackstack")
            }
            // Only the transactions that clear the stack set an open transition, so entering or
            // finishing a flow is animated and ordinary steps are not.
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            // Added after the clear, so this screen becomes the only entry and back from the next
            // step returns here.
            addToBackStack(null)
            commit()
        }

        // Runs right after commit, which is asynchronous, so the toolbar may change before the new
        // fragment is visible.
        setBackButton()
    }

    /**
     * Opens the child editor as a new step on top of the current screen; back returns to the
     * screen that called it.
     */
    fun openBabyBonusCreate() {
        val mGotoFragment = BabyBonusEditChildFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * Passes the imported bitmaps on through the fragment factory, so the images travel with the
     * flow to later steps.
     */
    fun openBabyBonusOverview(userImportedImages: ArrayList<Bitmap> = arrayListOf()) {
        val mGotoFragment = BabyBonusOverviewFragment.newInstance(userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openBabyBonusMeasureList(userImportedImages: ArrayList<Bitmap> = arrayListOf()) {
        val mGotoFragment = BabyBonusMeasureListFragment.newInstance(userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * child may be null and is forwarded unchanged. The care provider and conducted date steps
     * take the same conduction and child pair.
     */
    fun openBabyBonusMeasure(
        conduction: BabyBonusConduction,
        child: BabyBonusChild?,
        userImportedImages: ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment =
            BabyBonusMeasureFragment.newInstance(conduction, child, userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openBabyBonusCareProvider(conduction: BabyBonusConduction, child: BabyBonusChild?) {
        val mGotoFragment = BabyBonusCareProviderFragment.newInstance(conduction, child)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openBabyBonusConductedDate(
        conduction: BabyBonusConduction,
        child: BabyBonusChild?,
        userImportedImages: ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment =
            BabyBonusConductedDateFragment.newInstance(conduction, child, userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }
        setBackButton()
    }

    /**
     * From this step on, the flow carries conductMeasure and conduction, and no child is passed
     * any more.
     */
    fun openBabyBonusPicture(
        conductMeasure: BabyBonusConductMeasure,
        conduction: BabyBonusConduction
    ) {
        val mGotoFragment = BabyBonusPictureFragment.newInstance(conductMeasure, conduction)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * pdfFile may be null and reaches the fragment as given; the conduct data is forwarded with it
     * for the next steps.
     */
    fun openBabyBonusCheckImages(
        pdfFile: Uri?,
        conductMeasure: BabyBonusConductMeasure,
        conduction: BabyBonusConduction
    ) {
        val mGotoFragment =
            BabyBonusCheckImagesFragment.newInstance(pdfFile, conductMeasure, conduction)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * The factory takes the images first, in a different order from this method's parameters; the
     * default is a new empty list.
     */
    fun openBabyBonusImportImageUpload(
        conductMeasure: BabyBonusConductMeasure,
        conduction: BabyBonusConduction,
        images: java.util.ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment =
            BabyBonusImportImageUploadFragment.newInstance(images, conductMeasure, conduction)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openBabyBonusSignature(
        conductMeasure: BabyBonusConductMeasure,
        conduction: BabyBonusConduction
    ) {
        val mGotoFragment = BabyBonusSignatureFragment.newInstance(conductMeasure, conduction)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * Takes no data, so the redeem screen gets nothing from this method and starts with its own
     * defaults.
     */
    fun openBabyBonusRedeem() {
        val mGotoFragment = BabyBonusRedeemFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * Ends a baby bonus submission: the stack is cleared and the result screen becomes its only
     * entry. The toolbar then switches to the menu icon instead of a back button.
     */
    fun openBabyBonusRedeemed(submission: BabyBonusMeasureSubmission) {
        val mGotoFragment = BabyBonusRedeemedFragment.newInstance(submission)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setMenuIcon()
    }

    /**
     * Final baby bonus screen, opened with the same stack clear as the other end screens.
     */
    fun openBabyBonusFinish(conduction: BabyBonusConduction) {
        val mGotoFragment = BabyBonusFinishFragment.newInstance(conduction)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openBabyBonusFinish popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            // commit is guarded as well. It throws IllegalStateException once the activity state
            // is saved, and here that failure is only logged, so the screen stays unchanged while
            // setMenuIcon still runs.
            try {
                commit()
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openBabyBonusFinish")
            }
        }

        setMenuIcon()
    }

    /**
     * Entry of the fitcash flow for the given year. Like the other flow entries, it clears the
     * back stack and pushes itself as the only entry.
     */
    fun openFitcashOverview(year: Int, userImportedImages: ArrayList<Bitmap> = arrayListOf()) {
        val mGotoFragment = FitcashOverviewFragment.newInstance(year, userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * The full measure list is handed to the list fragment together with the year and any imported
     * images.
     */
    fun openFitcashList(
        year: Int,
        allMeasure: ArrayList<Measure>,
        userImportedImages: ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment = FitcashListFragment.newInstance(year, allMeasure, userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * gotCoronaVaccination is only forwarded to the fragment factory; nothing in this class reads
     * it.
     */
    fun openFitcashCareProvider(
        measure: Measure,
        gotCoronaVaccination: Boolean,
        userImportedImages: ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment = FitcashCareProviderFragment.newInstance(
            measure,
            gotCoronaVaccination,
            userImportedImages
        )

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * From here the fitcash flow carries the measure and the imported images.
     */
    fun openFitcashConductedDate(
        measure: Measure,
        userImportedImages: ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment = FitcashConductedDateFragment.newInstance(
            measure,
            userImportedImages
        )

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openFitcashPicture(conductMeasure: ConductMeasure, measure: Measure) {
        val mGotoFragment = FitcashPictureFragment.newInstance(conductMeasure, measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * fileUri may be null and is forwarded as given, together with the conduct measure and the
     * measure.
     */
    fun openFitcashCheckImagesUpload(
        fileUri: Uri?,
        conductMeasure: ConductMeasure,
        measure: Measure
    ) {
        val mGotoFragment =
            FitcashCheckImagesFragment.newInstance(fileUri, conductMeasure, measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openFitcashImportImageUpload(
        images: java.util.ArrayList<Bitmap>,
        conductMeasure: ConductMeasure,
        measure: Measure
    ) {
        val mGotoFragment =
            FitcashImportImageUploadFragment.newInstance(images, conductMeasure, measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * Locks the activity to portrait before the signature screen opens. No other method here sets
     * requestedOrientation, so the lock stays for later screens unless code elsewhere changes it.
     */
    fun openFitcashSignature(conductMeasure: ConductMeasure, measure: Measure) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val mGotoFragment = FitcashSignatureFragment.newInstance(conductMeasure, measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * The submission object built in earlier steps is passed to the redeem screen.
     */
    fun openFitcashRedeem(submission: MeasureSubmission) {
        val mGotoFragment = FitcashRedeemFragment.newInstance(submission)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * Clears the stack like the other end screens, but shows the result with the menu icon instead
     * of a back button.
     */
    fun openFitcashRedeemed(submission: MeasureSubmission) {
        val mGotoFragment = FitcashRedeemedFragment.newInstance(submission)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            // No addToBackStack here or in openPotzblitzRedeemed, so after the clear the back
            // stack holds no entry for this screen.
            commit()
        }

        setMenuIcon()
    }

    // Potzblitz

    fun openPotzblitz(year: Int, userImportedImages: ArrayList<Bitmap> = arrayListOf()) {
        // Entry of the Potzblitz flow for a year; it clears the back stack like the baby bonus and
        // fitcash entries.
        val mGotoFragment = PotzblitzFragment.newInstance(year, userImportedImages)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openPotzblitz popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * The Potzblitz steps carry a single PotzblitzMeasure instead of a conduct and measure pair.
     */
    fun openPotzblitzPicture(measure: PotzblitzMeasure) {
        val mGotoFragment = PotzblitzPictureFragment.newInstance(measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * pdfFile may be null and is passed through unchanged with the measure.
     */
    fun openPotzblitzCheckImages(pdfFile: Uri?, measure: PotzblitzMeasure) {
        val mGotoFragment = PotzblitzCheckImagesFragment.newInstance(pdfFile, measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * Parameter order differs from the factory, which takes the images first.
     */
    fun openPotzblitzImportImageUpload(
        measure: PotzblitzMeasure,
        images: java.util.ArrayList<Bitmap> = arrayListOf()
    ) {
        val mGotoFragment = PotzblitzImportImageUploadFragment.newInstance(images, measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openPotzblitzRedeem(measure: PotzblitzMeasure) {
        val mGotoFragment = PotzblitzRedeemFragment.newInstance(measure)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * End of the Potzblitz flow: clears the stack, shows the result without a back stack entry and
     * switches to the menu icon.
     */
    fun openPotzblitzRedeemed(measure: PotzblitzMeasure) {
        val mGotoFragment = PotzblitzRedeemedFragment.newInstance(measure)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            commit()
        }

        setMenuIcon()
    }

    fun openTermsOfParticipation() {
        val mGotoFragment = TermsOfParticipationFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            // The entry is named "1" instead of null. A named entry lets code pop back to this
            // state with popBackStack and that name.
            addToBackStack("1")
            commit()
        }

        setBackButton()
    }

    /**
     * Unlike the general terms screen, the flow-specific terms screens use unnamed back stack
     * entries.
     */
    fun openTermsOfParticipationFitcash() {
        val mGotoFragment = TermsOfParticipationFitcashFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openTermsOfParticipationPotzblitz() {
        val mGotoFragment = TermsOfParticipationPotzblitzFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openTermsOfParticipationBabyBonus() {
        val mGotoFragment = TermsOfParticipationBabyBonusFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openFAQ() {
        val mGotoFragment = FAQFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            // Named "2", like the terms screen, so the FAQ state can be found by name on the back
            // stack.
            addToBackStack("2")
            commit()
        }

        setBackButton()
    }

    fun openFAQDetails(faqItem: FAQ) {
        val mGotoFragment = FAQDetailsFragment()
        // A fresh Bundle is set first, so requireArguments cannot fail on the next line. The FAQ
        // item is stored as Serializable under "data", the key the details fragment has to read it
        // from.
        mGotoFragment.arguments = Bundle()
        mGotoFragment.requireArguments().putSerializable("data", faqItem)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openImprint() {
        val mGotoFragment = ImprintFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    /**
     * The postbox opens like a flow entry: the whole back stack is cleared first, and the list
     * becomes the only entry.
     */
    fun openPostbox() {
        val mGotoFragment = PostboxListFragment()

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openPostbox popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openSearchOffice() {
        // Created once and then reused, so each call shows the same fragment instance.
        if (mSearchOfficeFragment == null) {
            mSearchOfficeFragment = SearchOfficeFragment()
        }

        // Skips the transaction while the instance is already added, because adding the same
        // fragment again would throw. setBackButton below still runs even when nothing was
        // committed.
        if (mSearchOfficeFragment != null && !mSearchOfficeFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.content_main, mSearchOfficeFragment!!)
                addToBackStack(null)
                commit()
            }
        }

        setBackButton()
    }

    fun openOfficeDetails(office: Agency) {
        val mGotoFragment = OfficeDetailsFragment()
        mGotoFragment.arguments = Bundle()
        // Same argument pattern as the FAQ details: the office goes under the key "data" in a new
        // Bundle.
        mGotoFragment.requireArguments().putSerializable("data", office)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openContact() {
        val mGotoFragment = ContactFragment()

        supportFragmentManager.beginTransaction().apply {
            // add instead of replace keeps the current fragment in the container under the contact
            // screen. Popping entry "3" removes only the contact fragment and shows the one below
            // again.
            add(R.id.content_main, mGotoFragment)
            addToBackStack("3")
            commit()
        }

        setBackButton()
    }

    fun openDataProtection() {
        val mGotoFragment = DataProtectionFragment()

        supportFragmentManager.beginTransaction().apply {
            // Also added on top of the current fragment, under the back stack name "5".
            add(R.id.content_main, mGotoFragment)
            addToBackStack("5")
            commit()
        }

        setBackButton()
    }

    /**
     * Final fitcash screen. The stack clear and the commit are both guarded, so a failure after
     * the state is saved is only logged, and the menu icon is still set.
     */
    fun openFitcashFinish(measure: Measure) {
        val mGotoFragment = FitcashFinishFragment.newInstance(measure)

        supportFragmentManager.beginTransaction().apply {
            try {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish popBackstack")
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.content_main, mGotoFragment)
            addToBackStack(null)
            try {
                commit()
            } catch (e: java.lang.Exception) {
                Log.e("healthco-BonusApp", "Error openFitcashFinish")
            }
        }

        setMenuIcon()
    }

    fun openPDFImportCheckImages(pdfFile: Uri) {
        val mGotoFragment = BonusDocumentImportCheckImagesFragment.newInstance(pdfFile, null)

        supportFragmentManager.beginTransaction().apply {
            // Added on top with a tag, so the fragment can be found with findFragmentByTag. The
            // factory gets null as its second argument.
            add(R.id.content_main, mGotoFragment, "DocumentImportCheckImagesFragment")
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openPDFImportChooseType(images: ArrayList<Bitmap>) {
        val mGotoFragment = BonusDocumentImportChooseTypeFragment.newInstance(images)

        supportFragmentManager.beginTransaction().apply {
            // The bitmaps taken from the PDF are handed to the type chooser, which is also added
            // on top with its own tag.
            add(R.id.content_main, mGotoFragment, "DocumentImportChooseTypeFragment")
            addToBackStack(null)
            commit()
        }

        setBackButton()
    }

    fun openServiceSurvey() {
        // Opens an external survey link with ACTION_VIEW, so whichever app handles web links shows
        // it.
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://survey.example/-survey2/10335/1345/60d5w?a_59473"))
        // resolveActivity checks that some installed app can handle the intent. Without one,
        // startActivity would throw ActivityNotFoundException, so a toast is shown instead.
        if (browserIntent.resolveActivity(packageManager) != null) {
            startActivity(browserIntent)
        } else {
            Toast.makeText(this, R.string.no_app_for_intent, Toast.LENGTH_LONG).show()
        }
    }

    fun openServiceSurveyAtEnd() {
        // Same handling as openServiceSurvey, but it opens a different survey link.
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://survey.example/-survey2/10335/1345/60d5w?a_59475"))
        if (browserIntent.resolveActivity(packageManager) != null) {
            startActivity(browserIntent)
        } else {
            Toast.makeText(this, R.string.no_app_for_intent, Toast.LENGTH_LONG).show()
        }
    }

    fun serviceFragmentsFinished() {
        // The count is read once, so the loop queues exactly one pop for each entry present now.
        // Each popBackStack call is asynchronous, and the pops run in order before any transaction
        // committed later.
        val count = supportFragmentManager.backStackEntryCount
        for (i in 0 until count) {
            supportFragmentManager.popBackStack()
        }
        // The hooks run in a fixed order: home content, then the menu icon, then the open menu.
        // What each one does depends on the subclass.
        openHomeMenu()
        setMenuIcon()
        openMenu()
    }

    /**
     * These hooks are empty here, so all behaviour comes from overriding subclasses. setBackButton
     * and setMenuIcon run after the navigation methods, while closeMenu is not called anywhere in
     * this class.
     */
    open fun closeMenu() {}
    open fun openMenu() {}
    open fun setMenuIcon() {}
    open fun openHomeMenu() {}
    open fun setBackButton() {}
}
