/*
 * Wraps the forgot-password screen's view tree so callers reach its inputs, buttons, progress bar
 * and consent row through typed final fields instead of repeated id lookups. Both inflate
 * overloads end in bind, which checks every required child once and only then calls the private
 * constructor. A returned binding therefore never holds a null view. A layout lacking any expected
 * id fails inside bind with a NullPointerException naming that id, not later at first use.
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

public final class FragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, not a separate child: bind casts rootView for this field instead of
   * searching by id, so it and the private rootView are one object.
   */
  @NonNull
  public final RelativeLayout contentForgetPassword;

  @NonNull
  public final EditText forgetPasswordAccountNumber;

  @NonNull
  public final ProgressBar forgetPasswordAuthProgress;

  @NonNull
  public final Button forgetPasswordCancelButton;

  @NonNull
  public final TextView forgetPasswordDataProtectionLink;

  /**
   * Held as a RelativeLayout, so the layout must declare this id on a RelativeLayout or a subclass
   * of it. Any other widget type under this id makes bind throw ClassCastException at its
   * assignment.
   */
  @NonNull
  public final RelativeLayout forgetPasswordDataProtectionYesRadioButton;

  @NonNull
  public final ImageView forgetPasswordDataProtectionYesRadioIcon;

  @NonNull
  public final EditText forgetPasswordDateOfBirth;

  @NonNull
  public final EditText forgetPasswordEmail;

  /**
   * Typed as the Material TextInputEditText, unlike the account number, date of birth and email
   * inputs, which are plain EditTexts; bind demands that exact type or a subclass for this id.
   */
  @NonNull
  public final TextInputEditText forgetPasswordPassword;

  @NonNull
  public final TextInputEditText forgetPasswordPasswordConfirm;

  @NonNull
  public final Button forgetPasswordTakePasswordButton;

  /**
   * Only bind calls this, after its null checks. Several neighbouring parameters share a type
   * (date of birth and email, password and confirmation), so swapped arguments in that call would
   * still compile but wire the wrong views.
   */
  private FragmentForgetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentForgetPassword,
      @NonNull EditText forgetPasswordAccountNumber,
      @NonNull ProgressBar forgetPasswordAuthProgress, @NonNull Button forgetPasswordCancelButton,
      @NonNull TextView forgetPasswordDataProtectionLink,
      @NonNull RelativeLayout forgetPasswordDataProtectionYesRadioButton,
      @NonNull ImageView forgetPasswordDataProtectionYesRadioIcon,
      @NonNull EditText forgetPasswordDateOfBirth, @NonNull EditText forgetPasswordEmail,
      @NonNull TextInputEditText forgetPasswordPassword,
      @NonNull TextInputEditText forgetPasswordPasswordConfirm,
      @NonNull Button forgetPasswordTakePasswordButton) {
    this.rootView = rootView;
    this.contentForgetPassword = contentForgetPassword;
    this.forgetPasswordAccountNumber = forgetPasswordAccountNumber;
    this.forgetPasswordAuthProgress = forgetPasswordAuthProgress;
    this.forgetPasswordCancelButton = forgetPasswordCancelButton;
    this.forgetPasswordDataProtectionLink = forgetPasswordDataProtectionLink;
    this.forgetPasswordDataProtectionYesRadioButton = forgetPasswordDataProtectionYesRadioButton;
    this.forgetPasswordDataProtectionYesRadioIcon = forgetPasswordDataProtectionYesRadioIcon;
    this.forgetPasswordDateOfBirth = forgetPasswordDateOfBirth;
    this.forgetPasswordEmail = forgetPasswordEmail;
    this.forgetPasswordPassword = forgetPasswordPassword;
    this.forgetPasswordPasswordConfirm = forgetPasswordPasswordConfirm;
    this.forgetPasswordTakePasswordButton = forgetPasswordTakePasswordButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build the root's layout params and returns
    // the inflated root itself. Attaching is done by hand below, and with attachToParent true that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // Casting first means a root that is not a RelativeLayout throws ClassCastException here,
      // before any child id is checked.
      RelativeLayout contentForgetPassword = (RelativeLayout) rootView;

      // Checks run in this fixed order and stop at the first null. For example, with both
      // forgetPasswordEmail and forgetPasswordPassword absent, only the email id is reported.
      id = R.id.forgetPasswordAccountNumber;
      // findChildViewById takes its return type from this variable. A view found under this id but
      // not of type EditText therefore fails with ClassCastException here, not with the
      // NullPointerException below.
      EditText forgetPasswordAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordAccountNumber == null) {
        break missingId;
      }

      id = R.id.forgetPasswordAuthProgress;
      ProgressBar forgetPasswordAuthProgress = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordAuthProgress == null) {
        break missingId;
      }

      id = R.id.forgetPasswordCancelButton;
      Button forgetPasswordCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordCancelButton == null) {
        break missingId;
      }

      id = R.id.forgetPasswordDataProtectionLink;
      TextView forgetPasswordDataProtectionLink = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordDataProtectionLink == null) {
        break missingId;
      }

      id = R.id.forgetPasswordDataProtectionYesRadioButton;
      RelativeLayout forgetPasswordDataProtectionYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordDataProtectionYesRadioButton == null) {
        break missingId;
      }

      id = R.id.forgetPasswordDataProtectionYesRadioIcon;
      ImageView forgetPasswordDataProtectionYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordDataProtectionYesRadioIcon == null) {
        break missingId;
      }

      id = R.id.forgetPasswordDateOfBirth;
      EditText forgetPasswordDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordDateOfBirth == null) {
        break missingId;
      }

      id = R.id.forgetPasswordEmail;
      EditText forgetPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordEmail == null) {
        break missingId;
      }

      id = R.id.forgetPasswordPassword;
      TextInputEditText forgetPasswordPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordPassword == null) {
        break missingId;
      }

      id = R.id.forgetPasswordPasswordConfirm;
      TextInputEditText forgetPasswordPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.forgetPasswordTakePasswordButton;
      Button forgetPasswordTakePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordTakePasswordButton == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups returned views, so every field of the new
      // binding is non-null.
      return new FragmentForgetPasswordBinding((RelativeLayout) rootView, contentForgetPassword,
          forgetPasswordAccountNumber, forgetPasswordAuthProgress, forgetPasswordCancelButton,
          forgetPasswordDataProtectionLink, forgetPasswordDataProtectionYesRadioButton,
          forgetPasswordDataProtectionYesRadioIcon, forgetPasswordDateOfBirth, forgetPasswordEmail,
          forgetPasswordPassword, forgetPasswordPasswordConfirm, forgetPasswordTakePasswordButton);
    }
    // Turns the numeric id of the failing lookup into its full package:type/entry resource name
    // for the message. getResourceName itself throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
