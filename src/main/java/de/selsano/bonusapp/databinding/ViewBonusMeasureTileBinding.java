/*
 * Wraps the view_bonus_measure_tile layout, whose LinearLayout root carries no child fields. The
 * inflate overloads expand the layout and pass it to bind, which rejects null and casts the root.
 * getRoot() returns that root and is the only access this binding offers.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.selsano.bonusapp.R;

public final class ViewBonusMeasureTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewBonusMeasureTileBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBonusMeasureTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBonusMeasureTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout parameters. The view is added to
    // parent only when attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.view_bonus_measure_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBonusMeasureTileBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is caught here and reported with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no children to find, the only run-time check left is this cast, which throws
    // ClassCastException for a root that is not a LinearLayout.
    return new ViewBonusMeasureTileBinding((LinearLayout) rootView);
  }
}
