/*
 * Binds the list_item_sub_measure_scene_inactive layout, whose root is a ConstraintLayout. The
 * inflate overloads expand the layout and pass the root to bind. bind takes the root itself as
 * measureListItem, then finds the counter TextView and the sub-measures LinearLayoutCompat, and
 * throws naming the first one absent. The field names and types match
 * ListItemSubMeasureSceneActiveBinding, but no shared type beyond ViewBinding links them, so each
 * layout needs its own binding instance.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemSubMeasureSceneInactiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind reuses the root instead of searching its
   * children for this ID.
   */
  @NonNull
  public final ConstraintLayout measureListItem;

  @NonNull
  public final TextView measureListItemCounter;

  @NonNull
  public final LinearLayoutCompat measureListItemSubMeasures;

  private ListItemSubMeasureSceneInactiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout measureListItem, @NonNull TextView measureListItemCounter,
      @NonNull LinearLayoutCompat measureListItemSubMeasures) {
    this.rootView = rootView;
    this.measureListItem = measureListItem;
    this.measureListItemCounter = measureListItemCounter;
    this.measureListItemSubMeasures = measureListItemSubMeasures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubMeasureSceneInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubMeasureSceneInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the new view detached while still using parent for
    // layout parameters. It is added to parent only when attachToParent is true. The one-argument
    // overload passes null and false.
    View root = inflater.inflate(R.layout.list_item_sub_measure_scene_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubMeasureSceneInactiveBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is done for the root. A root of another type throws ClassCastException at this
      // cast, not the missing-view exception.
      ConstraintLayout measureListItem = (ConstraintLayout) rootView;

      // Order matters only for the error message: counter is checked first, so it is the ID named
      // if both children are missing.
      id = R.id.measureListItemCounter;
      TextView measureListItemCounter = ViewBindings.findChildViewById(rootView, id);
      if (measureListItemCounter == null) {
        break missingId;
      }

      id = R.id.measureListItemSubMeasures;
      LinearLayoutCompat measureListItemSubMeasures = ViewBindings.findChildViewById(rootView, id);
      if (measureListItemSubMeasures == null) {
        break missingId;
      }

      return new ListItemSubMeasureSceneInactiveBinding((ConstraintLayout) rootView,
          measureListItem, measureListItemCounter, measureListItemSubMeasures);
    }
    // Because every break follows the assignment of id that it checks, the ID reported is exactly
    // the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
