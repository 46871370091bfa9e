/*
 * Binds the menu_group_title_item layout: the inflate overloads expand it, and bind finds the one
 * title TextView under the RelativeLayout root. If the title view is missing, bind throws with the
 * resource name of its ID, so a returned binding always holds the title. With only one child, the
 * labeled block has a single exit to the error path.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class MenuGroupTitleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView menuItemGroupTitle;

  private MenuGroupTitleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView menuItemGroupTitle) {
    this.rootView = rootView;
    this.menuItemGroupTitle = menuItemGroupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuGroupTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuGroupTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout parameters. The view joins parent
    // only when attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.menu_group_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuGroupTitleItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // id is set before the lookup so that, after the break below, the error path can name
      // R.id.menuItemGroupTitle.
      id = R.id.menuItemGroupTitle;
      TextView menuItemGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuItemGroupTitle == null) {
        break missingId;
      }

      // The root cast happens only after the child is found, so a missing title is reported before
      // a wrong root type could throw ClassCastException.
      return new MenuGroupTitleItemBinding((RelativeLayout) rootView, menuItemGroupTitle);
    }
    // getResourceName gives the package:type/entry form of the ID, so the message names the view
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
