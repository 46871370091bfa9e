/*
 * Binds the nav_user_profile layout, whose root is a LinearLayout. The inflate overloads expand it
 * and call bind, which finds five children in order: the profile button, button container, email
 * text, icon and status container. If any of them is missing, bind throws, naming the first absent
 * ID. The sixth field, navHeaderProfileContainer, is not looked up: it is the root itself. It is
 * cast after all five checks pass, so getRoot() and that field return the same view.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class NavUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button headerProfileButton;

  @NonNull
  public final RelativeLayout headerProfileButtonContainer;

  @NonNull
  public final TextView headerProfileEmail;

  @NonNull
  public final ImageView headerProfileIcon;

  @NonNull
  public final LinearLayout headerProfileStatusContainer;

  /**
   * Always the same object as rootView. bind fills it by casting the root, so changes made through
   * either reference affect one view.
   */
  @NonNull
  public final LinearLayout navHeaderProfileContainer;

  private NavUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull Button headerProfileButton, @NonNull RelativeLayout headerProfileButtonContainer,
      @NonNull TextView headerProfileEmail, @NonNull ImageView headerProfileIcon,
      @NonNull LinearLayout headerProfileStatusContainer,
      @NonNull LinearLayout navHeaderProfileContainer) {
    this.rootView = rootView;
    this.headerProfileButton = headerProfileButton;
    this.headerProfileButtonContainer = headerProfileButtonContainer;
    this.headerProfileEmail = headerProfileEmail;
    this.headerProfileIcon = headerProfileIcon;
    this.headerProfileStatusContainer = headerProfileStatusContainer;
    this.navHeaderProfileContainer = navHeaderProfileContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. The view is added to
    // parent only when attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.nav_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavUserProfileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching and breaks at the first null. The error path therefore
    // reports exactly one ID, the earliest missing one in the order button, button container,
    // email, icon, status container. For example, with the email and icon both absent, only
    // R.id.headerProfileEmail is named.
    missingId: {
      id = R.id.headerProfileButton;
      Button headerProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (headerProfileButton == null) {
        break missingId;
      }

      id = R.id.headerProfileButtonContainer;
      RelativeLayout headerProfileButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerProfileButtonContainer == null) {
        break missingId;
      }

      id = R.id.headerProfileEmail;
      TextView headerProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (headerProfileEmail == null) {
        break missingId;
      }

      id = R.id.headerProfileIcon;
      ImageView headerProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerProfileIcon == null) {
        break missingId;
      }

      id = R.id.headerProfileStatusContainer;
      LinearLayout headerProfileStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerProfileStatusContainer == null) {
        break missingId;
      }

      // The root is reused here rather than searched for. Because this cast follows the five
      // lookups, a missing child produces the named error before a non-LinearLayout root could
      // throw ClassCastException.
      LinearLayout navHeaderProfileContainer = (LinearLayout) rootView;

      // rootView is passed twice, once as the root and once through navHeaderProfileContainer, so
      // the two constructor arguments are one object.
      return new NavUserProfileBinding((LinearLayout) rootView, headerProfileButton,
          headerProfileButtonContainer, headerProfileEmail, headerProfileIcon,
          headerProfileStatusContainer, navHeaderProfileContainer);
    }
    // id still holds the ID of the failed lookup, because every break comes right after the
    // assignment it tests.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
