/*
 * Binds an office detail screen to typed final fields: a scrolling root with name, street, city,
 * phone, fax, email and business-hours labels, a route button and one RelativeLayout container.
 * Both inflate overloads end in bind, which resolves the nine required children in a fixed order
 * and builds the instance only when none is missing. The first absent id aborts bind with a
 * NullPointerException that names it, so callers never get a binding with null views.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentOfficeDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The root ScrollView itself under a second name; bind passes the same object for this field and
   * rootView.
   */
  @NonNull
  public final ScrollView contentAgencyDetails;

  /**
   * Required like the rest: the layout must hold a RelativeLayout under this id, or bind throws.
   */
  @NonNull
  public final RelativeLayout documentUploadButtonTakePictureButtonContainer;

  @NonNull
  public final TextView officeDetailsBusinessHours;

  @NonNull
  public final TextView officeDetailsCity;

  @NonNull
  public final TextView officeDetailsEmail;

  @NonNull
  public final TextView officeDetailsFax;

  @NonNull
  public final TextView officeDetailsName;

  @NonNull
  public final TextView officeDetailsPhone;

  @NonNull
  public final Button officeDetailsRouteButton;

  @NonNull
  public final TextView officeDetailsStreet;

  /**
   * Seven of these parameters are TextViews, so an argument swap in bind would compile yet show,
   * say, the fax text in the phone field.
   */
  private FragmentOfficeDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView contentAgencyDetails,
      @NonNull RelativeLayout documentUploadButtonTakePictureButtonContainer,
      @NonNull TextView officeDetailsBusinessHours, @NonNull TextView officeDetailsCity,
      @NonNull TextView officeDetailsEmail, @NonNull TextView officeDetailsFax,
      @NonNull TextView officeDetailsName, @NonNull TextView officeDetailsPhone,
      @NonNull Button officeDetailsRouteButton, @NonNull TextView officeDetailsStreet) {
    this.rootView = rootView;
    this.contentAgencyDetails = contentAgencyDetails;
    this.documentUploadButtonTakePictureButtonContainer = documentUploadButtonTakePictureButtonContainer;
    this.officeDetailsBusinessHours = officeDetailsBusinessHours;
    this.officeDetailsCity = officeDetailsCity;
    this.officeDetailsEmail = officeDetailsEmail;
    this.officeDetailsFax = officeDetailsFax;
    this.officeDetailsName = officeDetailsName;
    this.officeDetailsPhone = officeDetailsPhone;
    this.officeDetailsRouteButton = officeDetailsRouteButton;
    this.officeDetailsStreet = officeDetailsStreet;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the inflated root and lets parent provide only layout
    // params. attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_office_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfficeDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // A root that is not a ScrollView throws ClassCastException here, ahead of every child
      // lookup.
      ScrollView contentAgencyDetails = (ScrollView) rootView;

      // Checks run top to bottom and stop at the first null. For example, with officeDetailsFax
      // and officeDetailsPhone both missing, the message names officeDetailsFax.
      id = R.id.documentUploadButtonTakePictureButtonContainer;
      RelativeLayout documentUploadButtonTakePictureButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentUploadButtonTakePictureButtonContainer == null) {
        break missingId;
      }

      id = R.id.officeDetailsBusinessHours;
      // The TextView type is inferred from this variable, so a view of another type under this id
      // throws ClassCastException instead of failing the null check.
      TextView officeDetailsBusinessHours = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsBusinessHours == null) {
        break missingId;
      }

      id = R.id.officeDetailsCity;
      TextView officeDetailsCity = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsCity == null) {
        break missingId;
      }

      id = R.id.officeDetailsEmail;
      TextView officeDetailsEmail = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsEmail == null) {
        break missingId;
      }

      id = R.id.officeDetailsFax;
      TextView officeDetailsFax = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsFax == null) {
        break missingId;
      }

      id = R.id.officeDetailsName;
      TextView officeDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsName == null) {
        break missingId;
      }

      id = R.id.officeDetailsPhone;
      TextView officeDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsPhone == null) {
        break missingId;
      }

      id = R.id.officeDetailsRouteButton;
      Button officeDetailsRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsRouteButton == null) {
        break missingId;
      }

      id = R.id.officeDetailsStreet;
      TextView officeDetailsStreet = ViewBindings.findChildViewById(rootView, id);
      if (officeDetailsStreet == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views.
      return new FragmentOfficeDetailsBinding((ScrollView) rootView, contentAgencyDetails,
          documentUploadButtonTakePictureButtonContainer, officeDetailsBusinessHours,
          officeDetailsCity, officeDetailsEmail, officeDetailsFax, officeDetailsName,
          officeDetailsPhone, officeDetailsRouteButton, officeDetailsStreet);
    }
    // Turns the failing numeric id into its full resource name for the message. If these resources
    // do not know the id, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
