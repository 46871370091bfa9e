/*
 * Ties the views of the fragment_baby_bonus_conducted_date layout to typed final fields. The root
 * of that layout is a ConstraintLayout holding buttons, text views and one date EditText. Both
 * inflate overloads end in bind. bind looks up each required child by id, then either builds the
 * holder through the private constructor or throws with the name of the first id it could not
 * find. Callers reach the views through the public fields and the whole tree through getRoot, and
 * no field changes after construction.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentBabyBonusConductedDateBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so a layout whose root has another type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button babyBonusConductedDateButtonNext;

  @NonNull
  public final TextView babyBonusConductedDateDateTitle;

  @NonNull
  public final TextView babyBonusConductedDateDescription;

  @NonNull
  public final Button babyBonusConductedDateImportButton;

  @NonNull
  public final Button babyBonusConductedDatePhotoButton;

  @NonNull
  public final TextView babyBonusConductedDateSubMeasureTitle;

  @NonNull
  public final TextView babyBonusConductedDateTitle;

  @NonNull
  public final EditText conductedDateDate;

  /**
   * Private, so every instance comes from bind, which has already checked that all eight views
   * exist.
   */
  private FragmentBabyBonusConductedDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button babyBonusConductedDateButtonNext,
      @NonNull TextView babyBonusConductedDateDateTitle,
      @NonNull TextView babyBonusConductedDateDescription,
      @NonNull Button babyBonusConductedDateImportButton,
      @NonNull Button babyBonusConductedDatePhotoButton,
      @NonNull TextView babyBonusConductedDateSubMeasureTitle,
      @NonNull TextView babyBonusConductedDateTitle, @NonNull EditText conductedDateDate) {
    this.rootView = rootView;
    this.babyBonusConductedDateButtonNext = babyBonusConductedDateButtonNext;
    this.babyBonusConductedDateDateTitle = babyBonusConductedDateDateTitle;
    this.babyBonusConductedDateDescription = babyBonusConductedDateDescription;
    this.babyBonusConductedDateImportButton = babyBonusConductedDateImportButton;
    this.babyBonusConductedDatePhotoButton = babyBonusConductedDatePhotoButton;
    this.babyBonusConductedDateSubMeasureTitle = babyBonusConductedDateSubMeasureTitle;
    this.babyBonusConductedDateTitle = babyBonusConductedDateTitle;
    this.conductedDateDate = conductedDateDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentBabyBonusConductedDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusConductedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only supplies layout params, and the
    // call then returns the layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_conducted_date, parent, false);
    // Attaching is done here by hand, so passing true requires a non-null parent because addView
    // is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBabyBonusConductedDateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The label names this block and is separate from the String of the same name below, because
    // Java keeps labels and variable names in different namespaces.
    missingId: {
      id = R.id.babyBonusConductedDateButtonNext;
      Button babyBonusConductedDateButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDateButtonNext == null) {
        break missingId;
      }

      id = R.id.babyBonusConductedDateDateTitle;
      TextView babyBonusConductedDateDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDateDateTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusConductedDateDescription;
      TextView babyBonusConductedDateDescription = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDateDescription == null) {
        break missingId;
      }

      id = R.id.babyBonusConductedDateImportButton;
      Button babyBonusConductedDateImportButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDateImportButton == null) {
        break missingId;
      }

      id = R.id.babyBonusConductedDatePhotoButton;
      Button babyBonusConductedDatePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDatePhotoButton == null) {
        break missingId;
      }

      id = R.id.babyBonusConductedDateSubMeasureTitle;
      TextView babyBonusConductedDateSubMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDateSubMeasureTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusConductedDateTitle;
      TextView babyBonusConductedDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusConductedDateTitle == null) {
        break missingId;
      }

      id = R.id.conductedDateDate;
      EditText conductedDateDate = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateDate == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view, so every @NonNull field receives a
      // real object.
      return new FragmentBabyBonusConductedDateBinding((ConstraintLayout) rootView,
          babyBonusConductedDateButtonNext, babyBonusConductedDateDateTitle,
          babyBonusConductedDateDescription, babyBonusConductedDateImportButton,
          babyBonusConductedDatePhotoButton, babyBonusConductedDateSubMeasureTitle,
          babyBonusConductedDateTitle, conductedDateDate);
    }
    // id still holds the lookup that failed. For example, if the description text view is absent,
    // the first two lookups pass, id stays at R.id.babyBonusConductedDateDescription, and the
    // message ends with that id's name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout that lacks a view is caught before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
