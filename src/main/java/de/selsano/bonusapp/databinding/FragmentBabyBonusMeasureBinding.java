/*
 * Ties the fragment_baby_bonus_measure layout, a ConstraintLayout with two buttons and four text
 * views, to typed final fields. Each inflate overload hands the new tree to bind. bind finds the
 * six children by id in a fixed order and builds the holder only when all of them exist. Otherwise
 * it throws with the resource name of the first one missing. Callers use the public fields for the
 * views and getRoot for the tree.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentBabyBonusMeasureBinding implements ViewBinding {
  /**
   * Holds the ConstraintLayout that bind casts from the passed view. A root of another type throws
   * ClassCastException during bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button babyBonusMeasureButtonTypeCareProvider;

  @NonNull
  public final Button babyBonusMeasureButtonTypeImage;

  @NonNull
  public final TextView babyBonusMeasureDescription;

  /**
   * A second, separate description view. Both descriptions are required, and either one missing
   * stops bind.
   */
  @NonNull
  public final TextView babyBonusMeasureDescription2;

  @NonNull
  public final TextView babyBonusMeasureTitle;

  @NonNull
  public final TextView babyBonusSubMeasureTitle;

  private FragmentBabyBonusMeasureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button babyBonusMeasureButtonTypeCareProvider,
      @NonNull Button babyBonusMeasureButtonTypeImage,
      @NonNull TextView babyBonusMeasureDescription,
      @NonNull TextView babyBonusMeasureDescription2, @NonNull TextView babyBonusMeasureTitle,
      @NonNull TextView babyBonusSubMeasureTitle) {
    this.rootView = rootView;
    this.babyBonusMeasureButtonTypeCareProvider = babyBonusMeasureButtonTypeCareProvider;
    this.babyBonusMeasureButtonTypeImage = babyBonusMeasureButtonTypeImage;
    this.babyBonusMeasureDescription = babyBonusMeasureDescription;
    this.babyBonusMeasureDescription2 = babyBonusMeasureDescription2;
    this.babyBonusMeasureTitle = babyBonusMeasureTitle;
    this.babyBonusSubMeasureTitle = babyBonusSubMeasureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root, and a given
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_measure, parent, false);
    // Attaching is done by hand after inflation, so true is valid only with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBabyBonusMeasureBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Checked first, so if this button and later views are all absent, only this id appears in
      // the error.
      id = R.id.babyBonusMeasureButtonTypeCareProvider;
      Button babyBonusMeasureButtonTypeCareProvider = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusMeasureButtonTypeCareProvider == null) {
        break missingId;
      }

      id = R.id.babyBonusMeasureButtonTypeImage;
      Button babyBonusMeasureButtonTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusMeasureButtonTypeImage == null) {
        break missingId;
      }

      id = R.id.babyBonusMeasureDescription;
      TextView babyBonusMeasureDescription = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusMeasureDescription == null) {
        break missingId;
      }

      id = R.id.babyBonusMeasureDescription2;
      TextView babyBonusMeasureDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusMeasureDescription2 == null) {
        break missingId;
      }

      id = R.id.babyBonusMeasureTitle;
      TextView babyBonusMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusMeasureTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusSubMeasureTitle;
      TextView babyBonusSubMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusSubMeasureTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field passed to the constructor
      // refers to a real view.
      return new FragmentBabyBonusMeasureBinding((ConstraintLayout) rootView,
          babyBonusMeasureButtonTypeCareProvider, babyBonusMeasureButtonTypeImage,
          babyBonusMeasureDescription, babyBonusMeasureDescription2, babyBonusMeasureTitle,
          babyBonusSubMeasureTitle);
    }
    // id is left at the lookup that failed. For example, a layout without the second description
    // passes three lookups and then reports R.id.babyBonusMeasureDescription2 as package:id/name
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
