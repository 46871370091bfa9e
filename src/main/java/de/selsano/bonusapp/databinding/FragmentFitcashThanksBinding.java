/*
 * Gives typed access to the views of the fragment_fitcash_thanks layout, whose root is a
 * ScrollView. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * three required buttons by id and passes them, with the root, to the private constructor. A
 * missing button makes bind throw a NullPointerException naming its id.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentFitcashThanksBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bonusFinishButtonBackToStart;

  /**
   * Same object as rootView: bind casts the root into this field instead of looking it up.
   */
  @NonNull
  public final ScrollView contentPictureCard;

  @NonNull
  public final Button fitcashThanksButtonAnotherFitcash;

  @NonNull
  public final Button fitcashThanksServiceSurveyButton;

  private FragmentFitcashThanksBinding(@NonNull ScrollView rootView,
      @NonNull Button bonusFinishButtonBackToStart, @NonNull ScrollView contentPictureCard,
      @NonNull Button fitcashThanksButtonAnotherFitcash,
      @NonNull Button fitcashThanksServiceSurveyButton) {
    this.rootView = rootView;
    this.bonusFinishButtonBackToStart = bonusFinishButtonBackToStart;
    this.contentPictureCard = contentPictureCard;
    this.fitcashThanksButtonAnotherFitcash = fitcashThanksButtonAnotherFitcash;
    this.fitcashThanksServiceSurveyButton = fitcashThanksServiceSurveyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitcashThanksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_fitcash_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashThanksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id names the current lookup, so a break leaves it naming the first missing button.
    missingId: {
      id = R.id.bonusFinishButtonBackToStart;
      Button bonusFinishButtonBackToStart = ViewBindings.findChildViewById(rootView, id);
      if (bonusFinishButtonBackToStart == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing bonusFinishButtonBackToStart is reported first,
      // but a root that is not a ScrollView throws ClassCastException here, before the other two
      // buttons are checked.
      ScrollView contentPictureCard = (ScrollView) rootView;

      id = R.id.fitcashThanksButtonAnotherFitcash;
      Button fitcashThanksButtonAnotherFitcash = ViewBindings.findChildViewById(rootView, id);
      if (fitcashThanksButtonAnotherFitcash == null) {
        break missingId;
      }

      id = R.id.fitcashThanksServiceSurveyButton;
      Button fitcashThanksServiceSurveyButton = ViewBindings.findChildViewById(rootView, id);
      if (fitcashThanksServiceSurveyButton == null) {
        break missingId;
      }

      return new FragmentFitcashThanksBinding((ScrollView) rootView, bonusFinishButtonBackToStart,
          contentPictureCard, fitcashThanksButtonAnotherFitcash, fitcashThanksServiceSurveyButton);
    }
    // Reached only by a break; the failed id's full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
