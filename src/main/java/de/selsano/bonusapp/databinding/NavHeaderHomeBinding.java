/*
 * Binds the nav_header_home layout. The inflate overloads expand it, and bind finds the header
 * background image, subtitle and title under the RelativeLayout root. The checks run in that
 * order, and the first missing ID ends the search with a NullPointerException naming it. A binding
 * is therefore only created when all three views exist.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class NavHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuHeaderBGImage;

  @NonNull
  public final TextView menuSubtitle;

  @NonNull
  public final TextView menuTitle;

  private NavHeaderHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView menuHeaderBGImage, @NonNull TextView menuSubtitle,
      @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuHeaderBGImage = menuHeaderBGImage;
    this.menuSubtitle = menuSubtitle;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, because attachToRoot is false. The view is added
    // to parent only when attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.nav_header_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderHomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break from this block skips the constructor and goes to the error path with id naming the
    // failed view. For example, if the subtitle is absent, the title is never looked up, and the
    // message names R.id.menuSubtitle.
    missingId: {
      id = R.id.menuHeaderBGImage;
      ImageView menuHeaderBGImage = ViewBindings.findChildViewById(rootView, id);
      if (menuHeaderBGImage == null) {
        break missingId;
      }

      id = R.id.menuSubtitle;
      TextView menuSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSubtitle == null) {
        break missingId;
      }

      id = R.id.menuTitle;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout comes after all lookups, so a missing child is reported
      // before a wrong root type could throw ClassCastException.
      return new NavHeaderHomeBinding((RelativeLayout) rootView, menuHeaderBGImage, menuSubtitle,
          menuTitle);
    }
    // getResourceName turns the ID into package:type/entry text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
