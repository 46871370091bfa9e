/*
 * Binds the list_item_sub_measure_scene_active layout, whose root is a ConstraintLayout. The
 * inflate overloads expand the layout and pass the root to bind. bind takes the root itself as
 * measureListItem, then finds the counter TextView and the sub-measures LinearLayoutCompat, and
 * throws naming the first one it cannot find. Its fields match
 * ListItemSubMeasureSceneInactiveBinding, but the two types share only ViewBinding, so code that
 * holds one cannot be given the other.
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

public final class ListItemSubMeasureSceneActiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView. bind casts the root rather than looking up a child, so getRoot() and
   * this field are one object.
   */
  @NonNull
  public final ConstraintLayout measureListItem;

  @NonNull
  public final TextView measureListItemCounter;

  @NonNull
  public final LinearLayoutCompat measureListItemSubMeasures;

  private ListItemSubMeasureSceneActiveBinding(@NonNull ConstraintLayout rootView,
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
  public static ListItemSubMeasureSceneActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubMeasureSceneActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout parameters. Attaching happens
    // through addView and only when attachToParent is true. The one-argument overload passes null
    // and false, so no parent is used.
    View root = inflater.inflate(R.layout.list_item_sub_measure_scene_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubMeasureSceneActiveBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is taken without a lookup, so a wrong root type throws ClassCastException here,
      // before any missing-ID check can run.
      ConstraintLayout measureListItem = (ConstraintLayout) rootView;

      // Lookups run counter first, then sub-measures. When both are absent, the message reports
      // measureListItemCounter, because the block is left at the first null.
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

      return new ListItemSubMeasureSceneActiveBinding((ConstraintLayout) rootView, measureListItem,
          measureListItemCounter, measureListItemSubMeasures);
    }
    // id still holds the ID of the failed lookup, because every break happens right after the
    // assignment it checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
