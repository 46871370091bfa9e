/*
 * Binds the layout fragment_baby_bonus_redeemed: four child views, two Buttons and two TextViews,
 * are found by id, and the root LinearLayout fills both rootView and contentBabyBonusRedeemed.
 * inflate inflates the layout, attaches it when asked and passes the root to bind. bind throws on
 * the first id it cannot find and otherwise returns a binding whose fields are all non-null.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

/**
 * Only bind creates instances, since the constructor is private, so a binding always has all four
 * child views.
 */
public final class FragmentBabyBonusRedeemedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button babyBonusRedeemedButtonBackToStart;

  @NonNull
  public final Button babyBonusRedeemedButtonToShop;

  @NonNull
  public final TextView babyBonusRedeemedDescription;

  @NonNull
  public final TextView babyBonusRedeemedDescriptionTitle;

  /**
   * Refers to the same LinearLayout as rootView, set in bind from the root itself rather than by
   * an id lookup.
   */
  @NonNull
  public final LinearLayout contentBabyBonusRedeemed;

  private FragmentBabyBonusRedeemedBinding(@NonNull LinearLayout rootView,
      @NonNull Button babyBonusRedeemedButtonBackToStart,
      @NonNull Button babyBonusRedeemedButtonToShop,
      @NonNull TextView babyBonusRedeemedDescription,
      @NonNull TextView babyBonusRedeemedDescriptionTitle,
      @NonNull LinearLayout contentBabyBonusRedeemed) {
    this.rootView = rootView;
    this.babyBonusRedeemedButtonBackToStart = babyBonusRedeemedButtonBackToStart;
    this.babyBonusRedeemedButtonToShop = babyBonusRedeemedButtonToShop;
    this.babyBonusRedeemedDescription = babyBonusRedeemedDescription;
    this.babyBonusRedeemedDescriptionTitle = babyBonusRedeemedDescriptionTitle;
    this.contentBabyBonusRedeemed = contentBabyBonusRedeemed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusRedeemedBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root without a parent, so it is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusRedeemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the addView below is what attaches the
    // root.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_redeemed, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBabyBonusRedeemedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below with its id.
    int id;
    missingId: {
      // Lookups run in field order; the first id not found ends the block and is the one reported.
      id = R.id.babyBonusRedeemedButtonBackToStart;
      Button babyBonusRedeemedButtonBackToStart = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemedButtonBackToStart == null) {
        break missingId;
      }

      id = R.id.babyBonusRedeemedButtonToShop;
      Button babyBonusRedeemedButtonToShop = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemedButtonToShop == null) {
        break missingId;
      }

      id = R.id.babyBonusRedeemedDescription;
      TextView babyBonusRedeemedDescription = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemedDescription == null) {
        break missingId;
      }

      id = R.id.babyBonusRedeemedDescriptionTitle;
      TextView babyBonusRedeemedDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusRedeemedDescriptionTitle == null) {
        break missingId;
      }

      // The root needs no id check; the cast throws ClassCastException if rootView is not a
      // LinearLayout.
      LinearLayout contentBabyBonusRedeemed = (LinearLayout) rootView;

      return new FragmentBabyBonusRedeemedBinding((LinearLayout) rootView,
          babyBonusRedeemedButtonBackToStart, babyBonusRedeemedButtonToShop,
          babyBonusRedeemedDescription, babyBonusRedeemedDescriptionTitle, contentBabyBonusRedeemed);
    }
    // Builds a readable package:id/entry name from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
