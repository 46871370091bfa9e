/*
 * Binds the views of the fragment_fitcash_picture layout to typed final fields, so callers can
 * reach them without their own findViewById calls. Both inflate overloads inflate that layout and
 * pass its root to bind. bind looks up 24 required child IDs in a fixed order and, once all are
 * found, passes them with the root to the private constructor. The first missing ID stops the
 * lookup and becomes a NullPointerException naming that ID, so a built instance never holds a null
 * view. The instance only stores references and keeps no other state.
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
import de.selsano.bonusapp.views.UploadPopUpView;

public final class FragmentFitcashPictureBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned through getRoot. bind casts its
   * argument to RelativeLayout before it is stored here, so a layout whose top element is another
   * type fails with a ClassCastException and never reaches this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bonusPictureUploadButtonCancel;

  @NonNull
  public final Button bonusPictureUploadButtonCropPicture;

  @NonNull
  public final LinearLayout bonusPictureUploadButtonCropPictureButtonContainer;

  @NonNull
  public final Button bonusPictureUploadButtonFix;

  @NonNull
  public final LinearLayout bonusPictureUploadButtonPictureTakenButtonContainer;

  @NonNull
  public final Button bonusPictureUploadButtonRotate;

  /**
   * Declared as a plain View, so bind accepts any view class under this ID and only checks that it
   * is present.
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
  public final PolygonView bonusPictureUploadPolygonView;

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

  @NonNull
  public final Button submitInvoiceAcceptDocumentFormatButton;

  /**
   * Like the placeholder, this is typed as a plain View rather than PolygonView, so a view of any
   * class with this ID binds.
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
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only assigns references and does no lookup of its own. A new view field needs
   * a parameter here, a lookup in bind and a matching position in bind's constructor call.
   */
  private FragmentFitcashPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bonusPictureUploadButtonCancel,
      @NonNull Button bonusPictureUploadButtonCropPicture,
      @NonNull LinearLayout bonusPictureUploadButtonCropPictureButtonContainer,
      @NonNull Button bonusPictureUploadButtonFix,
      @NonNull LinearLayout bonusPictureUploadButtonPictureTakenButtonContainer,
      @NonNull Button bonusPictureUploadButtonRotate,
      @NonNull View bonusPictureUploadButtonTakePictureButtonPlaceholder,
      @NonNull Button bonusPictureUploadButtonUpload, @NonNull ImageView bonusPictureUploadPicture,
      @NonNull FrameLayout bonusPictureUploadPictureContainer,
      @NonNull ImageButton bonusPictureUploadPictureStartCameraButton,
      @NonNull PolygonView bonusPictureUploadPolygonView,
      @NonNull LinearLayout bonusPictureUploadProgress,
      @NonNull ProgressBar bonusPictureUploadProgressBar,
      @NonNull TextView bonusPictureUploadProgressText,
      @NonNull UploadPopUpView bonusPictureUploadSendPopUp,
      @NonNull TextView bonusPictureUploadTitle,
      @NonNull Button submitInvoiceAcceptDocumentFormatButton,
      @NonNull View submitInvoiceDocumentPolygon,
      @NonNull TextView submitInvoiceDocumentPolygonHeightLabel,
      @NonNull TextView submitInvoiceDocumentPolygonWidthLabel,
      @NonNull Spinner submitInvoiceDocumentTypeFormatSpinner,
      @NonNull Spinner submitInvoiceDocumentTypeOrientationSpinner,
      @NonNull ScrollView submitInvoiceDocumentTypePopUp) {
    this.rootView = rootView;
    this.bonusPictureUploadButtonCancel = bonusPictureUploadButtonCancel;
    this.bonusPictureUploadButtonCropPicture = bonusPictureUploadButtonCropPicture;
    this.bonusPictureUploadButtonCropPictureButtonContainer = bonusPictureUploadButtonCropPictureButtonContainer;
    this.bonusPictureUploadButtonFix = bonusPictureUploadButtonFix;
    this.bonusPictureUploadButtonPictureTakenButtonContainer = bonusPictureUploadButtonPictureTakenButtonContainer;
    this.bonusPictureUploadButtonRotate = bonusPictureUploadButtonRotate;
    this.bonusPictureUploadButtonTakePictureButtonPlaceholder = bonusPictureUploadButtonTakePictureButtonPlaceholder;
    this.bonusPictureUploadButtonUpload = bonusPictureUploadButtonUpload;
    this.bonusPictureUploadPicture = bonusPictureUploadPicture;
    this.bonusPictureUploadPictureContainer = bonusPictureUploadPictureContainer;
    this.bonusPictureUploadPictureStartCameraButton = bonusPictureUploadPictureStartCameraButton;
    this.bonusPictureUploadPolygonView = bonusPictureUploadPolygonView;
    this.bonusPictureUploadProgress = bonusPictureUploadProgress;
    this.bonusPictureUploadProgressBar = bonusPictureUploadProgressBar;
    this.bonusPictureUploadProgressText = bonusPictureUploadProgressText;
    this.bonusPictureUploadSendPopUp = bonusPictureUploadSendPopUp;
    this.bonusPictureUploadTitle = bonusPictureUploadTitle;
    this.submitInvoiceAcceptDocumentFormatButton = submitInvoiceAcceptDocumentFormatButton;
    this.submitInvoiceDocumentPolygon = submitInvoiceDocumentPolygon;
    this.submitInvoiceDocumentPolygonHeightLabel = submitInvoiceDocumentPolygonHeightLabel;
    this.submitInvoiceDocumentPolygonWidthLabel = submitInvoiceDocumentPolygonWidthLabel;
    this.submitInvoiceDocumentTypeFormatSpinner = submitInvoiceDocumentTypeFormatSpinner;
    this.submitInvoiceDocumentTypeOrientationSpinner = submitInvoiceDocumentTypeOrientationSpinner;
    this.submitInvoiceDocumentTypePopUp = submitInvoiceDocumentTypePopUp;
  }

  /**
   * Returns the root passed to bind, narrowed from the ViewBinding return type to RelativeLayout
   * so callers can use it without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root then gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static FragmentFitcashPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater only so the root receives layout parameters generated from it,
   * while always inflating with attachToRoot false. Attaching is done by hand so the returned view
   * is the layout root itself and not the parent. If attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentFitcashPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fitcash_picture, parent, false);
    // The root is added before bind runs, so if bind throws, the root is left attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only downward from the root, so it behaves the same whether or not the root
    // was attached.
    return bind(root);
  }

  /**
   * Checks the given view tree against the layout's required IDs and returns a binding only if
   * every one is found; otherwise it throws. It can bind any root, not only one from inflate, but
   * that root must be a RelativeLayout because of the cast in the final constructor call.
   */
  @NonNull
  public static FragmentFitcashPictureBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is declared outside the labeled block so that
    // after a break it still names the lookup that failed.
    int id;
    // Labeled block used as a forward jump. Each failed lookup breaks out to the error path after
    // the block, and the success path returns from inside it, so the code after the block runs
    // only on failure.
    missingId: {
      id = R.id.bonusPictureUploadButtonCancel;
      // findChildViewById searches the views under rootView for the ID and returns null if none
      // matches. The result is assigned to the declared type, so a view of a different class under
      // this ID throws ClassCastException instead of producing null.
      Button bonusPictureUploadButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonCancel == null) {
        break missingId;
      }

      // Lookups run in declaration order and stop at the first miss. Example: if the cancel button
      // is found but no view has bonusPictureUploadButtonCropPicture, id holds that ID at the
      // break and the later IDs are never checked, so only the first missing view is reported.
      id = R.id.bonusPictureUploadButtonCropPicture;
      Button bonusPictureUploadButtonCropPicture = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonCropPicture == null) {
        break missingId;
      }

      id = R.id.bonusPictureUploadButtonCropPictureButtonContainer;
      LinearLayout bonusPictureUploadButtonCropPictureButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonCropPictureButtonContainer == null) {
        break missingId;
      }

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

      id = R.id.bonusPictureUploadButtonRotate;
      Button bonusPictureUploadButtonRotate = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadButtonRotate == null) {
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

      id = R.id.bonusPictureUploadPolygonView;
      PolygonView bonusPictureUploadPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureUploadPolygonView == null) {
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

      // UploadPopUpView is a custom type. A view with this ID that is not an UploadPopUpView fails
      // on the cast at assignment, not at this null check.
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

      // From here on the IDs carry a submitInvoice prefix, but they are required exactly like the
      // earlier ones; none is optional.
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

      id = R.id.submitInvoiceDocumentTypePopUp;
      ScrollView submitInvoiceDocumentTypePopUp = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceDocumentTypePopUp == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The argument order must match the
      // constructor's parameter list, because neighbouring parameters share types, such as the
      // runs of Buttons and TextViews, and a swapped pair would still compile.
      return new FragmentFitcashPictureBinding((RelativeLayout) rootView,
          bonusPictureUploadButtonCancel, bonusPictureUploadButtonCropPicture,
          bonusPictureUploadButtonCropPictureButtonContainer, bonusPictureUploadButtonFix,
          bonusPictureUploadButtonPictureTakenButtonContainer, bonusPictureUploadButtonRotate,
          bonusPictureUploadButtonTakePictureButtonPlaceholder, bonusPictureUploadButtonUpload,
          bonusPictureUploadPicture, bonusPictureUploadPictureContainer,
          bonusPictureUploadPictureStartCameraButton, bonusPictureUploadPolygonView,
          bonusPictureUploadProgress, bonusPictureUploadProgressBar, bonusPictureUploadProgressText,
          bonusPictureUploadSendPopUp, bonusPictureUploadTitle,
          submitInvoiceAcceptDocumentFormatButton, submitInvoiceDocumentPolygon,
          submitInvoiceDocumentPolygonHeightLabel, submitInvoiceDocumentPolygonWidthLabel,
          submitInvoiceDocumentTypeFormatSpinner, submitInvoiceDocumentTypeOrientationSpinner,
          submitInvoiceDocumentTypePopUp);
    }
    // Reached only through a break, so id names the first missing view. getResourceName turns it
    // into the readable package:type/entry form, which for the example above ends in
    // id/bonusPictureUploadButtonCropPicture.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound instance or an
    // exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
