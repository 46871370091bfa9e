/*
 * Binds the login screen's view tree to typed final fields: email and password inputs, login,
 * cancel and forgot-password buttons, a progress bar, a privacy link, and two toggle rows with
 * their icons. Both inflate overloads funnel into bind. bind resolves each required child once in
 * a fixed order and only then builds the instance through the private constructor. A layout
 * missing any of those ids makes bind throw a NullPointerException naming the first absent id, so
 * a returned binding never holds a null view.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import de.selsano.bonusapp.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, not a child: bind passes the same RelativeLayout for both this field and
   * rootView.
   */
  @NonNull
  public final RelativeLayout contentLogin;

  @NonNull
  public final ProgressBar loginAuthProgress;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button loginCancelButton;

  @NonNull
  public final TextView loginDataProtectionLink;

  /**
   * The toggle rows are bound as RelativeLayout containers with separate ImageView icons. The
   * layout must use those types or subclasses under these ids, or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout loginDataProtectionYesRadioButton;

  @NonNull
  public final ImageView loginDataProtectionYesRadioIcon;

  @NonNull
  public final EditText loginEmail;

  @NonNull
  public final Button loginForgetPasswordButton;

  /**
   * The only input typed as TextInputEditText; loginEmail stays a plain EditText.
   */
  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final RelativeLayout loginSaveCredentialsYesRadioButton;

  @NonNull
  public final ImageView loginSaveCredentialsYesRadioIcon;

  /**
   * Only bind calls this, after all null checks. Several parameters share a type (three Buttons,
   * two toggle-row RelativeLayouts, two ImageView icons), so swapped arguments would still compile
   * but bind the wrong views.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLogin, @NonNull ProgressBar loginAuthProgress,
      @NonNull Button loginButton, @NonNull Button loginCancelButton,
      @NonNull TextView loginDataProtectionLink,
      @NonNull RelativeLayout loginDataProtectionYesRadioButton,
      @NonNull ImageView loginDataProtectionYesRadioIcon, @NonNull EditText loginEmail,
      @NonNull Button loginForgetPasswordButton, @NonNull TextInputEditText loginPassword,
      @NonNull RelativeLayout loginSaveCredentialsYesRadioButton,
      @NonNull ImageView loginSaveCredentialsYesRadioIcon) {
    this.rootView = rootView;
    this.contentLogin = contentLogin;
    this.loginAuthProgress = loginAuthProgress;
    this.loginButton = loginButton;
    this.loginCancelButton = loginCancelButton;
    this.loginDataProtectionLink = loginDataProtectionLink;
    this.loginDataProtectionYesRadioButton = loginDataProtectionYesRadioButton;
    this.loginDataProtectionYesRadioIcon = loginDataProtectionYesRadioIcon;
    this.loginEmail = loginEmail;
    this.loginForgetPasswordButton = loginForgetPasswordButton;
    this.loginPassword = loginPassword;
    this.loginSaveCredentialsYesRadioButton = loginSaveCredentialsYesRadioButton;
    this.loginSaveCredentialsYesRadioIcon = loginSaveCredentialsYesRadioIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the inflated root and parent only lends layout
    // params. The manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // Casting first means a root that is not a RelativeLayout throws ClassCastException before
      // any child is checked.
      RelativeLayout contentLogin = (RelativeLayout) rootView;

      // Lookups run in the order of this block. With both loginEmail and loginPassword missing,
      // the message names loginEmail because its check comes first.
      id = R.id.loginAuthProgress;
      ProgressBar loginAuthProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginAuthProgress == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginCancelButton;
      Button loginCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (loginCancelButton == null) {
        break missingId;
      }

      id = R.id.loginDataProtectionLink;
      TextView loginDataProtectionLink = ViewBindings.findChildViewById(rootView, id);
      if (loginDataProtectionLink == null) {
        break missingId;
      }

      id = R.id.loginDataProtectionYesRadioButton;
      RelativeLayout loginDataProtectionYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (loginDataProtectionYesRadioButton == null) {
        break missingId;
      }

      id = R.id.loginDataProtectionYesRadioIcon;
      ImageView loginDataProtectionYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginDataProtectionYesRadioIcon == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginForgetPasswordButton;
      Button loginForgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (loginForgetPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      // The return type is inferred from this variable, so a plain EditText under this id throws
      // ClassCastException on assignment instead of reaching the null check.
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginSaveCredentialsYesRadioButton;
      RelativeLayout loginSaveCredentialsYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSaveCredentialsYesRadioButton == null) {
        break missingId;
      }

      id = R.id.loginSaveCredentialsYesRadioIcon;
      ImageView loginSaveCredentialsYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginSaveCredentialsYesRadioIcon == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views.
      return new FragmentLoginBinding((RelativeLayout) rootView, contentLogin, loginAuthProgress,
          loginButton, loginCancelButton, loginDataProtectionLink, loginDataProtectionYesRadioButton,
          loginDataProtectionYesRadioIcon, loginEmail, loginForgetPasswordButton, loginPassword,
          loginSaveCredentialsYesRadioButton, loginSaveCredentialsYesRadioIcon);
    }
    // Converts the failing id to its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
