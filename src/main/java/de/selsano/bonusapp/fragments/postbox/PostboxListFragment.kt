/*
 * Shows postbox entries in a RecyclerView once the user has passed authentication and an access
 * check. onResume starts the chain: it calls checkAuth unless the host activity's MPINEntered flag
 * is already set, and otherwise goes straight to checkAccess. A successful access check calls
 * loadPostbox, which fetches entries through APIClient and either fills the list or shows the
 * empty view. The adapter and loadPostbox share mPostbox. The auth callbacks rely on
 * parentActivity, which onAttach sets.
 */
package de.selsano.bonusapp.fragments.postbox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.components.PostboxRecyclerViewAdapter
import de.selsano.bonusapp.databinding.FragmentPostboxListBinding
import de.selsano.bonusapp.fragments.auth.AuthBaseFragment
import de.selsano.bonusapp.models.PostboxEntity
import de.selsano.bonusapp.security.AuthController

class PostboxListFragment : AuthBaseFragment() {

    /**
     * The adapter is built over this exact instance, so loadPostbox refills it in place and never
     * reassigns it.
     */
    private val mPostbox = ArrayList<PostboxEntity>()
    private lateinit var binding: FragmentPostboxListBinding

    private var mAdapter : PostboxRecyclerViewAdapter? = null
    /**
     * Set only when the host is a MainActivity. With any other host it stays uninitialised, and
     * onResume or the auth callbacks would throw on first access.
     */
    private lateinit var parentActivity: MainActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_postbox_list, container, false)
        binding = FragmentPostboxListBinding.bind(view)

        // A new adapter is made each time the view is created, but it always wraps the same
        // mPostbox, so entries loaded earlier reappear.
        mAdapter = PostboxRecyclerViewAdapter(mPostbox)

        val recyclerView = view.findViewById<RecyclerView>(R.id.messengerList)
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView?.adapter = mAdapter

        return view
    }

    override fun authSuccessful() {
        super.authSuccessful()
        // An employee result is routed to authFailed, which unwinds the back stack; otherwise the
        // MPIN is marked entered and access is checked.
        if(AuthController.isEmployee(parentActivity)){
            authFailed()
        } else {
            parentActivity.MPINEntered = true
            checkAccess()
        }
    }

    override fun authFailed() {
        super.authFailed()
        if (parentActivity.supportFragmentManager.backStackEntryCount > 0) {
            // The count is read once before the loop, so back is pressed exactly that many times.
            // For example, 3 entries give 3 onBackPressed calls.
            val count = parentActivity.supportFragmentManager.backStackEntryCount
            for (i in 0 until count) {
                parentActivity.onBackPressed()
            }
        }
    }

    override fun accessSuccessful() {
        super.accessSuccessful()

        loadPostbox()
    }

    private fun loadPostbox(){
        // Returns silently when the fragment is detached, because requireContext would throw.
        context ?: return
        APIClient.getInstance().loadPostbox(
            requireContext(),
            object : APICallback<java.util.ArrayList<PostboxEntity>> {
                override fun success(result: java.util.ArrayList<PostboxEntity>?) {
                    // A null result and an empty result are handled the same way. Both show the
                    // empty view and leave any previously loaded entries in mPostbox.
                    if (result == null || result.size == 0) {
                        showNoEntries()
                        return
                    }

                    // Clearing before adding replaces the old entries instead of appending
                    // duplicates, and a full refresh is then signalled to the adapter.
                    mPostbox.clear()
                    mPostbox.addAll(result)

                    mAdapter?.notifyDataSetChanged()

                }

                override fun failed(
                    cause: Throwable?,
                    errorCode: Int?,
                    errorCodeStr: String?,
                    vararg refIds: String
                ) {
                    // Any failure shows the empty view, whatever the cause or error code.
                    showNoEntries()
                }
            })
    }

    private fun showNoEntries(){
        binding.postboxNoEntriesView.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun newInstance() = PostboxListFragment()
    }

    // region lifecycle callbacks

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            parentActivity = context
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag lives on the activity, so after one successful auth, later resumes skip
        // checkAuth and only recheck access.
        if (!parentActivity.MPINEntered) {
            checkAuth()
        } else {
            checkAccess()
        }
    }

    // endregion

}
