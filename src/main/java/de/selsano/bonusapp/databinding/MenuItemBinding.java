/*
 * Binds the menu_item layout. The inflate overloads expand it, and bind finds four children under
 * the LinearLayout root: the counter text, icon image, lock image and title text. bind checks the
 * IDs in that fixed order and stops at the first one it cannot find, throwing with that ID's
 * resource name. A binding is built only when all four are present, and it keeps the references
 * unchanged from then on.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuItemCounter;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final ImageView menuItemLock;

  @NonNull
  public final TextView menuItemTitle;

  private MenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView menuItemCounter,
      @NonNull ImageView menuItemIcon, @NonNull ImageView menuItemLock,
      @NonNull TextView menuItemTitle) {
    this.rootView = rootView;
    this.menuItemCounter = menuItemCounter;
    this.menuItemIcon = menuItemIcon;
    this.menuItemLock = menuItemLock;
    this.menuItemTitle = menuItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. addView then attaches it only when attachToParent is true. The one-argument overload
    // passes null and false.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup below sets id first and breaks on null. The error path therefore reports the
    // earliest missing view in the order counter, icon, lock, title. For example, with both icon
    // and title missing, only R.id.menuItemIcon appears in the message.
    missingId: {
      id = R.id.menuItemCounter;
      TextView menuItemCounter = ViewBindings.findChildViewById(rootView, id);
      if (menuItemCounter == null) {
        break missingId;
      }

      id = R.id.menuItemIcon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menuItemLock;
      ImageView menuItemLock = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLock == null) {
        break missingId;
      }

      id = R.id.menuItemTitle;
      TextView menuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups succeed, so missing children are
      // reported ahead of a wrong root type.
      return new MenuItemBinding((LinearLayout) rootView, menuItemCounter, menuItemIcon,
          menuItemLock, menuItemTitle);
    }
    // Reached only by a break, when id holds the ID of the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
