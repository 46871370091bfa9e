/*
 * Binds the views of the baby bonus measure list layout to typed, final fields so callers reach
 * them without repeated id lookups. The one-argument inflate forwards to the three-argument one.
 * That one inflates R.layout.fragment_baby_bonus_measure_list, attaches the result when asked and
 * hands the root to bind. bind resolves each of the twelve child views by id and calls the private
 * constructor only after all are found, so every instance holds non-null views. getRoot exposes
 * the NestedScrollView at the top of the layout.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.selsano.bonusapp.R;

/**
 * Instances come only from bind, since the constructor is private, and all fields are final, so
 * the view references never change after binding.
 */
public final class FragmentBabyBonusMeasureListBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to NestedScrollView; it is kept private and reached
   * through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button babyBonusChildEditDataButton;

  @NonNull
  public final TextView babyBonusChildHasNoInsuranceNumber;

  @NonNull
  public final TextView babyBonusEditChildTitle;

  @NonNull
  public final LinearLayout babyBonusListConductedMeasuresByChild;

  @NonNull
  public final TextView babyBonusListConductedMeasuresByChildHeader;

  @NonNull
  public final LinearLayout babyBonusListConductedMeasuresByMother;

  @NonNull
  public final TextView babyBonusListConductedMeasuresByMotherHeader;

  @NonNull
  public final LinearLayout babyBonusListOpenMeasures;

  @NonNull
  public final TextView babyBonusListOpenMeasuresHeader;

  @NonNull
  public final LinearLayout babyBonusListSubmittedMeasures;

  @NonNull
  public final TextView babyBonusListSubmittedMeasuresHeader;

  @NonNull
  public final TabLayout babyBonusMeasureListTabs;

  private FragmentBabyBonusMeasureListBinding(@NonNull NestedScrollView rootView,
      @NonNull Button babyBonusChildEditDataButton,
      @NonNull TextView babyBonusChildHasNoInsuranceNumber,
      @NonNull TextView babyBonusEditChildTitle,
      @NonNull LinearLayout babyBonusListConductedMeasuresByChild,
      @NonNull TextView babyBonusListConductedMeasuresByChildHeader,
      @NonNull LinearLayout babyBonusListConductedMeasuresByMother,
      @NonNull TextView babyBonusListConductedMeasuresByMotherHeader,
      @NonNull LinearLayout babyBonusListOpenMeasures,
      @NonNull TextView babyBonusListOpenMeasuresHeader,
      @NonNull LinearLayout babyBonusListSubmittedMeasures,
      @NonNull TextView babyBonusListSubmittedMeasuresHeader,
      @NonNull TabLayout babyBonusMeasureListTabs) {
    this.rootView = rootView;
    this.babyBonusChildEditDataButton = babyBonusChildEditDataButton;
    this.babyBonusChildHasNoInsuranceNumber = babyBonusChildHasNoInsuranceNumber;
    this.babyBonusEditChildTitle = babyBonusEditChildTitle;
    this.babyBonusListConductedMeasuresByChild = babyBonusListConductedMeasuresByChild;
    this.babyBonusListConductedMeasuresByChildHeader = babyBonusListConductedMeasuresByChildHeader;
    this.babyBonusListConductedMeasuresByMother = babyBonusListConductedMeasuresByMother;
    this.babyBonusListConductedMeasuresByMotherHeader = babyBonusListConductedMeasuresByMotherHeader;
    this.babyBonusListOpenMeasures = babyBonusListOpenMeasures;
    this.babyBonusListOpenMeasuresHeader = babyBonusListOpenMeasuresHeader;
    this.babyBonusListSubmittedMeasures = babyBonusListSubmittedMeasures;
    this.babyBonusListSubmittedMeasuresHeader = babyBonusListSubmittedMeasuresHeader;
    this.babyBonusMeasureListTabs = babyBonusMeasureListTabs;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusMeasureListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusMeasureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params here; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_measure_list, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException, so callers
    // that attach must pass the container.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every id, so inflating a layout that lacks one of them throws instead of
    // returning a partial binding.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twelve ids and whose top view is a NestedScrollView,
   * including a view inflated elsewhere.
   */
  @NonNull
  public static FragmentBabyBonusMeasureListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below with its id.
    int id;
    missingId: {
      id = R.id.babyBonusChildEditDataButton;
      // findChildViewById searches the descendants of rootView and yields null when none carries
      // the id; lookups run in field order, so with several views absent only the first one is
      // reported.
      Button babyBonusChildEditDataButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusChildEditDataButton == null) {
        break missingId;
      }

      id = R.id.babyBonusChildHasNoInsuranceNumber;
      TextView babyBonusChildHasNoInsuranceNumber = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusChildHasNoInsuranceNumber == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildTitle;
      TextView babyBonusEditChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusListConductedMeasuresByChild;
      LinearLayout babyBonusListConductedMeasuresByChild = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListConductedMeasuresByChild == null) {
        break missingId;
      }

      id = R.id.babyBonusListConductedMeasuresByChildHeader;
      TextView babyBonusListConductedMeasuresByChildHeader = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListConductedMeasuresByChildHeader == null) {
        break missingId;
      }

      id = R.id.babyBonusListConductedMeasuresByMother;
      LinearLayout babyBonusListConductedMeasuresByMother = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListConductedMeasuresByMother == null) {
        break missingId;
      }

      id = R.id.babyBonusListConductedMeasuresByMotherHeader;
      TextView babyBonusListConductedMeasuresByMotherHeader = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListConductedMeasuresByMotherHeader == null) {
        break missingId;
      }

      id = R.id.babyBonusListOpenMeasures;
      LinearLayout babyBonusListOpenMeasures = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListOpenMeasures == null) {
        break missingId;
      }

      id = R.id.babyBonusListOpenMeasuresHeader;
      TextView babyBonusListOpenMeasuresHeader = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListOpenMeasuresHeader == null) {
        break missingId;
      }

      id = R.id.babyBonusListSubmittedMeasures;
      LinearLayout babyBonusListSubmittedMeasures = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListSubmittedMeasures == null) {
        break missingId;
      }

      id = R.id.babyBonusListSubmittedMeasuresHeader;
      TextView babyBonusListSubmittedMeasuresHeader = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListSubmittedMeasuresHeader == null) {
        break missingId;
      }

      id = R.id.babyBonusMeasureListTabs;
      TabLayout babyBonusMeasureListTabs = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusMeasureListTabs == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast still throws ClassCastException if
      // the top view is not a NestedScrollView, even though every child was found.
      return new FragmentBabyBonusMeasureListBinding((NestedScrollView) rootView,
          babyBonusChildEditDataButton, babyBonusChildHasNoInsuranceNumber,
          babyBonusEditChildTitle, babyBonusListConductedMeasuresByChild,
          babyBonusListConductedMeasuresByChildHeader, babyBonusListConductedMeasuresByMother,
          babyBonusListConductedMeasuresByMotherHeader, babyBonusListOpenMeasures,
          babyBonusListOpenMeasuresHeader, babyBonusListSubmittedMeasures,
          babyBonusListSubmittedMeasuresHeader, babyBonusMeasureListTabs);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/entry, so
    // the message points at the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
