/*
 * Binds the list-group row layout for invoice types, a LinearLayout whose one required child is
 * the group title TextView. Both inflate overloads produce the view and pass it to bind. bind is
 * the only path to the private constructor and fails fast when the title is missing.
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

public final class ListGroupInvoiceTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in every constructed binding, since bind throws before construction if the lookup
   * returns null.
   */
  @NonNull
  public final TextView submitInvoiceChooseExpandableListGroupTitle;

  private ListGroupInvoiceTypesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView submitInvoiceChooseExpandableListGroupTitle) {
    this.rootView = rootView;
    this.submitInvoiceChooseExpandableListGroupTitle = submitInvoiceChooseExpandableListGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupInvoiceTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupInvoiceTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens below only when requested, and parent must
    // then not be null.
    View root = inflater.inflate(R.layout.list_group_invoice_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupInvoiceTypesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.submitInvoiceChooseExpandableListGroupTitle;
      // A null result here means the supplied view lacks this child, which is turned into a named
      // exception below.
      TextView submitInvoiceChooseExpandableListGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceChooseExpandableListGroupTitle == null) {
        break missingId;
      }

      return new ListGroupInvoiceTypesBinding((LinearLayout) rootView,
          submitInvoiceChooseExpandableListGroupTitle);
    }
    // id is the last one assigned in the block, which is the id of the title lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
