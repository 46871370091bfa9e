/*
 * Binds the list_item_search_office layout to typed fields: both inflate overloads expand the
 * layout and pass the root to bind, which finds the address and name text views by ID under the
 * LinearLayout root. bind checks the two IDs in a fixed order and throws on the first one it
 * cannot find, so a binding that is returned always holds both views. After construction the
 * object only hands out these references and never reassigns them.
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

/**
 * The private constructor leaves bind as the only way to get an instance, so the ID checks always
 * run first.
 */
public final class ListItemSearchOfficeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchOfficeListItemAddress;

  @NonNull
  public final TextView searchOfficeListItemName;

  private ListItemSearchOfficeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchOfficeListItemAddress, @NonNull TextView searchOfficeListItemName) {
    this.rootView = rootView;
    this.searchOfficeListItemAddress = searchOfficeListItemAddress;
    this.searchOfficeListItemName = searchOfficeListItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchOfficeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchOfficeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build the layout
    // parameters from the layout's own attributes. The view is added to parent only through
    // addView when attachToParent is true. The one-argument overload passes null and false, so no
    // parent is involved.
    View root = inflater.inflate(R.layout.list_item_search_office, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchOfficeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break leaves this labeled block early, skips the return, and reaches the error path
    // below with id still set to the view that was not found. For example, if the address view is
    // absent, id stays R.id.searchOfficeListItemAddress and the name lookup never runs.
    missingId: {
      id = R.id.searchOfficeListItemAddress;
      TextView searchOfficeListItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (searchOfficeListItemAddress == null) {
        break missingId;
      }

      id = R.id.searchOfficeListItemName;
      TextView searchOfficeListItemName = ViewBindings.findChildViewById(rootView, id);
      if (searchOfficeListItemName == null) {
        break missingId;
      }

      return new ListItemSearchOfficeBinding((LinearLayout) rootView, searchOfficeListItemAddress,
          searchOfficeListItemName);
    }
    // getResourceName turns the int ID into its package:type/entry form, so the message names the
    // layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
