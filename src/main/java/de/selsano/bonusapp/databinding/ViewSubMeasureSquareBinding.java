/*
 * Binds the sub-measure square layout, whose RelativeLayout root is the only view it exposes, so
 * bind just checks for null and casts.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.selsano.bonusapp.R;

@SuppressWarnings("all")
public final class ViewSubMeasureSquareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewSubMeasureSquareBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubMeasureSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubMeasureSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the choice to attach with the caller; a true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.view_sub_measure_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubMeasureSquareBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a RelativeLayout throws ClassCastException here.
    return new ViewSubMeasureSquareBinding((RelativeLayout) rootView);
  }
}
