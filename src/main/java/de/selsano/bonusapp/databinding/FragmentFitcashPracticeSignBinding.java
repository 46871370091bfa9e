/*
 * Binds the views of the fragment_fitcash_practice_sign layout to typed final fields. Control
 * follows the same path as in the picture layout's binding: inflate inflates the layout and calls
 * bind, and bind looks up 13 required IDs in order and builds the instance only when all of them
 * exist. The first missing ID becomes a NullPointerException that names it. Its IDs are a subset
 * of the picture binding's, without the crop, rotate, polygon and document-type views.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;
import de.selsano.bonusapp.views.UploadPopUpView;

public final class FragmentFitcashPracticeSignBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts its argument to RelativeLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bonusPictureUploadButtonCancel;

  @NonNull
  public final Button bonusPictureUploadButtonFix;

  @NonNull
  public final LinearLayout bonusPictureUploadButtonPictureTakenButtonContainer;

  /**
   * Typed as a plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View bonusPictureUploadButtonTakePictureButtonPlaceholder;

  @NonNull
  public final Button bonusPictureUploadButtonUpload;

  @NonNull
  public final ImageView bonusPictureUploadPicture;

  @NonNull
  public final FrameLayout bonusPictureUploadPictureContainer;

  @NonNull
  public final ImageButton bonusPictureUploadPictureStartCameraButton;

  @NonNull
  public final LinearLayout bonusPictureUploadProgress;

  @NonNull
  public final ProgressBar bonusPictureUploadProgressBar;

  @NonNull
  public final TextView bonusPictureUploadProgressText;

  @NonNull
  public final UploadPopUpView bonusPictureUploadSendPopUp;

  @NonNull
  public final TextView bonusPictureUploadTitle;

  /**
   * Only assigns references. A new field needs a parameter here, a lookup in bind and a matching
   * position in bind's constructor call.
   */
  private FragmentFitcashPracticeSignBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bonusPictureUploadButtonCancel, @NonNull Button bonusPictureUploadButtonFix,
      @NonNull LinearLayout bonusPictureUploadButtonPictureTakenButtonContainer,
      @NonNull View bonusPictureUploadButtonTakePictureButtonPlaceholder,
      @NonNull Button bonusPictureUploadButtonUpload, @NonNull ImageView bonusPictureUploadPicture,
      @NonNull FrameLayout bonusPictureUploadPictureContainer,
      @NonNull ImageButton bonusPictureUploadPictureStartCameraButton,
      @NonNull LinearLayout bonusPictureUploadProgress,
      @NonNull ProgressBar bonusPictureUploadProgressBar,
      @NonNull TextView bonusPictureUploadProgressText,
      @NonNull UploadPopUpView bonusPictureUploadSendPopUp,
      @NonNull TextView bonusPictureUploadTitle) {
    this.rootView = rootView;
    this.bonusPictureUploadButtonCancel = bonusPictureUploadButtonCancel;
    this.bonusPictureUploadButtonFix = bonusPictureUploadButtonFix;
    this.bonusPictureUploadButtonPictureTakenButtonContainer = bonusPictureUploadButtonPictureTakenButtonContainer;
    this.bonusPictureUploadButtonTakePictureButtonPlaceholder = bonusPictureUploadButtonTakePictureButtonPlaceholder;
    this.bonusPictureUploadButtonUpload = bonusPictureUploadButtonUpload;
    this.bonusPictureUploadPicture = bonusPictureUploadPicture;
    this.bonusPictureUploadPictureContainer = bonusPictureUploadPictureContainer;
    this.bonusPictureUploadPictureStartCameraButton = bonusPictureUploadPictureStartCameraButton;
    this.bonusPictureUploadProgress = bonusPictureUploadProgress;
    this.bonusPictureUploadProgressBar = bonusPictureUploadProgressBar;
    this.bonusPictureUploadProgressText = bonusPictureUploadProgressText;
    this.bonusPictureUploadSendPopUp = bonusPictureUploadSendPopUp;
    this.bonusPictureUploadTitle = bonusPictureUploadTitle;
  }

  /**
   * Returns the root typed as RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root has no layout parameters from a
   * parent.
   */
  @NonNull
  public static FragmentFitcashPracticeSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root to parent by hand, so the
   * binding's root is the layout root itself. parent must be non-null when attachToParent is true.
   * The root is added before bind runs, so a bind failure leaves it attached.
   */
  @NonNull
  public static FragmentFitcashPracticeSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fitcash_practice_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if all 13 IDs resolve under rootView; otherwise it throws, so no
   * instance ever has a null field.
   */
  @NonNull
  public static FragmentFitcashPracticeSignBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still holds the failing ID after a break.
    int id;
    // The success path returns from inside this block, and any break skips to the throw below it.
    missingId: {
      id = R.id.bonusPictureUploadButtonCancel;
      // findChildViewById returns null when no view under rootView has the ID. A view of another
      // class instead fails the implicit cast with ClassCastException.
      Button bonusPictureUploadButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonCancel == null) {
        break missingId;
      }

      // Order matters for reporting. If the cancel button exists but no view has
      // bonusPictureUploadButtonFix, the break leaves id at that ID and no later ID is checked.
      id = R.id.bonusPictureUploadButtonFix;
      Button bonusPictureUploadButtonFix = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonFix == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadButtonPictureTakenButtonContainer;
      LinearLayout bonusPictureUploadButtonPictureTakenButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonPictureTakenButtonContainer == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadButtonTakePictureButtonPlaceholder;
      View bonusPictureUploadButtonTakePictureButtonPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonTakePictureButtonPlaceholder == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadButtonUpload;
      Button bonusPictureUploadButtonUpload = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonUpload == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadPicture;
      ImageView bonusPictureUploadPicture = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadPicture == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadPictureContainer;
      FrameLayout bonusPictureUploadPictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadPictureContainer == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadPictureStartCameraButton;
      ImageButton bonusPictureUploadPictureStartCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadPictureStartCameraButton == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadProgress;
      LinearLayout bonusPictureUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadProgress == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadProgressBar;
      ProgressBar bonusPictureUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadProgressText;
      TextView bonusPictureUploadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadProgressText == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadSendPopUp;
      UploadPopUpView bonusPictureUploadSendPopUp = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadSendPopUp == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadTitle;
      TextView bonusPictureUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor, because neighbouring parameters share types
      // such as Button and TextView, and a swapped pair would still compile.
      return new FragmentFitcashPracticeSignBinding((RelativeLayout) rootView,
          bonusPictureUploadButtonCancel, bonusPictureUploadButtonFix,
          bonusPictureUploadButtonPictureTakenButtonContainer,
          bonusPictureUploadButtonTakePictureButtonPlaceholder, bonusPictureUploadButtonUpload,
          bonusPictureUploadPicture, bonusPictureUploadPictureContainer,
          bonusPictureUploadPictureStartCameraButton, bonusPictureUploadProgress,
          bonusPictureUploadProgressBar, bonusPictureUploadProgressText, bonusPictureUploadSendPopUp,
          bonusPictureUploadTitle);
    }
    // Reached only by a break. getResourceName renders the ID as package:id/entry, which for the
    // example above ends in id/bonusPictureUploadButtonFix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers get either a complete binding or an exception, never a partly
    // filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
