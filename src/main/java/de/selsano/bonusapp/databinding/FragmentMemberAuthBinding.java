/*
 * Binds the member-auth screen's RelativeLayout root and its send and cancel buttons to typed
 * fields. Both inflate overloads delegate to bind, which checks the two buttons and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class FragmentMemberAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind casts the root for this field rather than looking it up by id.
   */
  @NonNull
  public final RelativeLayout contentMemberAuth;

  @NonNull
  public final Button memberAuthCancelButton;

  @NonNull
  public final Button memberAuthSendButton;

  /**
   * Both buttons share a type, so swapping them in the call in bind would compile but wire cancel
   * and send backwards.
   */
  private FragmentMemberAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentMemberAuth, @NonNull Button memberAuthCancelButton,
      @NonNull Button memberAuthSendButton) {
    this.rootView = rootView;
    this.contentMemberAuth = contentMemberAuth;
    this.memberAuthCancelButton = memberAuthCancelButton;
    this.memberAuthSendButton = memberAuthSendButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_member_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberAuthBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // Cast up front, so a root that is not a RelativeLayout throws ClassCastException before
      // either button is searched.
      RelativeLayout contentMemberAuth = (RelativeLayout) rootView;

      id = R.id.memberAuthCancelButton;
      Button memberAuthCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (memberAuthCancelButton == null) {
        break missingId;
      }

      id = R.id.memberAuthSendButton;
      Button memberAuthSendButton = ViewBindings.findChildViewById(rootView, id);
      if (memberAuthSendButton == null) {
        break missingId;
      }

      return new FragmentMemberAuthBinding((RelativeLayout) rootView, contentMemberAuth,
          memberAuthCancelButton, memberAuthSendButton);
    }
    // id is memberAuthSendButton only if the cancel button was found and the send button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
