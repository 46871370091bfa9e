/*
 * Gives typed access to the views of the fragment_fitcash_redeem layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout and hand its root to bind. bind looks
 * up seventeen required descendants by id in a fixed order and passes them, with the root, to the
 * private constructor. If any lookup fails, bind throws a NullPointerException naming the first
 * missing id, so every instance that exists has all of its fields set. The fields are final and
 * the instance keeps no other state.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;
import de.selsano.bonusapp.views.UploadPopUpView;

public final class FragmentFitcashRedeemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind stores the same object in
   * contentBonusRedeem.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bonusButtonsContainer;

  @NonNull
  public final EditText bonusForeignBIC;

  @NonNull
  public final LinearLayout bonusForeignBICContainer;

  @NonNull
  public final EditText bonusForeignIBAN;

  @NonNull
  public final LinearLayout bonusForeignIBANContainer;

  @NonNull
  public final RelativeLayout bonusForeignIBANYesRadioButton;

  @NonNull
  public final ImageView bonusForeignIBANYesRadioIcon;

  @NonNull
  public final EditText bonusIBAN;

  @NonNull
  public final Button bonusIBANNextButton;

  @NonNull
  public final LinearLayout bonusIbanContainer;

  @NonNull
  public final LinearLayout bonusRedeemButtonCash;

  @NonNull
  public final TextView bonusRedeemButtonCashLabel;

  @NonNull
  public final LinearLayout bonusRedeemButtonPoints;

  @NonNull
  public final TextView bonusRedeemButtonPointsLabel;

  @NonNull
  public final TextView bonusRedeemDescription;

  @NonNull
  public final TextView bonusRedeemTitle;

  /**
   * The app's own view class; the element under this id in the layout must be an UploadPopUpView,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final UploadPopUpView bonusUploadPopUp;

  /**
   * Not found by id: bind casts the root into this field, so it and rootView are one view.
   */
  @NonNull
  public final RelativeLayout contentBonusRedeem;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentFitcashRedeemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bonusButtonsContainer, @NonNull EditText bonusForeignBIC,
      @NonNull LinearLayout bonusForeignBICContainer, @NonNull EditText bonusForeignIBAN,
      @NonNull LinearLayout bonusForeignIBANContainer,
      @NonNull RelativeLayout bonusForeignIBANYesRadioButton,
      @NonNull ImageView bonusForeignIBANYesRadioIcon, @NonNull EditText bonusIBAN,
      @NonNull Button bonusIBANNextButton, @NonNull LinearLayout bonusIbanContainer,
      @NonNull LinearLayout bonusRedeemButtonCash, @NonNull TextView bonusRedeemButtonCashLabel,
      @NonNull LinearLayout bonusRedeemButtonPoints,
      @NonNull TextView bonusRedeemButtonPointsLabel, @NonNull TextView bonusRedeemDescription,
      @NonNull TextView bonusRedeemTitle, @NonNull UploadPopUpView bonusUploadPopUp,
      @NonNull RelativeLayout contentBonusRedeem) {
    this.rootView = rootView;
    this.bonusButtonsContainer = bonusButtonsContainer;
    this.bonusForeignBIC = bonusForeignBIC;
    this.bonusForeignBICContainer = bonusForeignBICContainer;
    this.bonusForeignIBAN = bonusForeignIBAN;
    this.bonusForeignIBANContainer = bonusForeignIBANContainer;
    this.bonusForeignIBANYesRadioButton = bonusForeignIBANYesRadioButton;
    this.bonusForeignIBANYesRadioIcon = bonusForeignIBANYesRadioIcon;
    this.bonusIBAN = bonusIBAN;
    this.bonusIBANNextButton = bonusIBANNextButton;
    this.bonusIbanContainer = bonusIbanContainer;
    this.bonusRedeemButtonCash = bonusRedeemButtonCash;
    this.bonusRedeemButtonCashLabel = bonusRedeemButtonCashLabel;
    this.bonusRedeemButtonPoints = bonusRedeemButtonPoints;
    this.bonusRedeemButtonPointsLabel = bonusRedeemButtonPointsLabel;
    this.bonusRedeemDescription = bonusRedeemDescription;
    this.bonusRedeemTitle = bonusRedeemTitle;
    this.bonusUploadPopUp = bonusUploadPopUp;
    this.contentBonusRedeem = contentBonusRedeem;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentFitcashRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here: parent only supplies layout params, and attaching is done
    // below, so bind gets the layout's own root either way rather than the parent.
    View root = inflater.inflate(R.layout.fragment_fitcash_redeem, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException; a parent is
    // required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere from this layout; it must be a RelativeLayout, or the
   * cast below throws ClassCastException after the lookups succeed.
   */
  @NonNull
  public static FragmentFitcashRedeemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so that after a break it still holds the one that failed; with
    // both bonusIBAN and bonusRedeemTitle missing, bonusIBAN comes first and is the one reported.
    missingId: {
      id = R.id.bonusButtonsContainer;
      // findChildViewById searches below rootView, and its result type comes from this variable,
      // so a view of the wrong class under this id throws ClassCastException instead of breaking
      // out.
      LinearLayout bonusButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusButtonsContainer == null) {
        break missingId;
      }

      id = R.id.bonusForeignBIC;
      EditText bonusForeignBIC = ViewBindings.findChildViewById(rootView, id);
      if (bonusForeignBIC == null) {
        break missingId;
      }

      id = R.id.bonusForeignBICContainer;
      LinearLayout bonusForeignBICContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusForeignBICContainer == null) {
        break missingId;
      }

      id = R.id.bonusForeignIBAN;
      EditText bonusForeignIBAN = ViewBindings.findChildViewById(rootView, id);
      if (bonusForeignIBAN == null) {
        break missingId;
      }

      id = R.id.bonusForeignIBANContainer;
      LinearLayout bonusForeignIBANContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusForeignIBANContainer == null) {
        break missingId;
      }

      id = R.id.bonusForeignIBANYesRadioButton;
      RelativeLayout bonusForeignIBANYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusForeignIBANYesRadioButton == null) {
        break missingId;
      }

      id = R.id.bonusForeignIBANYesRadioIcon;
      ImageView bonusForeignIBANYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusForeignIBANYesRadioIcon == null) {
        break missingId;
      }

      id = R.id.bonusIBAN;
      EditText bonusIBAN = ViewBindings.findChildViewById(rootView, id);
      if (bonusIBAN == null) {
        break missingId;
      }

      id = R.id.bonusIBANNextButton;
      Button bonusIBANNextButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusIBANNextButton == null) {
        break missingId;
      }

      id = R.id.bonusIbanContainer;
      LinearLayout bonusIbanContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusIbanContainer == null) {
        break missingId;
      }

      id = R.id.bonusRedeemButtonCash;
      LinearLayout bonusRedeemButtonCash = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemButtonCash == null) {
        break missingId;
      }

      id = R.id.bonusRedeemButtonCashLabel;
      TextView bonusRedeemButtonCashLabel = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemButtonCashLabel == null) {
        break missingId;
      }

      id = R.id.bonusRedeemButtonPoints;
      LinearLayout bonusRedeemButtonPoints = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemButtonPoints == null) {
        break missingId;
      }

      id = R.id.bonusRedeemButtonPointsLabel;
      TextView bonusRedeemButtonPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemButtonPointsLabel == null) {
        break missingId;
      }

      id = R.id.bonusRedeemDescription;
      TextView bonusRedeemDescription = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemDescription == null) {
        break missingId;
      }

      id = R.id.bonusRedeemTitle;
      TextView bonusRedeemTitle = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemTitle == null) {
        break missingId;
      }

      id = R.id.bonusUploadPopUp;
      UploadPopUpView bonusUploadPopUp = ViewBindings.findChildViewById(rootView, id);
      if (bonusUploadPopUp == null) {
        break missingId;
      }

      // The root is this view itself, so it is cast rather than searched for.
      RelativeLayout contentBonusRedeem = (RelativeLayout) rootView;

      return new FragmentFitcashRedeemBinding((RelativeLayout) rootView, bonusButtonsContainer,
          bonusForeignBIC, bonusForeignBICContainer, bonusForeignIBAN, bonusForeignIBANContainer,
          bonusForeignIBANYesRadioButton, bonusForeignIBANYesRadioIcon, bonusIBAN,
          bonusIBANNextButton, bonusIbanContainer, bonusRedeemButtonCash,
          bonusRedeemButtonCashLabel, bonusRedeemButtonPoints, bonusRedeemButtonPointsLabel,
          bonusRedeemDescription, bonusRedeemTitle, bonusUploadPopUp, contentBonusRedeem);
    }
    // Reached only by a break; getResourceName turns the failed id into its full name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull return type and the @NonNull fields
    // true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
