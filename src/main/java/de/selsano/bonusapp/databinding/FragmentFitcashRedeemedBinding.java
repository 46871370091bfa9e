/*
 * Gives typed access to the views of the fragment_fitcash_redeemed layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * four required buttons and text views in order and hands them to the private constructor. bind
 * throws a NullPointerException naming the first id it cannot find, so any instance has every
 * field set.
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

public final class FragmentFitcashRedeemedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bonusRedeemedButtonBackToStart;

  @NonNull
  public final Button bonusRedeemedButtonToShop;

  @NonNull
  public final TextView bonusRedeemedDescription;

  @NonNull
  public final TextView bonusRedeemedDescriptionTitle;

  /**
   * Same object as rootView; bind casts the root into it rather than looking it up.
   */
  @NonNull
  public final LinearLayout contentPictureCard;

  private FragmentFitcashRedeemedBinding(@NonNull LinearLayout rootView,
      @NonNull Button bonusRedeemedButtonBackToStart, @NonNull Button bonusRedeemedButtonToShop,
      @NonNull TextView bonusRedeemedDescription, @NonNull TextView bonusRedeemedDescriptionTitle,
      @NonNull LinearLayout contentPictureCard) {
    this.rootView = rootView;
    this.bonusRedeemedButtonBackToStart = bonusRedeemedButtonBackToStart;
    this.bonusRedeemedButtonToShop = bonusRedeemedButtonToShop;
    this.bonusRedeemedDescription = bonusRedeemedDescription;
    this.bonusRedeemedDescriptionTitle = bonusRedeemedDescriptionTitle;
    this.contentPictureCard = contentPictureCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitcashRedeemedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashRedeemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so bind always receives the inflated layout root, not
    // parent.
    View root = inflater.inflate(R.layout.fragment_fitcash_redeemed, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashRedeemedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so a break leaves it naming the first missing view; if both
    // buttons are missing, bonusRedeemedButtonBackToStart is the one reported.
    missingId: {
      id = R.id.bonusRedeemedButtonBackToStart;
      Button bonusRedeemedButtonBackToStart = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemedButtonBackToStart == null) {
        break missingId;
      }

      id = R.id.bonusRedeemedButtonToShop;
      Button bonusRedeemedButtonToShop = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemedButtonToShop == null) {
        break missingId;
      }

      id = R.id.bonusRedeemedDescription;
      TextView bonusRedeemedDescription = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemedDescription == null) {
        break missingId;
      }

      id = R.id.bonusRedeemedDescriptionTitle;
      TextView bonusRedeemedDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (bonusRedeemedDescriptionTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all four
      // lookups have passed.
      LinearLayout contentPictureCard = (LinearLayout) rootView;

      return new FragmentFitcashRedeemedBinding((LinearLayout) rootView,
          bonusRedeemedButtonBackToStart, bonusRedeemedButtonToShop, bonusRedeemedDescription,
          bonusRedeemedDescriptionTitle, contentPictureCard);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
