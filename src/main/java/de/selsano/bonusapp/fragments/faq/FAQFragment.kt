/*
 * Fetches FAQ entries from the API, groups them by type in the fixed order of mFAQTypes, and adds
 * a header-plus-list section to faqList for each non-empty group. Every question row is mapped
 * through childKeys to an index in the flattened mFAQList. A click resolves that index and hands
 * the entry to MainActivity to open details. mFAQList is kept across view recreation, so a rebuilt
 * view reuses it instead of calling the API again. Analytics events are sent on page view and on
 * each selection.
 */
package de.selsano.bonusapp.fragments.faq

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.databinding.FragmentFaqBinding
import de.selsano.bonusapp.models.FAQ
import de.selsano.bonusapp.models.FAQType
import de.selsano.sharedlib.utils.PiwikUtils

class FAQFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentFaqBinding
    /**
     * Set only when attached to a MainActivity, so in any other host a click is tracked but opens
     * nothing.
     */
    private var mParent: MainActivity? = null
    private val mFAQHeader = mapOf(
            FAQType.BONUS_APP to R.string.faq_list_header_bonusapp,
            FAQType.FITCASH to R.string.faq_list_header_fitcash,
            FAQType.POTZBLITZ to R.string.faq_list_header_potzblitz,
            FAQType.ACCOUNT to R.string.faq_list_header_account
    )
    /**
     * Keys are positions in mFAQTypes, not the types' own type values.
     */
    private val mFAQTypeMap = HashMap<Int, ArrayList<FAQ>>()
    private val mFAQTypes = arrayListOf(FAQType.BONUS_APP, FAQType.FITCASH, FAQType.POTZBLITZ, FAQType.ACCOUNT)
    /**
     * Filled in the same order the rows are added, so a row's index in childKeys points at its own
     * entry.
     */
    private var mFAQList = ArrayList<FAQ>()
    private var childKeys = HashMap<View, Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_faq, container, false)
        binding = FragmentFaqBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.faqProgress.visibility = View.VISIBLE
        if (mFAQList.isEmpty()) {
            loadFAQ()
        } else {
            // onFAQLoaded clears mFAQList first, so it must get a copy; passing mFAQList itself
            // would leave nothing to iterate.
            val result = ArrayList<FAQ>()
            result.addAll(mFAQList)
            onFAQLoaded(result)
        }
        binding.faqListInfo.text = SpannableStringBuilder(HtmlCompat.fromHtml(getString(R.string.faq_list_info), HtmlCompat.FROM_HTML_MODE_LEGACY))
        binding.faqListInfo.movementMethod = LinkMovementMethod.getInstance()
        // Track FAQ page view
        PiwikUtils.event(requireContext(), "faq", "start")
    }

    private fun openDetails(question: FAQ) {
        mParent?.openFAQDetails(question)
        // Track FAQ selection
        PiwikUtils.event(requireContext(), "faq", "auswahl", question.question ?: "")
    }

    private fun loadFAQ() {
        APIClient.getInstance().getFAQList(requireContext(), object : APICallback<ArrayList<FAQ>> {

            override fun success(result: ArrayList<FAQ>?) {
                onFAQLoaded(result)
            }

            // requireContext throws when the fragment is no longer attached, so the toast is
            // guarded. The progress indicator stays visible after a failure.
            override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                try {
                    Toast.makeText(requireContext(), R.string.error_faq, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Log.e("selsano-BonusApp", "Could not show Toast")
                }
            }
        })
    }

    /**
     * Rebuilds everything from scratch. All maps, lists and views are cleared first, so repeated
     * calls never duplicate rows.
     */
    private fun onFAQLoaded(faqListResult: java.util.ArrayList<FAQ>?) {
        mFAQList.clear()
        mFAQTypeMap.clear()
        childKeys.clear()
        binding.faqList.removeAllViews()
        try {
            faqListResult?.forEach {
                // An entry whose type matches no FAQType gets index -1 and is dropped. A null type
                // throws, and the catch then aborts the whole build with the spinner still
                // showing.
                val firstOrNull = FAQType.values().firstOrNull { faqType ->
                    faqType.type == it.type!!
                }
                val typeIndex = mFAQTypes.indexOf(firstOrNull)

                if (typeIndex >= 0) {
                    if (!mFAQTypeMap.containsKey(typeIndex)) {
                        mFAQTypeMap[typeIndex] = ArrayList()
                    }
                    mFAQTypeMap[typeIndex]!!.add(it)
                }
            }

            var ctr = 0
            // Each section's order follows this key iteration. mFAQList is filled inside the same
            // loop, so indexes stay consistent whatever the order.
            for (typeKey in mFAQTypeMap.keys) {
                mFAQTypeMap[typeKey]?.also { faqList ->
                    if (faqList.size > 0) {
                        val view = layoutInflater.inflate(R.layout.view_faq_list_sub_list, binding.faqList, false)
                        // typeKey is a position, so it is mapped back to the FAQType before
                        // looking up the header string.
                        view.findViewById<TextView>(R.id.faqListSubListHeader).text = (getString(mFAQHeader[mFAQTypes[typeKey]]!!))
                        val list = view.findViewById<LinearLayout>(R.id.faqListSubList)
                        faqList.forEach {
                            val listItemView = LayoutInflater.from(context).inflate(R.layout.list_item_faq, list, false)
                            listItemView.findViewById<TextView>(R.id.faqListItemQuestion).text = it.question
                                    ?: ""
                            listItemView.setOnClickListener(this@FAQFragment)
                            mFAQList.add(it)
                            // The counter runs across sections: with three questions in the first
                            // section, the first row of the second section gets index 3.
                            childKeys[listItemView] = ctr++
                            list.addView(listItemView)
                        }
                        binding.faqList.addView(view)
                    }
                }
            }
            // Reached only if building succeeded.
            binding.faqProgress.visibility = View.GONE
        } catch (e: Exception) {
            Log.e("selsano-BonusApp", e.message ?: "Error parsing faq list")
        }
    }

    override fun onClick(child: View?) {
        // Views not in childKeys are ignored.
        childKeys[child]?.also {
            openDetails(mFAQList[it])
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

}
