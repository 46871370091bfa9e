/*
 * Binds the ten child views of the baby bonus overview layout to final fields of matching widget
 * types, including a ProgressBar and four Buttons. inflate(inflater) forwards to inflate(inflater,
 * parent, attachToParent), which inflates R.layout.fragment_baby_bonus_overview, attaches it when
 * asked and passes the root to bind. bind looks up each id in turn and builds an instance only
 * when all of them are found. Otherwise it throws with the name of the first missing id. The root
 * must be a NestedScrollView, which getRoot returns.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

/**
 * The private constructor leaves bind as the only way to get an instance, so no binding exists
 * with a null view.
 */
public final class FragmentBabyBonusOverviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView babyBonusEditChildTitle;

  @NonNull
  public final Button babyBonusOverviewChangeChildrenButton;

  @NonNull
  public final TextView babyBonusOverviewCurrentBabyBonus;

  @NonNull
  public final LinearLayout babyBonusOverviewFinishedMeasuresContainer;

  @NonNull
  public final TextView babyBonusOverviewMeasureCounter;

  @NonNull
  public final ProgressBar babyBonusOverviewProgress;

  @NonNull
  public final Button babyBonusOverviewRedeemButton;

  @NonNull
  public final Button babyBonusOverviewToListButton;

  @NonNull
  public final Button babyBonusOverviewToPButton;

  @NonNull
  public final LinearLayout conductedMeasureDescriptionContainer;

  /**
   * Stores the ten views plus the root as given and does no checks of its own; bind has already
   * verified them.
   */
  private FragmentBabyBonusOverviewBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView babyBonusEditChildTitle,
      @NonNull Button babyBonusOverviewChangeChildrenButton,
      @NonNull TextView babyBonusOverviewCurrentBabyBonus,
      @NonNull LinearLayout babyBonusOverviewFinishedMeasuresContainer,
      @NonNull TextView babyBonusOverviewMeasureCounter,
      @NonNull ProgressBar babyBonusOverviewProgress,
      @NonNull Button babyBonusOverviewRedeemButton, @NonNull Button babyBonusOverviewToListButton,
      @NonNull Button babyBonusOverviewToPButton,
      @NonNull LinearLayout conductedMeasureDescriptionContainer) {
    this.rootView = rootView;
    this.babyBonusEditChildTitle = babyBonusEditChildTitle;
    this.babyBonusOverviewChangeChildrenButton = babyBonusOverviewChangeChildrenButton;
    this.babyBonusOverviewCurrentBabyBonus = babyBonusOverviewCurrentBabyBonus;
    this.babyBonusOverviewFinishedMeasuresContainer = babyBonusOverviewFinishedMeasuresContainer;
    this.babyBonusOverviewMeasureCounter = babyBonusOverviewMeasureCounter;
    this.babyBonusOverviewProgress = babyBonusOverviewProgress;
    this.babyBonusOverviewRedeemButton = babyBonusOverviewRedeemButton;
    this.babyBonusOverviewToListButton = babyBonusOverviewToListButton;
    this.babyBonusOverviewToPButton = babyBonusOverviewToPButton;
    this.conductedMeasureDescriptionContainer = conductedMeasureDescriptionContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachment, if any,
    // happens through addView below.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_overview, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from this layout, or any view tree with the same ids and a
   * NestedScrollView on top.
   */
  @NonNull
  public static FragmentBabyBonusOverviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below with its id.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so id always reflects the current lookup and,
      // after a break, the view that was missing.
      id = R.id.babyBonusEditChildTitle;
      TextView babyBonusEditChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewChangeChildrenButton;
      Button babyBonusOverviewChangeChildrenButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewChangeChildrenButton == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewCurrentBabyBonus;
      TextView babyBonusOverviewCurrentBabyBonus = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewCurrentBabyBonus == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewFinishedMeasuresContainer;
      LinearLayout babyBonusOverviewFinishedMeasuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewFinishedMeasuresContainer == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewMeasureCounter;
      TextView babyBonusOverviewMeasureCounter = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewMeasureCounter == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewProgress;
      ProgressBar babyBonusOverviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewProgress == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewRedeemButton;
      Button babyBonusOverviewRedeemButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewRedeemButton == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewToListButton;
      Button babyBonusOverviewToListButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewToListButton == null) {
        break missingId;
      }

      id = R.id.babyBonusOverviewToPButton;
      Button babyBonusOverviewToPButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusOverviewToPButton == null) {
        break missingId;
      }

      id = R.id.conductedMeasureDescriptionContainer;
      // Checked last, so if this container alone is absent, the error names it only after the nine
      // earlier views were found.
      LinearLayout conductedMeasureDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (conductedMeasureDescriptionContainer == null) {
        break missingId;
      }

      // The cast to NestedScrollView is not guarded like the ids; a different top view type fails
      // with ClassCastException.
      return new FragmentBabyBonusOverviewBinding((NestedScrollView) rootView,
          babyBonusEditChildTitle, babyBonusOverviewChangeChildrenButton,
          babyBonusOverviewCurrentBabyBonus, babyBonusOverviewFinishedMeasuresContainer,
          babyBonusOverviewMeasureCounter, babyBonusOverviewProgress,
          babyBonusOverviewRedeemButton, babyBonusOverviewToListButton,
          babyBonusOverviewToPButton, conductedMeasureDescriptionContainer);
    }
    // Converts the int id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
