/*
 * Binds the list_item_sub_measure layout, whose root is a ConstraintLayout. The inflate overloads
 * expand the layout and hand the root to bind. bind takes the root itself as measureListItem, then
 * finds the scene-root FrameLayout and the title TextView in that order, and throws naming the
 * first ID it cannot find. The resulting binding holds four references, and two of them are the
 * same view.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemSubMeasureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child with this ID, so
   * this field and getRoot() always return one view.
   */
  @NonNull
  public final ConstraintLayout measureListItem;

  @NonNull
  public final FrameLayout measureListItemSubMeasuresSceneRoot;

  @NonNull
  public final TextView measureListItemTitle;

  private ListItemSubMeasureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout measureListItem,
      @NonNull FrameLayout measureListItemSubMeasuresSceneRoot,
      @NonNull TextView measureListItemTitle) {
    this.rootView = rootView;
    this.measureListItem = measureListItem;
    this.measureListItemSubMeasuresSceneRoot = measureListItemSubMeasuresSceneRoot;
    this.measureListItemTitle = measureListItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and parent only supplies layout parameters. It is
    // added to parent only when attachToParent is true, and the one-argument overload passes null
    // and false.
    View root = inflater.inflate(R.layout.list_item_sub_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubMeasureBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is used directly, with no lookup. Only the two children below can trigger the
      // missing-view error. A root that is not a ConstraintLayout fails here with
      // ClassCastException before either ID is checked.
      ConstraintLayout measureListItem = (ConstraintLayout) rootView;

      // The checks run in declaration order: if both children are missing, only
      // measureListItemSubMeasuresSceneRoot is reported.
      id = R.id.measureListItemSubMeasuresSceneRoot;
      FrameLayout measureListItemSubMeasuresSceneRoot = ViewBindings.findChildViewById(rootView, id);
      if (measureListItemSubMeasuresSceneRoot == null) {
        break missingId;
      }

      id = R.id.measureListItemTitle;
      TextView measureListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (measureListItemTitle == null) {
        break missingId;
      }

      return new ListItemSubMeasureBinding((ConstraintLayout) rootView, measureListItem,
          measureListItemSubMeasuresSceneRoot, measureListItemTitle);
    }
    // Reached only through a break, so id names the one child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
