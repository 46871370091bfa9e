/*
 * Wraps the view tree of the upload pop-up layout so callers reach its nine named child views as
 * typed final fields instead of repeated id lookups. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or pass an already inflated root to bind
 * directly. bind resolves every child by id and only then calls the private constructor, so a
 * constructed binding always holds all nine views. If any child is absent, no binding is made and
 * an exception names the missing id.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

@SuppressWarnings("all")
public final class ViewBonusUploadPopupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; kept private so the root is reached only
   * through the ViewBinding interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView uploadDataProtectionLink;

  @NonNull
  public final TextView uploadDataProtectionText;

  @NonNull
  public final RelativeLayout uploadDataProtectionYesRadioButton;

  @NonNull
  public final ImageView uploadDataProtectionYesRadioIcon;

  @NonNull
  public final RelativeLayout uploadSendPopUpConfirmRadioButton;

  @NonNull
  public final ImageView uploadSendPopUpConfirmRadioIcon;

  @NonNull
  public final TextView uploadSendPopUpConfirmText;

  @NonNull
  public final Button uploadSendPopUpNext;

  @NonNull
  public final TextView uploadSendPopUpText;

  private ViewBonusUploadPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView uploadDataProtectionLink, @NonNull TextView uploadDataProtectionText,
      @NonNull RelativeLayout uploadDataProtectionYesRadioButton,
      @NonNull ImageView uploadDataProtectionYesRadioIcon,
      @NonNull RelativeLayout uploadSendPopUpConfirmRadioButton,
      @NonNull ImageView uploadSendPopUpConfirmRadioIcon,
      @NonNull TextView uploadSendPopUpConfirmText, @NonNull Button uploadSendPopUpNext,
      @NonNull TextView uploadSendPopUpText) {
    this.rootView = rootView;
    this.uploadDataProtectionLink = uploadDataProtectionLink;
    this.uploadDataProtectionText = uploadDataProtectionText;
    this.uploadDataProtectionYesRadioButton = uploadDataProtectionYesRadioButton;
    this.uploadDataProtectionYesRadioIcon = uploadDataProtectionYesRadioIcon;
    this.uploadSendPopUpConfirmRadioButton = uploadSendPopUpConfirmRadioButton;
    this.uploadSendPopUpConfirmRadioIcon = uploadSendPopUpConfirmRadioIcon;
    this.uploadSendPopUpConfirmText = uploadSendPopUpConfirmText;
    this.uploadSendPopUpNext = uploadSendPopUpNext;
    this.uploadSendPopUpText = uploadSendPopUpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ViewBonusUploadPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBonusUploadPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that fit
    // parent, while leaving the attach step to the explicit addView below; when attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_bonus_upload_popup, parent, false);
    if (attachToParent) {
      // addView with no index appends the root after parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBonusUploadPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block and leaves id set to the view that was not
    // found, so the code after the block runs only on failure; if all nine lookups succeed, the
    // return inside the block exits first.
    missingId: {
      id = R.id.uploadDataProtectionLink;
      TextView uploadDataProtectionLink = ViewBindings.findChildViewById(rootView, id);
      if (uploadDataProtectionLink == null) {
        break missingId;
      }

      id = R.id.uploadDataProtectionText;
      TextView uploadDataProtectionText = ViewBindings.findChildViewById(rootView, id);
      if (uploadDataProtectionText == null) {
        break missingId;
      }

      id = R.id.uploadDataProtectionYesRadioButton;
      RelativeLayout uploadDataProtectionYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadDataProtectionYesRadioButton == null) {
        break missingId;
      }

      id = R.id.uploadDataProtectionYesRadioIcon;
      ImageView uploadDataProtectionYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadDataProtectionYesRadioIcon == null) {
        break missingId;
      }

      id = R.id.uploadSendPopUpConfirmRadioButton;
      RelativeLayout uploadSendPopUpConfirmRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadSendPopUpConfirmRadioButton == null) {
        break missingId;
      }

      id = R.id.uploadSendPopUpConfirmRadioIcon;
      ImageView uploadSendPopUpConfirmRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadSendPopUpConfirmRadioIcon == null) {
        break missingId;
      }

      id = R.id.uploadSendPopUpConfirmText;
      TextView uploadSendPopUpConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (uploadSendPopUpConfirmText == null) {
        break missingId;
      }

      id = R.id.uploadSendPopUpNext;
      Button uploadSendPopUpNext = ViewBindings.findChildViewById(rootView, id);
      if (uploadSendPopUpNext == null) {
        break missingId;
      }

      id = R.id.uploadSendPopUpText;
      TextView uploadSendPopUpText = ViewBindings.findChildViewById(rootView, id);
      if (uploadSendPopUpText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another type throws a
      // ClassCastException even when all children exist.
      return new ViewBonusUploadPopupBinding((RelativeLayout) rootView, uploadDataProtectionLink,
          uploadDataProtectionText, uploadDataProtectionYesRadioButton,
          uploadDataProtectionYesRadioIcon, uploadSendPopUpConfirmRadioButton,
          uploadSendPopUpConfirmRadioIcon, uploadSendPopUpConfirmText, uploadSendPopUpNext,
          uploadSendPopUpText);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
