/*
 * Shows one office's details from an Agency passed in the fragment arguments under "data".
 * onCreate stores it in mOffice, and onViewCreated fills the text views, wires the route button
 * and asks the embedded map for its GoogleMap asynchronously. onMapReady later centers the map on
 * the office and adds a marker. Every step reads mOffice, and fillDetails and startRoute
 * dereference it with !!, so they require the "data" argument to have been supplied. onDestroy
 * removes the child map fragment.
 */
package de.selsano.bonusapp.fragments.office

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import de.selsano.bonusapp.R
import de.selsano.bonusapp.databinding.FragmentOfficeDetailsBinding
import de.selsano.bonusapp.models.Agency
import de.selsano.sharedlib.utils.PiwikUtils

/**
 * Shows details (split up in information and a map) of an office
 */
class OfficeDetailsFragment : Fragment(), OnMapReadyCallback {

    private lateinit var binding: FragmentOfficeDetailsBinding

    private var mMapFragment: SupportMapFragment? = null
    private var mMap: GoogleMap? = null
    private var mOffice: Agency? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the key, mOffice stays null and fillDetails throws on its first !! access.
        if (requireArguments().containsKey("data")) {
            mOffice = requireArguments().getSerializable("data") as Agency
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_office_details, container, false)
        binding = FragmentOfficeDetailsBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMapFragment =
                childFragmentManager.findFragmentById(R.id.officeDetailsMap) as SupportMapFragment
        // The callback runs after fillDetails has already filled the views, so onMapReady checks
        // mOffice again on its own.
        mMapFragment?.getMapAsync(this)

        binding.officeDetailsRouteButton.setOnClickListener { startRoute() }

        fillDetails()
    }

    private fun startRoute() {
        val street = mOffice!!.addressStreet
        val zip = mOffice!!.addressZip
        val city = mOffice!!.addressCity
        // For example, street "Main 1", zip 12345 and city "Berlin" give "Main 1, 12345 Berlin".
        // This text is appended to the URL after "dir//" without further encoding.
        val encodedAddress = "$street, $zip $city"

        val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.de/maps/dir//$encodedAddress"))
        startActivity(intent)

        // The tracking event is sent only after the browser or maps intent has been started.
        PiwikUtils.event(requireContext(), "filialen", "route")
    }

    override fun onMapReady(map: GoogleMap) {
        mMap = map

        mMap?.uiSettings?.isMyLocationButtonEnabled = false

        // Only lat is null-checked, so the lines below assume lng is non-null whenever lat is set.
        if (mOffice == null || mOffice!!.lat == null) {
            return
        }
        val lat = mOffice!!.lat!!.toDouble()
        val lng = mOffice!!.lng!!.toDouble()
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 12f)
        mMap?.animateCamera(update)

        mMap?.addMarker(
                MarkerOptions()
                        .title(mOffice!!.name)
                        .snippet(mOffice!!.addressStreet)
                        .position(LatLng(lat, mOffice!!.lng!!.toDouble()))
        )
    }

    private fun fillDetails() {
        binding.officeDetailsName.text = mOffice!!.name
        binding.officeDetailsStreet.text = mOffice!!.addressStreet
        // Zip and city are joined with one space, for example "12345 Berlin".
        binding.officeDetailsCity.text = mOffice!!.addressZip.toString() + " " + mOffice!!.addressCity
        // Each contact value is passed as the format argument of its own string resource.
        binding.officeDetailsPhone.text = getString(R.string.agency_details_phone, mOffice!!.contactPhone)
        binding.officeDetailsFax.text = getString(R.string.agency_details_fax, mOffice!!.contactFax)
        binding.officeDetailsEmail.text = getString(R.string.agency_details_email, mOffice!!.contactEmail)
        binding.officeDetailsBusinessHours.text = mOffice!!.businessHours
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from looking up or removing the map fragment is caught and printed, so
        // destruction continues.
        try {
            val fragment = childFragmentManager.findFragmentById(R.id.officeDetailsMap)
            if (fragment != null) {
                val ft = childFragmentManager.beginTransaction()
                ft.remove(fragment)
                ft.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
