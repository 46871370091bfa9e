/*
 * Ties the fragment_baby_bonus_finish layout, whose root is a ScrollView with three buttons and
 * two text views, to typed final fields. Inflation leads into bind, which finds each of the five
 * child views by id in a fixed order, or throws naming the first id that is absent. The root
 * ScrollView is exposed twice, through getRoot and through the public contentBabyBonusFinish
 * field, and both are the same object.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentBabyBonusFinishBinding implements ViewBinding {
  /**
   * This is the same object as contentBabyBonusFinish, because bind passes the root for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button babyBonusFinishButtonAnotherFitcash;

  @NonNull
  public final Button babyBonusFinishButtonBackToStart;

  @NonNull
  public final TextView babyBonusFinishSubMeasureTitle;

  @NonNull
  public final TextView babyBonusFinishTitle;

  @NonNull
  public final Button babyBonusThanksServiceSurveyButton;

  @NonNull
  public final ScrollView contentBabyBonusFinish;

  private FragmentBabyBonusFinishBinding(@NonNull ScrollView rootView,
      @NonNull Button babyBonusFinishButtonAnotherFitcash,
      @NonNull Button babyBonusFinishButtonBackToStart,
      @NonNull TextView babyBonusFinishSubMeasureTitle,
      @NonNull TextView babyBonusFinishTitle,
      @NonNull Button babyBonusThanksServiceSurveyButton,
      @NonNull ScrollView contentBabyBonusFinish) {
    this.rootView = rootView;
    this.babyBonusFinishButtonAnotherFitcash = babyBonusFinishButtonAnotherFitcash;
    this.babyBonusFinishButtonBackToStart = babyBonusFinishButtonBackToStart;
    this.babyBonusFinishSubMeasureTitle = babyBonusFinishSubMeasureTitle;
    this.babyBonusFinishTitle = babyBonusFinishTitle;
    this.babyBonusThanksServiceSurveyButton = babyBonusThanksServiceSurveyButton;
    this.contentBabyBonusFinish = contentBabyBonusFinish;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, because attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_finish, parent, false);
    // A true flag with no parent throws at addView, so attaching needs a non-null container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBabyBonusFinishBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing id is ever
      // reported.
      id = R.id.babyBonusFinishButtonAnotherFitcash;
      Button babyBonusFinishButtonAnotherFitcash = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusFinishButtonAnotherFitcash == null) {
        break missingId;
      }

      id = R.id.babyBonusFinishButtonBackToStart;
      Button babyBonusFinishButtonBackToStart = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusFinishButtonBackToStart == null) {
        break missingId;
      }

      id = R.id.babyBonusFinishSubMeasureTitle;
      TextView babyBonusFinishSubMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusFinishSubMeasureTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusFinishTitle;
      TextView babyBonusFinishTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusFinishTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusThanksServiceSurveyButton;
      Button babyBonusThanksServiceSurveyButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusThanksServiceSurveyButton == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches below it, so it is cast
      // directly.
      ScrollView contentBabyBonusFinish = (ScrollView) rootView;

      return new FragmentBabyBonusFinishBinding((ScrollView) rootView,
          babyBonusFinishButtonAnotherFitcash, babyBonusFinishButtonBackToStart,
          babyBonusFinishSubMeasureTitle, babyBonusFinishTitle,
          babyBonusThanksServiceSurveyButton, contentBabyBonusFinish);
    }
    // For example, if the survey button is absent, the four earlier lookups pass and the message
    // names R.id.babyBonusThanksServiceSurveyButton in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
