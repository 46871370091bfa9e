/*
 * Exposes the bonus list screen as typed fields: for each of three measure groups a header, its
 * description and a LinearLayout, plus one more container. Callers use inflate for a fresh view or
 * bind for a view that already exists; both end in bind, which checks ten ids in a fixed order and
 * throws on the first one missing, so no field of a returned object is null.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

/**
 * Binds fragment_fitcash_list: the three measure groups (prevention, precautionary, multiple),
 * each with a header, a header description and a container the rows are added to.
 */
public final class FragmentFitcashListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ScrollView rather than View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The three LinearLayout fields are empty as far as this class goes; nothing here adds children
   * to them.
   */
  @NonNull
  public final LinearLayout bonusListMultipleMeasures;

  @NonNull
  public final TextView bonusListMultipleMeasuresHeader;

  @NonNull
  public final TextView bonusListMultipleMeasuresHeaderDescription;

  @NonNull
  public final LinearLayout bonusListPrecautionaryMeasures;

  @NonNull
  public final TextView bonusListPrecautionaryMeasuresHeader;

  @NonNull
  public final TextView bonusListPrecautionaryMeasuresHeaderDescription;

  @NonNull
  public final LinearLayout bonusListPreventionHealthMeasures;

  @NonNull
  public final TextView bonusListPreventionHealthMeasuresHeader;

  @NonNull
  public final TextView bonusListPreventionHealthMeasuresHeaderDescription;

  /**
   * conductedMeasureDescriptionContainer uses the same R.id name as a field in the overview
   * screen's binding; ids are per name, so both classes look up one shared constant, each within
   * its own layout.
   */
  @NonNull
  public final LinearLayout conductedMeasureDescriptionContainer;

  /**
   * Private: the only caller is bind, after every view has been found.
   */
  private FragmentFitcashListBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout bonusListMultipleMeasures,
      @NonNull TextView bonusListMultipleMeasuresHeader,
      @NonNull TextView bonusListMultipleMeasuresHeaderDescription,
      @NonNull LinearLayout bonusListPrecautionaryMeasures,
      @NonNull TextView bonusListPrecautionaryMeasuresHeader,
      @NonNull TextView bonusListPrecautionaryMeasuresHeaderDescription,
      @NonNull LinearLayout bonusListPreventionHealthMeasures,
      @NonNull TextView bonusListPreventionHealthMeasuresHeader,
      @NonNull TextView bonusListPreventionHealthMeasuresHeaderDescription,
      @NonNull LinearLayout conductedMeasureDescriptionContainer) {
    this.rootView = rootView;
    this.bonusListMultipleMeasures = bonusListMultipleMeasures;
    this.bonusListMultipleMeasuresHeader = bonusListMultipleMeasuresHeader;
    this.bonusListMultipleMeasuresHeaderDescription = bonusListMultipleMeasuresHeaderDescription;
    this.bonusListPrecautionaryMeasures = bonusListPrecautionaryMeasures;
    this.bonusListPrecautionaryMeasuresHeader = bonusListPrecautionaryMeasuresHeader;
    this.bonusListPrecautionaryMeasuresHeaderDescription = bonusListPrecautionaryMeasuresHeaderDescription;
    this.bonusListPreventionHealthMeasures = bonusListPreventionHealthMeasures;
    this.bonusListPreventionHealthMeasuresHeader = bonusListPreventionHealthMeasuresHeader;
    this.bonusListPreventionHealthMeasuresHeaderDescription = bonusListPreventionHealthMeasuresHeaderDescription;
    this.conductedMeasureDescriptionContainer = conductedMeasureDescriptionContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView the caller inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentFitcashListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the call returns its ScrollView root; with attachToRoot
    // true it would return parent, and the cast in bind would not fit.
    View root = inflater.inflate(R.layout.fragment_fitcash_list, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the short inflate passes null together with false, so it
      // never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first missing view ends the block; e.g. with
      // bonusListPrecautionaryMeasures absent, three lookups succeed, id holds that view's id and
      // the remaining six are never attempted.
      id = R.id.bonusListMultipleMeasures;
      // findChildViewById searches the root's children and their subtrees, so nested containers
      // are found without naming their parents.
      LinearLayout bonusListMultipleMeasures = ViewBindings.findChildViewById(rootView, id);
      if (bonusListMultipleMeasures == null) {
        break missingId;
      }

      id = R.id.bonusListMultipleMeasuresHeader;
      TextView bonusListMultipleMeasuresHeader = ViewBindings.findChildViewById(rootView, id);
      if (bonusListMultipleMeasuresHeader == null) {
        break missingId;
      }

      id = R.id.bonusListMultipleMeasuresHeaderDescription;
      TextView bonusListMultipleMeasuresHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (bonusListMultipleMeasuresHeaderDescription == null) {
        break missingId;
      }

      id = R.id.bonusListPrecautionaryMeasures;
      LinearLayout bonusListPrecautionaryMeasures = ViewBindings.findChildViewById(rootView, id);
      if (bonusListPrecautionaryMeasures == null) {
        break missingId;
      }

      id = R.id.bonusListPrecautionaryMeasuresHeader;
      TextView bonusListPrecautionaryMeasuresHeader = ViewBindings.findChildViewById(rootView, id);
      if (bonusListPrecautionaryMeasuresHeader == null) {
        break missingId;
      }

      id = R.id.bonusListPrecautionaryMeasuresHeaderDescription;
      TextView bonusListPrecautionaryMeasuresHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (bonusListPrecautionaryMeasuresHeaderDescription == null) {
        break missingId;
      }

      id = R.id.bonusListPreventionHealthMeasures;
      LinearLayout bonusListPreventionHealthMeasures = ViewBindings.findChildViewById(rootView, id);
      if (bonusListPreventionHealthMeasures == null) {
        break missingId;
      }

      id = R.id.bonusListPreventionHealthMeasuresHeader;
      TextView bonusListPreventionHealthMeasuresHeader = ViewBindings.findChildViewById(rootView, id);
      if (bonusListPreventionHealthMeasuresHeader == null) {
        break missingId;
      }

      id = R.id.bonusListPreventionHealthMeasuresHeaderDescription;
      TextView bonusListPreventionHealthMeasuresHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (bonusListPreventionHealthMeasuresHeaderDescription == null) {
        break missingId;
      }

      // Looked up last, as the tenth id; reaching it means all nine group views were found first.
      id = R.id.conductedMeasureDescriptionContainer;
      LinearLayout conductedMeasureDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (conductedMeasureDescriptionContainer == null) {
        break missingId;
      }

      // The root is cast to ScrollView here; a layout with another root type throws
      // ClassCastException at this point.
      return new FragmentFitcashListBinding((ScrollView) rootView, bonusListMultipleMeasures,
          bonusListMultipleMeasuresHeader, bonusListMultipleMeasuresHeaderDescription,
          bonusListPrecautionaryMeasures, bonusListPrecautionaryMeasuresHeader,
          bonusListPrecautionaryMeasuresHeaderDescription, bonusListPreventionHealthMeasures,
          bonusListPreventionHealthMeasuresHeader,
          bonusListPreventionHealthMeasuresHeaderDescription, conductedMeasureDescriptionContainer);
    }
    // Reached only through a break; getResourceName gives the package, type and entry name of the
    // failing id, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
