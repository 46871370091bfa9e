/*
 * Gives typed access to the twenty-three named child views of the fragment_potzblitz_picture
 * layout. Among them are six Buttons, a PolygonView and an ImageView inside a FrameLayout, a
 * progress group, and a ScrollView that holds two Spinners. inflate produces the view tree and
 * passes its root to bind, which looks up every child by id in a fixed order and stops at the
 * first absent one with a NullPointerException naming it. Unlike the two smaller bindings with a
 * content field, this one has no public field that aliases the root, which is reachable only
 * through getRoot.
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;
import de.selsano.bonusapp.views.PolygonView;

/**
 * Every public field is non-null once a binding exists, because bind throws instead of
 * constructing when any lookup fails.
 */
public final class FragmentPotzblitzPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button potzblitzPictureUploadButtonCancel;

  @NonNull
  public final Button potzblitzPictureUploadButtonCropPicture;

  /**
   * One of two LinearLayout button groups bound here; the other is
   * potzblitzPictureUploadButtonPictureTakenButtonContainer. Both ids must exist in the layout for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout potzblitzPictureUploadButtonCropPictureButtonContainer;

  @NonNull
  public final Button potzblitzPictureUploadButtonFix;

  @NonNull
  public final LinearLayout potzblitzPictureUploadButtonPictureTakenButtonContainer;

  @NonNull
  public final Button potzblitzPictureUploadButtonRotate;

  /**
   * Typed as plain View, so the layout may use any view class for this id without the assignment
   * in bind failing.
   */
  @NonNull
  public final View potzblitzPictureUploadButtonTakePictureButtonPlaceholder;

  @NonNull
  public final Button potzblitzPictureUploadButtonUpload;

  @NonNull
  public final ImageView potzblitzPictureUploadPicture;

  @NonNull
  public final FrameLayout potzblitzPictureUploadPictureContainer;

  @NonNull
  public final ImageButton potzblitzPictureUploadPictureStartCameraButton;

  /**
   * findChildViewById returns its result as the type the assignment expects. If the view with this
   * id is not a PolygonView, the assignment in bind throws ClassCastException rather than yielding
   * null.
   */
  @NonNull
  public final PolygonView potzblitzPictureUploadPolygonView;

  @NonNull
  public final LinearLayout potzblitzPictureUploadProgress;

  @NonNull
  public final ProgressBar potzblitzPictureUploadProgressBar;

  @NonNull
  public final TextView potzblitzPictureUploadProgressText;

  @NonNull
  public final TextView potzblitzPictureUploadTitle;

  @NonNull
  public final Button submitInvoiceAcceptDocumentFormatButton;

  /**
   * Like the placeholder, declared as View, so no specific widget class is required for this id.
   */
  @NonNull
  public final View submitInvoiceDocumentPolygon;

  @NonNull
  public final TextView submitInvoiceDocumentPolygonHeightLabel;

  @NonNull
  public final TextView submitInvoiceDocumentPolygonWidthLabel;

  @NonNull
  public final Spinner submitInvoiceDocumentTypeFormatSpinner;

  @NonNull
  public final Spinner submitInvoiceDocumentTypeOrientationSpinner;

  @NonNull
  public final ScrollView submitInvoiceDocumentTypePopUp;

  /**
   * The twenty-three child parameters include six Buttons, four TextViews, three LinearLayouts,
   * two Spinners and two plain Views. Parameters of the same type can be swapped at the call in
   * bind without a compile error, so the order here and the order there must be kept in step.
   */
  private FragmentPotzblitzPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull Button potzblitzPictureUploadButtonCancel,
      @NonNull Button potzblitzPictureUploadButtonCropPicture,
      @NonNull LinearLayout potzblitzPictureUploadButtonCropPictureButtonContainer,
      @NonNull Button potzblitzPictureUploadButtonFix,
      @NonNull LinearLayout potzblitzPictureUploadButtonPictureTakenButtonContainer,
      @NonNull Button potzblitzPictureUploadButtonRotate,
      @NonNull View potzblitzPictureUploadButtonTakePictureButtonPlaceholder,
      @NonNull Button potzblitzPictureUploadButtonUpload,
      @NonNull ImageView potzblitzPictureUploadPicture,
      @NonNull FrameLayout potzblitzPictureUploadPictureContainer,
      @NonNull ImageButton potzblitzPictureUploadPictureStartCameraButton,
      @NonNull PolygonView potzblitzPictureUploadPolygonView,
      @NonNull LinearLayout potzblitzPictureUploadProgress,
      @NonNull ProgressBar potzblitzPictureUploadProgressBar,
      @NonNull TextView potzblitzPictureUploadProgressText,
      @NonNull TextView potzblitzPictureUploadTitle,
      @NonNull Button submitInvoiceAcceptDocumentFormatButton,
      @NonNull View submitInvoiceDocumentPolygon,
      @NonNull TextView submitInvoiceDocumentPolygonHeightLabel,
      @NonNull TextView submitInvoiceDocumentPolygonWidthLabel,
      @NonNull Spinner submitInvoiceDocumentTypeFormatSpinner,
      @NonNull Spinner submitInvoiceDocumentTypeOrientationSpinner,
      @NonNull ScrollView submitInvoiceDocumentTypePopUp) {
    this.rootView = rootView;
    this.potzblitzPictureUploadButtonCancel = potzblitzPictureUploadButtonCancel;
    this.potzblitzPictureUploadButtonCropPicture = potzblitzPictureUploadButtonCropPicture;
    this.potzblitzPictureUploadButtonCropPictureButtonContainer = potzblitzPictureUploadButtonCropPictureButtonContainer;
    this.potzblitzPictureUploadButtonFix = potzblitzPictureUploadButtonFix;
    this.potzblitzPictureUploadButtonPictureTakenButtonContainer = potzblitzPictureUploadButtonPictureTakenButtonContainer;
    this.potzblitzPictureUploadButtonRotate = potzblitzPictureUploadButtonRotate;
    this.potzblitzPictureUploadButtonTakePictureButtonPlaceholder = potzblitzPictureUploadButtonTakePictureButtonPlaceholder;
    this.potzblitzPictureUploadButtonUpload = potzblitzPictureUploadButtonUpload;
    this.potzblitzPictureUploadPicture = potzblitzPictureUploadPicture;
    this.potzblitzPictureUploadPictureContainer = potzblitzPictureUploadPictureContainer;
    this.potzblitzPictureUploadPictureStartCameraButton = potzblitzPictureUploadPictureStartCameraButton;
    this.potzblitzPictureUploadPolygonView = potzblitzPictureUploadPolygonView;
    this.potzblitzPictureUploadProgress = potzblitzPictureUploadProgress;
    this.potzblitzPictureUploadProgressBar = potzblitzPictureUploadProgressBar;
    this.potzblitzPictureUploadProgressText = potzblitzPictureUploadProgressText;
    this.potzblitzPictureUploadTitle = potzblitzPictureUploadTitle;
    this.submitInvoiceAcceptDocumentFormatButton = submitInvoiceAcceptDocumentFormatButton;
    this.submitInvoiceDocumentPolygon = submitInvoiceDocumentPolygon;
    this.submitInvoiceDocumentPolygonHeightLabel = submitInvoiceDocumentPolygonHeightLabel;
    this.submitInvoiceDocumentPolygonWidthLabel = submitInvoiceDocumentPolygonWidthLabel;
    this.submitInvoiceDocumentTypeFormatSpinner = submitInvoiceDocumentTypeFormatSpinner;
    this.submitInvoiceDocumentTypeOrientationSpinner = submitInvoiceDocumentTypeOrientationSpinner;
    this.submitInvoiceDocumentTypePopUp = submitInvoiceDocumentTypePopUp;
  }

  /**
   * Returns the bound root, which was cast to RelativeLayout in bind. It is the only public handle
   * on the root in this class.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root comes back detached, without layout
   * parameters from any parent, and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentPotzblitzPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so its return value is the layout root rather than
   * parent. When attachToParent is true the root is added by addView, which throws if parent is
   * null.
   */
  @NonNull
  public static FragmentPotzblitzPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_potzblitz_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPotzblitzPictureBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // Each lookup assigns id before searching and breaks on null, so the order of lookups decides
    // which view is reported. For example, if both potzblitzPictureUploadButtonFix and
    // potzblitzPictureUploadTitle are missing, the first three lookups succeed and the fourth
    // breaks. The message then names potzblitzPictureUploadButtonFix, even though the title is
    // also absent.
    missingId: {
      id = R.id.potzblitzPictureUploadButtonCancel;
      // The search looks among the views below rootView for this id; null means no view in that
      // tree carries it.
      Button potzblitzPictureUploadButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonCancel == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonCropPicture;
      Button potzblitzPictureUploadButtonCropPicture = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonCropPicture == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonCropPictureButtonContainer;
      LinearLayout potzblitzPictureUploadButtonCropPictureButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonCropPictureButtonContainer == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonFix;
      Button potzblitzPictureUploadButtonFix = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonFix == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonPictureTakenButtonContainer;
      LinearLayout potzblitzPictureUploadButtonPictureTakenButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonPictureTakenButtonContainer == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonRotate;
      Button potzblitzPictureUploadButtonRotate = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonRotate == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonTakePictureButtonPlaceholder;
      View potzblitzPictureUploadButtonTakePictureButtonPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonTakePictureButtonPlaceholder == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadButtonUpload;
      Button potzblitzPictureUploadButtonUpload = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadButtonUpload == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadPicture;
      ImageView potzblitzPictureUploadPicture = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadPicture == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadPictureContainer;
      FrameLayout potzblitzPictureUploadPictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadPictureContainer == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadPictureStartCameraButton;
      ImageButton potzblitzPictureUploadPictureStartCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadPictureStartCameraButton == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadPolygonView;
      PolygonView potzblitzPictureUploadPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadPolygonView == null) {
        break missingId;
      }

      // This id is the LinearLayout progress group, separate from
      // potzblitzPictureUploadProgressBar below. Both ids are required.
      id = R.id.potzblitzPictureUploadProgress;
      LinearLayout potzblitzPictureUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadProgress == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadProgressBar;
      ProgressBar potzblitzPictureUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadProgressText;
      TextView potzblitzPictureUploadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadProgressText == null) {
        break missingId;
      }

      id = R.id.potzblitzPictureUploadTitle;
      TextView potzblitzPictureUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzPictureUploadTitle == null) {
        break missingId;
      }

      // From here on the ids carry the submitInvoice prefix instead of potzblitz. They are
      // resolved in the same block and are just as required, so a layout that lacks any of them
      // cannot be bound.
      id = R.id.submitInvoiceAcceptDocumentFormatButton;
      Button submitInvoiceAcceptDocumentFormatButton = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceAcceptDocumentFormatButton == null) {
        break missingId;
      }

      id = R.id.submitInvoiceDocumentPolygon;
      View submitInvoiceDocumentPolygon = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentPolygon == null) {
        break missingId;
      }

      id = R.id.submitInvoiceDocumentPolygonHeightLabel;
      TextView submitInvoiceDocumentPolygonHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentPolygonHeightLabel == null) {
        break missingId;
      }

      id = R.id.submitInvoiceDocumentPolygonWidthLabel;
      TextView submitInvoiceDocumentPolygonWidthLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentPolygonWidthLabel == null) {
        break missingId;
      }

      id = R.id.submitInvoiceDocumentTypeFormatSpinner;
      Spinner submitInvoiceDocumentTypeFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentTypeFormatSpinner == null) {
        break missingId;
      }

      id = R.id.submitInvoiceDocumentTypeOrientationSpinner;
      Spinner submitInvoiceDocumentTypeOrientationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentTypeOrientationSpinner == null) {
        break missingId;
      }

      // Last of the twenty-three lookups; only when it returns non-null does control reach the
      // constructor.
      id = R.id.submitInvoiceDocumentTypePopUp;
      ScrollView submitInvoiceDocumentTypePopUp = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentTypePopUp == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A root of another type is
      // therefore rejected with ClassCastException only once every child has been found, whereas
      // the other three bindings cast the root before searching.
      return new FragmentPotzblitzPictureBinding((RelativeLayout) rootView,
          potzblitzPictureUploadButtonCancel, potzblitzPictureUploadButtonCropPicture,
          potzblitzPictureUploadButtonCropPictureButtonContainer, potzblitzPictureUploadButtonFix,
          potzblitzPictureUploadButtonPictureTakenButtonContainer,
          potzblitzPictureUploadButtonRotate, potzblitzPictureUploadButtonTakePictureButtonPlaceholder,
          potzblitzPictureUploadButtonUpload, potzblitzPictureUploadPicture,
          potzblitzPictureUploadPictureContainer, potzblitzPictureUploadPictureStartCameraButton,
          potzblitzPictureUploadPolygonView, potzblitzPictureUploadProgress,
          potzblitzPictureUploadProgressBar, potzblitzPictureUploadProgressText,
          potzblitzPictureUploadTitle, submitInvoiceAcceptDocumentFormatButton,
          submitInvoiceDocumentPolygon, submitInvoiceDocumentPolygonHeightLabel,
          submitInvoiceDocumentPolygonWidthLabel, submitInvoiceDocumentTypeFormatSpinner,
          submitInvoiceDocumentTypeOrientationSpinner, submitInvoiceDocumentTypePopUp);
    }
    // Reached only through a break. id then holds the id of the first missing view, and
    // getResourceName turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
