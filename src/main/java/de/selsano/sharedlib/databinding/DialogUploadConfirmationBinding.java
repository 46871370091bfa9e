/*
 * Binds the dialog_upload_confirmation layout, whose root is a ScrollView, to typed fields for
 * seven required child views: two RelativeLayouts, two ImageViews, two TextViews and a Button. The
 * two inflate methods create the view from the layout resource and pass it to bind, and bind can
 * also be called directly on a view inflated elsewhere. bind checks each id in a fixed order. It
 * either builds the binding with all seven views or throws, naming the first id it could not find.
 * The binding holds no state beyond these references.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class DialogUploadConfirmationBinding implements ViewBinding {
  /**
   * The layout's top view, reachable only through getRoot; every public field is a view found
   * beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as a RelativeLayout, not a radio widget, so this binding offers no checked state of
   * its own for either choice.
   */
  @NonNull
  public final RelativeLayout uploadConfirmationDialogConfirmRadioButton;

  @NonNull
  public final ImageView uploadConfirmationDialogConfirmRadioIcon;

  @NonNull
  public final TextView uploadConfirmationDialogDataProtectionLink;

  @NonNull
  public final RelativeLayout uploadConfirmationDialogDataProtectionYesRadioButton;

  @NonNull
  public final ImageView uploadConfirmationDialogDataProtectionYesRadioIcon;

  @NonNull
  public final TextView uploadConfirmationDialogDescription;

  @NonNull
  public final Button uploadConfirmationDialogSendButton;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private DialogUploadConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout uploadConfirmationDialogConfirmRadioButton,
      @NonNull ImageView uploadConfirmationDialogConfirmRadioIcon,
      @NonNull TextView uploadConfirmationDialogDataProtectionLink,
      @NonNull RelativeLayout uploadConfirmationDialogDataProtectionYesRadioButton,
      @NonNull ImageView uploadConfirmationDialogDataProtectionYesRadioIcon,
      @NonNull TextView uploadConfirmationDialogDescription,
      @NonNull Button uploadConfirmationDialogSendButton) {
    this.rootView = rootView;
    this.uploadConfirmationDialogConfirmRadioButton = uploadConfirmationDialogConfirmRadioButton;
    this.uploadConfirmationDialogConfirmRadioIcon = uploadConfirmationDialogConfirmRadioIcon;
    this.uploadConfirmationDialogDataProtectionLink = uploadConfirmationDialogDataProtectionLink;
    this.uploadConfirmationDialogDataProtectionYesRadioButton = uploadConfirmationDialogDataProtectionYesRadioButton;
    this.uploadConfirmationDialogDataProtectionYesRadioIcon = uploadConfirmationDialogDataProtectionYesRadioIcon;
    this.uploadConfirmationDialogDescription = uploadConfirmationDialogDescription;
    this.uploadConfirmationDialogSendButton = uploadConfirmationDialogSendButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * to nothing.
   */
  @NonNull
  public static DialogUploadConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView itself, which bind casts;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_upload_confirmation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadConfirmationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break it names the view that was missing.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. If several views are absent, only the first
      // in this order is reported.
      id = R.id.uploadConfirmationDialogConfirmRadioButton;
      RelativeLayout uploadConfirmationDialogConfirmRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogConfirmRadioButton == null) {
        break missingId;
      }

      id = R.id.uploadConfirmationDialogConfirmRadioIcon;
      ImageView uploadConfirmationDialogConfirmRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogConfirmRadioIcon == null) {
        break missingId;
      }

      id = R.id.uploadConfirmationDialogDataProtectionLink;
      TextView uploadConfirmationDialogDataProtectionLink = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogDataProtectionLink == null) {
        break missingId;
      }

      id = R.id.uploadConfirmationDialogDataProtectionYesRadioButton;
      RelativeLayout uploadConfirmationDialogDataProtectionYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogDataProtectionYesRadioButton == null) {
        break missingId;
      }

      id = R.id.uploadConfirmationDialogDataProtectionYesRadioIcon;
      ImageView uploadConfirmationDialogDataProtectionYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogDataProtectionYesRadioIcon == null) {
        break missingId;
      }

      id = R.id.uploadConfirmationDialogDescription;
      TextView uploadConfirmationDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogDescription == null) {
        break missingId;
      }

      id = R.id.uploadConfirmationDialogSendButton;
      Button uploadConfirmationDialogSendButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadConfirmationDialogSendButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new DialogUploadConfirmationBinding((ScrollView) rootView,
          uploadConfirmationDialogConfirmRadioButton, uploadConfirmationDialogConfirmRadioIcon,
          uploadConfirmationDialogDataProtectionLink,
          uploadConfirmationDialogDataProtectionYesRadioButton,
          uploadConfirmationDialogDataProtectionYesRadioIcon, uploadConfirmationDialogDescription,
          uploadConfirmationDialogSendButton);
    }
    // For example, if the send button is absent while the six views before it are found, id still
    // holds R.id.uploadConfirmationDialogSendButton here and the message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
