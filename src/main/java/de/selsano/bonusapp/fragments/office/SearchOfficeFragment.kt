/*
 * Finds the office nearest to a place the user types or to the device's current position, and
 * opens that office's details. Typed text goes to Places autocomplete after a 500 ms pause, and
 * picking a suggestion resolves it to coordinates. The location button starts two sources at once:
 * a GPS listener whose fix goes through two address services and back to coordinates, and a Places
 * current-place request; the shared mUseCurrentLocation flag lets the first one to arrive
 * continue. Either way, coordinates reach getNextOffice, which ranks the agencies that
 * loadAgencies fetched when the view was created. A background handler thread lives from onCreate
 * to onDestroy, and location updates are removed in onDestroyView.
 */
package de.selsano.bonusapp.fragments.office

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.components.PlacesAutoCompleteAdapter
import de.selsano.bonusapp.databinding.FragmentSearchOfficeBinding
import de.selsano.bonusapp.models.Agency
import de.selsano.bonusapp.models.Place
import de.selsano.bonusapp.receiver.AddressResultReceiver
import de.selsano.bonusapp.services.FetchAddressIntentService
import de.selsano.bonusapp.services.GeocodeFetchAddressesIntentService
import de.selsano.bonusapp.utils.LocationUtils
import de.selsano.sharedlib.utils.PiwikUtils

