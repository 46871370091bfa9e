/*
 * Binds the three buttons of the choose-auth layout, found by id, and its root RelativeLayout,
 * which is held both as rootView and as contentChooseAuth. inflate inflates
 * R.layout.fragment_choose_auth, attaches it on request and calls bind. bind returns a binding
 * only when all three buttons exist and otherwise throws with the missing id's name.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentChooseAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button chooseAuthCancelButton;

  @NonNull
  public final Button chooseAuthLoginButton;

  @NonNull
  public final Button chooseAuthRegisterButton;

  /**
   * Same object as rootView; bind assigns it from the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout contentChooseAuth;

  private FragmentChooseAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull Button chooseAuthCancelButton, @NonNull Button chooseAuthLoginButton,
      @NonNull Button chooseAuthRegisterButton, @NonNull RelativeLayout contentChooseAuth) {
    this.rootView = rootView;
    this.chooseAuthCancelButton = chooseAuthCancelButton;
    this.chooseAuthLoginButton = chooseAuthLoginButton;
    this.chooseAuthRegisterButton = chooseAuthRegisterButton;
    this.contentChooseAuth = contentChooseAuth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is left to addView.
    View root = inflater.inflate(R.layout.fragment_choose_auth, parent, false);
    // true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseAuthBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below with its id.
    int id;
    missingId: {
      // The order sets the reported id: if both the login and register buttons are absent, the
      // login button is named.
      id = R.id.chooseAuthCancelButton;
      Button chooseAuthCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseAuthCancelButton == null) {
        break missingId;
      }

      id = R.id.chooseAuthLoginButton;
      Button chooseAuthLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseAuthLoginButton == null) {
        break missingId;
      }

      id = R.id.chooseAuthRegisterButton;
      Button chooseAuthRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseAuthRegisterButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; no id is checked
      // for it.
      RelativeLayout contentChooseAuth = (RelativeLayout) rootView;

      return new FragmentChooseAuthBinding((RelativeLayout) rootView, chooseAuthCancelButton,
          chooseAuthLoginButton, chooseAuthRegisterButton, contentChooseAuth);
    }
    // getResourceName yields the package:id/entry form of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
