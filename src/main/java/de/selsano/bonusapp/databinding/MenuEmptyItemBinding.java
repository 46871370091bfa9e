/*
 * Wraps the menu_empty_item layout, whose LinearLayout root has no child fields. The inflate
 * overloads expand the layout and call bind, which only rejects null and casts the root. getRoot
 * is the only thing callers get back.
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

public final class MenuEmptyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MenuEmptyItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters, and the view is added to it only when attachToParent
    // is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.menu_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuEmptyItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check gives a
    // NullPointerException with the message "rootView" instead of a failure at a later point.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child IDs are checked. A root that is not a LinearLayout throws ClassCastException here.
    return new MenuEmptyItemBinding((LinearLayout) rootView);
  }
}
