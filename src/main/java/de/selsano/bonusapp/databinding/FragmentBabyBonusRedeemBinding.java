/*
 * Binds the redeem layout to final fields: six child views found by id, plus the root
 * RelativeLayout, which is stored twice, as rootView and as contentBabyBonusRedeem. inflate
 * inflates R.layout.fragment_baby_bonus_redeem, optionally attaches it to the parent and then
 * calls bind, which builds an instance only when every id is found. One field is the app's own
 * UploadPopUpView, which is looked up the same way as the standard widgets.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;
import de.selsano.bonusapp.views.UploadPopUpView;

public final class FragmentBabyBonusRedeemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout babyBonusRedeemButtonCash;

  @NonNull
  public final LinearLayout babyBonusRedeemButtonPoints;

  @NonNull
  public final TextView babyBonusRedeemDescription;

  @NonNull
  public final TextView babyBonusRedeemTitle;

  @NonNull
  public final UploadPopUpView babyBonusUploadPopUp;

  @NonNull
  public final LinearLayout bonusButtonsContainer;

  /**
   * Same object as rootView: the top view of the layout is addressed by this field instead of
   * being found by id.
   */
  @NonNull
  public final RelativeLayout contentBabyBonusRedeem;

  private FragmentBabyBonusRedeemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout babyBonusRedeemButtonCash,
      @NonNull LinearLayout babyBonusRedeemButtonPoints,
      @NonNull TextView babyBonusRedeemDescription, @NonNull TextView babyBonusRedeemTitle,
      @NonNull UploadPopUpView babyBonusUploadPopUp, @NonNull LinearLayout bonusButtonsContainer,
      @NonNull RelativeLayout contentBabyBonusRedeem) {
    this.rootView = rootView;
    this.babyBonusRedeemButtonCash = babyBonusRedeemButtonCash;
    this.babyBonusRedeemButtonPoints = babyBonusRedeemButtonPoints;
    this.babyBonusRedeemDescription = babyBonusRedeemDescription;
    this.babyBonusRedeemTitle = babyBonusRedeemTitle;
    this.babyBonusUploadPopUp = babyBonusUploadPopUp;
    this.bonusButtonsContainer = bonusButtonsContainer;
    this.contentBabyBonusRedeem = contentBabyBonusRedeem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the parent only shapes the layout params; attaching is done by the addView
    // call.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_redeem, parent, false);
    // Needs a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBabyBonusRedeemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below with its id.
    int id;
    missingId: {
      id = R.id.babyBonusRedeemButtonCash;
      LinearLayout babyBonusRedeemButtonCash = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemButtonCash == null) {
        break missingId;
      }

      id = R.id.babyBonusRedeemButtonPoints;
      LinearLayout babyBonusRedeemButtonPoints = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemButtonPoints == null) {
        break missingId;
      }

      id = R.id.babyBonusRedeemDescription;
      TextView babyBonusRedeemDescription = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemDescription == null) {
        break missingId;
      }

      id = R.id.babyBonusRedeemTitle;
      TextView babyBonusRedeemTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusUploadPopUp;
      // The result is assigned to the declared type, so a view with this id of another class fails
      // with ClassCastException rather than yielding null.
      UploadPopUpView babyBonusUploadPopUp = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusUploadPopUp == null) {
        break missingId;
      }

      id = R.id.bonusButtonsContainer;
      LinearLayout bonusButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusButtonsContainer == null) {
        break missingId;
      }

      // The top view needs no lookup and so gets no id check; the cast throws ClassCastException
      // if rootView is not a RelativeLayout.
      RelativeLayout contentBabyBonusRedeem = (RelativeLayout) rootView;

      return new FragmentBabyBonusRedeemBinding((RelativeLayout) rootView,
          babyBonusRedeemButtonCash, babyBonusRedeemButtonPoints, babyBonusRedeemDescription,
          babyBonusRedeemTitle, babyBonusUploadPopUp, bonusButtonsContainer,
          contentBabyBonusRedeem);
    }
    // id still holds the last id tried, the one not found; for example, R.id.bonusButtonsContainer
    // if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from returning null, so callers can use every field without checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
