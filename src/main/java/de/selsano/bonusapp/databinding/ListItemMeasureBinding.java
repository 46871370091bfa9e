/*
 * Binds the measure list row, whose root is a ConstraintLayout that is also exposed as
 * measureListItem, plus description and title TextViews. bind casts the root first, then looks up
 * the description and the title in that order, and constructs the binding only when both exist.
 * The first missing one ends the labelled block and is reported by resource name in a
 * NullPointerException.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemMeasureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, giving public access to the root under its own field.
   */
  @NonNull
  public final ConstraintLayout measureListItem;

  @NonNull
  public final TextView measureListItemDescription;

  @NonNull
  public final TextView measureListItemTitle;

  private ListItemMeasureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout measureListItem,
      @NonNull TextView measureListItemDescription, @NonNull TextView measureListItemTitle) {
    this.rootView = rootView;
    this.measureListItem = measureListItem;
    this.measureListItemDescription = measureListItemDescription;
    this.measureListItemTitle = measureListItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView step below; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeasureBinding bind(@NonNull View rootView) {
    // The root layout itself is the measureListItem view.
    ConstraintLayout measureListItem = (ConstraintLayout) rootView;

    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The root cast above runs before any lookup, so a root of another type throws
    // ClassCastException before any missing children are checked.
    missingId: {
      id = R.id.measureListItemDescription;
      TextView measureListItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (measureListItemDescription == null) {
        break missingId;
      }

      // Reached only if the description was found; a missing title leaves id set to the title's id
      // for the message.
      id = R.id.measureListItemTitle;
      TextView measureListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (measureListItemTitle == null) {
        break missingId;
      }

      return new ListItemMeasureBinding((ConstraintLayout) rootView, measureListItem,
          measureListItemDescription, measureListItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