class SearchOfficeFragment : Fragment(), GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Stays empty until loadAgencies succeeds, and getNextOffice then opens nothing. getNextOffice
     * overwrites each agency's lat, lng and distance and sorts this list in place.
     */
    private val mOffices = ArrayList<Agency>()
    private var mLocationListener: LocationListener? = null
    /**
     * checkLocation sets this to true. The GPS listener or the findCurrentPlace success callback,
     * whichever handles a fix first, clears it, so the other one does nothing further.
     */
    private var mUseCurrentLocation = false
    /**
     * Set in onAttach only when the host is a MainActivity. Otherwise openDetails only records the
     * tracking event.
     */
    private var mParent: MainActivity? = null
    private var mPlacesClient: PlacesClient? = null
    private var mResultReceiver: AddressResultReceiver? = null
    private lateinit var binding: FragmentSearchOfficeBinding
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to
     * checkLocation's request.
     */
    private val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2

    /**
     * Used only to debounce autocomplete queries through posted Runnables, so handleMessage has
     * nothing to do.
     */
    var mThreadHandler: Handler? = null
    var mHandlerThread: HandlerThread? = null
    private var mAdapter: PlacesAutoCompleteAdapter? = null

    /* LIFE CYCLE */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates the background thread only when no handler exists yet. onDestroy quits the
        // thread again.
        if (mThreadHandler == null) {
            mHandlerThread = HandlerThread("selsano-BonusApp", Process.THREAD_PRIORITY_BACKGROUND)
            mHandlerThread!!.start()
            mThreadHandler = object : Handler(mHandlerThread!!.getLooper()) {
                override fun handleMessage(msg: Message) {}
            }
        }

        // The Places SDK must be initialized with the key before createClient. The one client
        // serves autocomplete, fetchPlace and findCurrentPlace.
        Places.initialize(MainApplication.applicationContext(), getString(R.string.google_api_key))
        mPlacesClient = Places.createClient(requireContext())

        PiwikUtils.event(requireContext(), "filialen", "start");
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_office, container, false)
        binding = FragmentSearchOfficeBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchOfficeSearchField.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                val text = cs.toString()
                // Debounce: each keystroke drops the pending query and schedules a new one 500 ms
                // later. So typing "Berl" quickly sends a single request, for "Berl". Each
                // scheduled block keeps the text from its own keystroke.
                mThreadHandler?.removeCallbacksAndMessages(null)
                mThreadHandler?.postDelayed({
                    // Create a new token for the autocomplete session.
                    val token = AutocompleteSessionToken.newInstance()

                    // Use the builder to create a FindAutocompletePredictionsRequest.
                    val request = FindAutocompletePredictionsRequest.builder()
                            .setCountry("de")
                            .setTypeFilter(TypeFilter.CITIES)
                            .setSessionToken(token)
                            .setQuery(text)
                            .build()

                    // The request is limited to German cities and gets a fresh session token each
                    // time. Task listeners added without an executor run on the main thread, so
                    // the adapter is updated there.
                    val task = mPlacesClient?.findAutocompletePredictions(request);
                    // On success the suggestions become Place(name, placeId) pairs. On failure the
                    // list is emptied, so stale suggestions are not left showing.
                    task?.addOnSuccessListener { response ->
                        val result = ArrayList<Place>()
                        for (prediction in response.autocompletePredictions) {
                            result.add(Place(prediction.getPrimaryText(null).toString(), prediction.placeId))
                        }
                        mAdapter?.resultList = result
                        mAdapter?.notifyDataSetChanged()
                    }?.addOnFailureListener {
                        mAdapter?.resultList = ArrayList()
                        mAdapter?.notifyDataSetChanged()
                    }
                }, 500)
            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun afterTextChanged(arg0: Editable?) {
            }
        })

        mAdapter = PlacesAutoCompleteAdapter(requireContext(), R.layout.list_item_autocomplete)
        binding.searchOfficeSearchField.setAdapter(mAdapter)
        binding.searchOfficeSearchField.setOnItemClickListener { _, _, position, _ ->
            if (mAdapter?.resultList!!.size > position) {
                val placeId = mAdapter!!.getItem(position)?.placeId!!
                fetchLocationByPlaceId(placeId)
            }
        }
        binding.searchOfficeButtonCurrentLocation.setOnClickListener {
            checkLocation()
        }

        mLocationListener = object: LocationListener {
            override fun onLocationChanged(location: Location) {
                // Fixes that arrive after the Places path already answered, or while no lookup is
                // pending, are ignored. The first accepted fix also stops further GPS updates.
                if (mUseCurrentLocation) {
                    mUseCurrentLocation = false
                    stopLocationUpdates()
                    fetchAddressByLocation(location)
                }
            }

            override fun onProviderDisabled(provider: String) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {

            }
        }

        // Created on the main thread in onViewCreated, so the receiver's callbacks are delivered
        // on the main thread.
        val handler = Handler()
        mResultReceiver = AddressResultReceiver(handler)
        // A two-step chain, and both steps need result code 101. A result containing "address"
        // starts the geocoding service with that text. A result containing "addresses" takes the
        // first address's coordinates and ranks the offices from there.
        mResultReceiver?.setReceiver(object: AddressResultReceiver.Receiver {
            override fun onReceiveResult(
                resultCode: Int,
                resultData: Bundle?
            ) {
                if (resultCode == 101 &&
                    resultData!!.containsKey("address")) {
                    val address = resultData.getString("de.selsano.bonusapp.android.locationaddress.RESULT_DATA_KEY")

                    try {
                        val intent = Intent(requireActivity(), GeocodeFetchAddressesIntentService::class.java)
                        intent.putExtra("de.selsano.bonusapp.android.locationaddress.RECEIVER", mResultReceiver)
                        // Newlines are removed so the multi-line address text is sent to geocoding
                        // as one line.
                        intent.putExtra("location", address!!.replace("\n", ""))
                        requireActivity().startService(intent)
                    } catch (e: Exception) {
                        Log.e("selsano-BonusApp", "Error: "+e.message)
                    }
                } else if (resultCode == 101 && resultData!!.containsKey("addresses")) {
                    // Only the first geocoded address is used. Its geo latitude and longitude must
                    // be present.
                    val geo = (resultData.getSerializable("addresses") as ArrayList<de.selsano.bonusapp.models.Address>)[0].geo!!
                    getNextOffice(Location("gps").apply { latitude = geo.latitude!!; longitude = geo.longitude!! })
                }
            }
        })

        // Agencies are loaded once per fragment instance. A recreated view reuses the list already
        // in mOffices.
        if (mOffices.size == 0) {
            loadAgencies()
        }
    }

    /* LISTENERS */

    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    /* GENERIC METHODS */

    private fun openDetails(office: Agency) {
        mParent?.openOfficeDetails(office)
        PiwikUtils.event(requireContext(), "filialen", "details")
    }

    /**
     * Has three outcomes. With neither GPS nor network enabled, a dialog offers the location
     * settings and nothing retries afterwards. Without the fine location permission, a request is
     * made and onRequestPermissionsResult continues. Otherwise getCurrentLocation runs. The flag
     * is set first, so a later fix is accepted whichever path is taken.
     */
    private fun checkLocation() {
        val gps = LocationUtils.instance.isGPSEnabled(requireContext())
        val network = LocationUtils.instance.isNetworkEnabled(requireContext())
        mUseCurrentLocation = true
        if (!gps && !network) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(requireContext().resources.getString(R.string.gps_network_not_enabled))
            builder.setPositiveButton(requireContext().resources.getString(R.string.open_location_settings)) { dialog, which ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                requireActivity().startActivity(intent)
            }
            builder.show()
        } else if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        } else {
            getCurrentLocation()
        }
    }

    private fun getCurrentLocation() {
        // The progress view is hidden again only in the Places callbacks: on success, or on an
        // ApiException failure.
        binding.searchOfficeProgress.visibility = View.VISIBLE

        // Use fields to define the data types to return.
        val placeFields = listOf(com.google.android.libraries.places.api.model.Place.Field.ID, com.google.android.libraries.places.api.model.Place.Field.NAME, com.google.android.libraries.places.api.model.Place.Field.LAT_LNG)

        // Use the builder to create a FindCurrentPlaceRequest.
        val request = FindCurrentPlaceRequest.builder(placeFields).build()

        // Call findCurrentPlace and handle the response (first check that the user has granted permission).
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, mLocationListener!!)
            // GPS updates with no minimum time or distance were just registered, so the listener
            // and this Places request race for the first fix.
            val task = mPlacesClient?.findCurrentPlace(request);
            task?.addOnSuccessListener { response ->
                if (response.placeLikelihoods.size > 0) {
                    val place = response.placeLikelihoods[0].place
                    val location = Location("gps")
                    location.latitude = place.latLng!!.latitude
                    location.longitude = place.latLng!!.longitude
                    // Checks the flag again, because the GPS listener may already have handled a
                    // fix. The progress view is hidden either way.
                    if (mUseCurrentLocation) {
                        mUseCurrentLocation = false
                        stopLocationUpdates()
                        getNextOffice(location)
                    }
                    Log.i("selsano-BonusApp", "Place found: " + place.name)
                }
                else
                {
                    showNoPlaceFound()
                }
                binding.searchOfficeProgress.visibility = View.GONE
            }?.addOnFailureListener {
                // Only ApiException failures hide the progress view and show the message.
                exception -> if (exception is ApiException) {
                    Log.e("selsano-BonusApp", "Place not found: " + exception.message)
                    binding.searchOfficeProgress.visibility = View.GONE
                    showNoPlaceFound()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Continues only when the permission was granted. A denial ends the flow silently.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation()
        }
    }

    /* PLACE */

    private fun showNoPlaceFound() {
        try {
            // context is null once the fragment is detached, so the toast call is guarded.
            Toast.makeText(context, "Der Ort konnte nicht ermittelt werden", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* HELPER */

    private fun getNextOffice(location: Location) {
        // Computes the distance from the given point to each office in metres, cut to an Int;
        // 1534.7 m becomes 1534. An office whose image URL gives no usable coordinates is placed
        // at 0,0 and so sorts far away.
        var latLng: List<Double>
        for (i in 0 until mOffices.size) {
            val officeLocation = Location("gps")
            latLng = getLatLngByGoogleImage(mOffices[i])
            mOffices[i].lat = latLng[0]
            mOffices[i].lng = latLng[1]
            officeLocation.latitude = mOffices[i].lat!!
            officeLocation.longitude = mOffices[i].lng!!
            val distance = location.distanceTo(officeLocation);
            mOffices[i].distance = distance.toInt();
        }
        // Sorts by ascending distance, and a missing distance counts as 0.
        mOffices.sortWith(Comparator { p1, p2 ->
            if ((p1.distance ?: 0) < (p2.distance ?: 0)) {
                -1
            } else if ((p1.distance ?: 0) == (p2.distance ?: 0)) {
                0
            } else {
                1
            }
        })

        // Opens the nearest office. If the agencies never loaded, nothing opens.
        if (mOffices.size > 0) {
            openDetails(mOffices.first())
        }

        // hide keyboard
        val currentFocus = requireActivity().currentFocus
        // Hides the keyboard only when some view has focus, since the window token comes from that
        // view.
        if (currentFocus != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    // Reads the coordinates from the "center=" parameter of the agency's map image URL; falls back to 0,0
    private fun getLatLngByGoogleImage(agency: Agency): List<Double> {
        var latlng: String? = null
        if (agency.googleImage != null) {
            // Takes the text between "center=" and "&zoom=". For "...center=48.1,11.5&zoom=14"
            // this gives "48.1,11.5". If either marker is missing, latlng stays null.
            val start = agency.googleImage!!.indexOf("center=")
            val end = agency.googleImage!!.indexOf("&zoom=")
            // The second check makes sure the end marker comes after "center=", so the substring
            // range is never negative.
            if (start >= 0 && end >= start + 7) {
                latlng = agency.googleImage!!.substring(start + 7, end)
            }
        }
        var latlngResult: List<String>? = null
        if (latlng != null) {
            // "48.1,11.5" splits into ["48.1", "11.5"].
            latlngResult = latlng.split(",")
        }
        val result: MutableList<Double> = mutableListOf(0.0, 0.0)
        // Needs exactly two non-empty parts. Otherwise the 0,0 default is returned.
        if (latlngResult != null
            && latlngResult.size == 2
            && latlngResult[0].isNotEmpty()
            && latlngResult[1].isNotEmpty()) {
            result.clear()
            result.add(latlngResult[0].toDouble())
            result.add(latlngResult[1].toDouble())
        }
        return result
    }

    /**
     * Starts reverse geocoding of the GPS fix. The answer comes back to mResultReceiver's
     * "address" branch.
     */
    private fun fetchAddressByLocation(location: Location) {
        try {
            val intent = Intent(context, FetchAddressIntentService::class.java)
            intent.putExtra("de.selsano.bonusapp.android.locationaddress.RECEIVER", mResultReceiver)
            intent.putExtra("de.selsano.bonusapp.android.locationaddress.LOCATION_DATA_EXTRA", location)
            requireContext().startService(intent)
        } catch (e: Exception) {
            Log.e("selsano-BonusApp", "error:" + e.message)
        }
    }

    private fun fetchLocationByPlaceId(placeId: String) {
        val placeFields = listOf(com.google.android.libraries.places.api.model.Place.Field.ID, com.google.android.libraries.places.api.model.Place.Field.NAME, com.google.android.libraries.places.api.model.Place.Field.LAT_LNG)

        // LAT_LNG is among the requested fields, and the success callback relies on that when it
        // reads place.latLng with !!.
        val request = FetchPlaceRequest.builder(placeId, placeFields).build()
        val task = mPlacesClient?.fetchPlace(request)
        task?.addOnSuccessListener { response ->
            val place = response.place

            val location = Location("gps")
            location.latitude = place.latLng!!.latitude
            location.longitude = place.latLng!!.longitude
            getNextOffice(location)
            Log.i("selsano-BonusApp", "Place found: " + place.name)
        }?.addOnFailureListener { exception ->
            if (exception is ApiException) {
                Log.e("selsano-BonusApp", "Place not found: " + exception.message)
            }
        }
    }

    /* API */

    private fun onSearchSucceed(result: ArrayList<Agency>?) {
        // mOffices is a val, so its contents are replaced rather than the list itself.
        mOffices.clear()
        mOffices.addAll(result!!)
    }

    private fun loadAgencies() {
        // On failure only a toast is shown, and mOffices stays as it was. If it was empty, later
        // searches open nothing.
        APIClient.getInstance().getAgencyList(requireContext(), object : APICallback<ArrayList<Agency>> {
            override fun success(result: ArrayList<Agency>?) {
                onSearchSucceed(result)
            }

            override fun failed(
                cause: Throwable?,
                errorCode: Int?,
                errorCodeStr: String?,
                vararg refIds: String
            ) {
                try {
                    Toast.makeText(context, R.string.error_search_agency, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Log.e("selsano-BonusApp", "error:" + e.message)
                }

            }
        })
    }

    /* LIFECYCLE */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the field on every resume also fires onTextChanged, which schedules an
        // autocomplete query for the empty text.
        binding.searchOfficeSearchField.setText("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the GPS listener together with the view, so no fix is handled after the view is
        // gone.
        stopLocationUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting the looper drops any debounced query that has not run yet.
        mHandlerThread?.quit()
    }

    private fun stopLocationUpdates() {
        // Does nothing when the listener was never created. When the fragment is detached, context
        // is null and the safe calls skip the removal.
        val listener = mLocationListener ?: return
        (context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(listener)
    }
}
