/*
 * Binds the care-provider list row, a LinearLayout with TextViews for address, name and practice
 * name. bind looks these up in the order address, name, practice name and creates the binding only
 * if all three are present. On the first missing view it leaves the labelled block and throws with
 * that view's resource name, so a row with two missing views reports only the earlier one. inflate
 * inflates the layout and always goes through bind.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemCareProviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three TextView fields is assigned once in the constructor and is non-null in any
   * binding returned by bind.
   */
  @NonNull
  public final TextView careProviderListItemAddress;

  @NonNull
  public final TextView careProviderListItemName;

  @NonNull
  public final TextView careProviderListItemPracticeName;

  private ListItemCareProviderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView careProviderListItemAddress, @NonNull TextView careProviderListItemName,
      @NonNull TextView careProviderListItemPracticeName) {
    this.rootView = rootView;
    this.careProviderListItemAddress = careProviderListItemAddress;
    this.careProviderListItemName = careProviderListItemName;
    this.careProviderListItemPracticeName = careProviderListItemPracticeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCareProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCareProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView step below does it instead when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_care_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCareProviderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.careProviderListItemAddress;
      TextView careProviderListItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (careProviderListItemAddress == null) {
        break missingId;
      }

      id = R.id.careProviderListItemName;
      TextView careProviderListItemName = ViewBindings.findChildViewById(rootView, id);
      if (careProviderListItemName == null) {
        break missingId;
      }

      // Example: if both the name and practice-name views are absent, the break at the name lookup
      // ends the block, so id names the name view and this lookup is skipped.
      id = R.id.careProviderListItemPracticeName;
      TextView careProviderListItemPracticeName = ViewBindings.findChildViewById(rootView, id);
      if (careProviderListItemPracticeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ListItemCareProviderBinding((LinearLayout) rootView, careProviderListItemAddress,
          careProviderListItemName, careProviderListItemPracticeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
