/*
 * Gives typed access to the bonus overview screen: a year label, a measure counter, a progress
 * bar, two LinearLayout containers and three buttons. inflate produces a detached view and hands
 * it to bind, which checks eight ids in field order and throws a NullPointerException naming the
 * first one it cannot find; a binding is built only when all are present.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

/**
 * Binds fragment_fitcash_overview: year, counter, progress, the tile container and the buttons
 * under a ScrollView root.
 */
public final class FragmentFitcashOverviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bonusOverviewCurrentYear;

  @NonNull
  public final LinearLayout bonusOverviewFinishedMeasuresContainer;

  @NonNull
  public final TextView bonusOverviewMeasureCounter;

  /**
   * A ProgressBar only; the values it shows are set by whoever holds this binding, and nothing
   * here touches progress or max.
   */
  @NonNull
  public final ProgressBar bonusOverviewProgress;

  @NonNull
  public final Button bonusOverviewRedeemButton;

  @NonNull
  public final Button bonusOverviewToListButton;

  /**
   * Named as its layout id stands; like the other buttons it gets no listener from this class.
   */
  @NonNull
  public final Button bonusOverviewToPButton;

  /**
   * Shares its id name with the list screen's binding; R.id holds one constant per name, and each
   * bind searches only its own tree.
   */
  @NonNull
  public final LinearLayout conductedMeasureDescriptionContainer;

  private FragmentFitcashOverviewBinding(@NonNull ScrollView rootView,
      @NonNull TextView bonusOverviewCurrentYear,
      @NonNull LinearLayout bonusOverviewFinishedMeasuresContainer,
      @NonNull TextView bonusOverviewMeasureCounter, @NonNull ProgressBar bonusOverviewProgress,
      @NonNull Button bonusOverviewRedeemButton, @NonNull Button bonusOverviewToListButton,
      @NonNull Button bonusOverviewToPButton,
      @NonNull LinearLayout conductedMeasureDescriptionContainer) {
    this.rootView = rootView;
    this.bonusOverviewCurrentYear = bonusOverviewCurrentYear;
    this.bonusOverviewFinishedMeasuresContainer = bonusOverviewFinishedMeasuresContainer;
    this.bonusOverviewMeasureCounter = bonusOverviewMeasureCounter;
    this.bonusOverviewProgress = bonusOverviewProgress;
    this.bonusOverviewRedeemButton = bonusOverviewRedeemButton;
    this.bonusOverviewToListButton = bonusOverviewToListButton;
    this.bonusOverviewToPButton = bonusOverviewToPButton;
    this.conductedMeasureDescriptionContainer = conductedMeasureDescriptionContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitcashOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach, so the view gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the ScrollView itself for bind to cast, with parent used only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_fitcash_overview, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashOverviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each id is stored before its lookup; if e.g. bonusOverviewProgress is missing, three views
      // were found, id holds its id and the break skips the other four lookups.
      id = R.id.bonusOverviewCurrentYear;
      TextView bonusOverviewCurrentYear = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewCurrentYear == null) {
        break missingId;
      }

      id = R.id.bonusOverviewFinishedMeasuresContainer;
      LinearLayout bonusOverviewFinishedMeasuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewFinishedMeasuresContainer == null) {
        break missingId;
      }

      id = R.id.bonusOverviewMeasureCounter;
      TextView bonusOverviewMeasureCounter = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewMeasureCounter == null) {
        break missingId;
      }

      id = R.id.bonusOverviewProgress;
      ProgressBar bonusOverviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewProgress == null) {
        break missingId;
      }

      id = R.id.bonusOverviewRedeemButton;
      Button bonusOverviewRedeemButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewRedeemButton == null) {
        break missingId;
      }

      id = R.id.bonusOverviewToListButton;
      Button bonusOverviewToListButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewToListButton == null) {
        break missingId;
      }

      id = R.id.bonusOverviewToPButton;
      Button bonusOverviewToPButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusOverviewToPButton == null) {
        break missingId;
      }

      // The eighth and last lookup; reaching the return below means all eight views were found.
      id = R.id.conductedMeasureDescriptionContainer;
      LinearLayout conductedMeasureDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (conductedMeasureDescriptionContainer == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed.
      return new FragmentFitcashOverviewBinding((ScrollView) rootView, bonusOverviewCurrentYear,
          bonusOverviewFinishedMeasuresContainer, bonusOverviewMeasureCounter,
          bonusOverviewProgress, bonusOverviewRedeemButton, bonusOverviewToListButton,
          bonusOverviewToPButton, conductedMeasureDescriptionContainer);
    }
    // Only reached via break; getResourceName converts the numeric id into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
