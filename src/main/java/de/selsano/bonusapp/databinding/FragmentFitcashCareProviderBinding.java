/*
 * Binds the fragment_fitcash_care_provider layout, a ScrollView root holding fifteen required
 * views. These are two EditTexts, four Buttons, four TextViews, and one each of
 * AutoCompleteTextView, Spinner, LinearLayout, RelativeLayout and ImageView. inflate creates the
 * tree from the layout resource and calls bind. bind looks up each id under the root in a fixed
 * order and builds the holder only when every view is present. Unlike the root in other layouts
 * here, this root has no field beyond rootView.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

/**
 * Every field except rootView maps one-to-one to an id that bind looks up. Changing the layout
 * means changing the fields, the constructor and bind together.
 */
public final class FragmentFitcashCareProviderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText careProviderDate;

  @NonNull
  public final Button careProviderImportButton;

  @NonNull
  public final TextView careProviderLocationDescription;

  /**
   * This is a RelativeLayout that groups the icon and text bound just below, so it offers no
   * checked state of its own.
   */
  @NonNull
  public final RelativeLayout careProviderLocationRadioButton;

  @NonNull
  public final ImageView careProviderLocationRadioButtonIcon;

  @NonNull
  public final TextView careProviderLocationRadioButtonText;

  @NonNull
  public final TextView careProviderMeasureDescription;

  @NonNull
  public final TextView careProviderMeasureTitle;

  @NonNull
  public final Button careProviderNextButton;

  /**
   * An AutoCompleteTextView shows suggestions only once an adapter is set, and bind sets none.
   */
  @NonNull
  public final AutoCompleteTextView careProviderProvider;

  @NonNull
  public final Button careProviderSignatureButton;

  @NonNull
  public final Button careProviderTakePhotoButton;

  @NonNull
  public final LinearLayout careProviderVaccinationHeader;

  /**
   * bind attaches no adapter, so the spinner shows no entries until one is set.
   */
  @NonNull
  public final Spinner careProviderVaccinationSpinner;

  @NonNull
  public final EditText careProviderZIP;

  /**
   * Argument order must match bind's call exactly. Several neighbours share a type (Buttons,
   * TextViews, EditTexts), so a swapped pair would still compile and store the wrong view in a
   * field.
   */
  private FragmentFitcashCareProviderBinding(@NonNull ScrollView rootView,
      @NonNull EditText careProviderDate, @NonNull Button careProviderImportButton,
      @NonNull TextView careProviderLocationDescription,
      @NonNull RelativeLayout careProviderLocationRadioButton,
      @NonNull ImageView careProviderLocationRadioButtonIcon,
      @NonNull TextView careProviderLocationRadioButtonText,
      @NonNull TextView careProviderMeasureDescription, @NonNull TextView careProviderMeasureTitle,
      @NonNull Button careProviderNextButton, @NonNull AutoCompleteTextView careProviderProvider,
      @NonNull Button careProviderSignatureButton, @NonNull Button careProviderTakePhotoButton,
      @NonNull LinearLayout careProviderVaccinationHeader,
      @NonNull Spinner careProviderVaccinationSpinner, @NonNull EditText careProviderZIP) {
    this.rootView = rootView;
    this.careProviderDate = careProviderDate;
    this.careProviderImportButton = careProviderImportButton;
    this.careProviderLocationDescription = careProviderLocationDescription;
    this.careProviderLocationRadioButton = careProviderLocationRadioButton;
    this.careProviderLocationRadioButtonIcon = careProviderLocationRadioButtonIcon;
    this.careProviderLocationRadioButtonText = careProviderLocationRadioButtonText;
    this.careProviderMeasureDescription = careProviderMeasureDescription;
    this.careProviderMeasureTitle = careProviderMeasureTitle;
    this.careProviderNextButton = careProviderNextButton;
    this.careProviderProvider = careProviderProvider;
    this.careProviderSignatureButton = careProviderSignatureButton;
    this.careProviderTakePhotoButton = careProviderTakePhotoButton;
    this.careProviderVaccinationHeader = careProviderVaccinationHeader;
    this.careProviderVaccinationSpinner = careProviderVaccinationSpinner;
    this.careProviderZIP = careProviderZIP;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitcashCareProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashCareProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent even when nothing is attached. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_fitcash_care_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashCareProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Fifteen lookups run in field order, and the first null stops the sequence, so later ids
      // are never searched. For example, with only careProviderZIP missing, fourteen lookups
      // succeed and the fifteenth breaks out.
      id = R.id.careProviderDate;
      EditText careProviderDate = ViewBindings.findChildViewById(rootView, id);
      if (careProviderDate == null) {
        break missingId;
      }

      id = R.id.careProviderImportButton;
      Button careProviderImportButton = ViewBindings.findChildViewById(rootView, id);
      if (careProviderImportButton == null) {
        break missingId;
      }

      id = R.id.careProviderLocationDescription;
      TextView careProviderLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (careProviderLocationDescription == null) {
        break missingId;
      }

      id = R.id.careProviderLocationRadioButton;
      // findChildViewById returns the view typed by the assignment. A view with this id but a
      // different class fails with ClassCastException, not with the missing-view error below.
      RelativeLayout careProviderLocationRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (careProviderLocationRadioButton == null) {
        break missingId;
      }

      id = R.id.careProviderLocationRadioButtonIcon;
      ImageView careProviderLocationRadioButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (careProviderLocationRadioButtonIcon == null) {
        break missingId;
      }

      id = R.id.careProviderLocationRadioButtonText;
      TextView careProviderLocationRadioButtonText = ViewBindings.findChildViewById(rootView, id);
      if (careProviderLocationRadioButtonText == null) {
        break missingId;
      }

      id = R.id.careProviderMeasureDescription;
      TextView careProviderMeasureDescription = ViewBindings.findChildViewById(rootView, id);
      if (careProviderMeasureDescription == null) {
        break missingId;
      }

      id = R.id.careProviderMeasureTitle;
      TextView careProviderMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (careProviderMeasureTitle == null) {
        break missingId;
      }

      id = R.id.careProviderNextButton;
      Button careProviderNextButton = ViewBindings.findChildViewById(rootView, id);
      if (careProviderNextButton == null) {
        break missingId;
      }

      id = R.id.careProviderProvider;
      AutoCompleteTextView careProviderProvider = ViewBindings.findChildViewById(rootView, id);
      if (careProviderProvider == null) {
        break missingId;
      }

      id = R.id.careProviderSignatureButton;
      Button careProviderSignatureButton = ViewBindings.findChildViewById(rootView, id);
      if (careProviderSignatureButton == null) {
        break missingId;
      }

      id = R.id.careProviderTakePhotoButton;
      Button careProviderTakePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (careProviderTakePhotoButton == null) {
        break missingId;
      }

      id = R.id.careProviderVaccinationHeader;
      LinearLayout careProviderVaccinationHeader = ViewBindings.findChildViewById(rootView, id);
      if (careProviderVaccinationHeader == null) {
        break missingId;
      }

      id = R.id.careProviderVaccinationSpinner;
      Spinner careProviderVaccinationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (careProviderVaccinationSpinner == null) {
        break missingId;
      }

      id = R.id.careProviderZIP;
      EditText careProviderZIP = ViewBindings.findChildViewById(rootView, id);
      if (careProviderZIP == null) {
        break missingId;
      }

      // The root is cast only here, after all children were found. A root that is not a ScrollView
      // therefore shows up as ClassCastException only when every child is present.
      return new FragmentFitcashCareProviderBinding((ScrollView) rootView, careProviderDate,
          careProviderImportButton, careProviderLocationDescription,
          careProviderLocationRadioButton, careProviderLocationRadioButtonIcon,
          careProviderLocationRadioButtonText, careProviderMeasureDescription,
          careProviderMeasureTitle, careProviderNextButton, careProviderProvider,
          careProviderSignatureButton, careProviderTakePhotoButton, careProviderVaccinationHeader,
          careProviderVaccinationSpinner, careProviderZIP);
    }
    // id still holds the failed lookup. If the spinner is absent, this yields a name ending in
    // id/careProviderVaccinationSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the missing view can be read from a stack trace
    // without mapping integer ids back to names.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
