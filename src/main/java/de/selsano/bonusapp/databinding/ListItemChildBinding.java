/*
 * Binds the child list row, a RelativeLayout with TextViews for birth date, insurance number and
 * name. The binding is built only through bind, which checks the three views in the order birth
 * date, insurance number, name and stops at the first absent one. The id of that absent view is
 * converted to its resource name for the thrown NullPointerException. The inflate overloads build
 * the row and delegate to bind.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are set only in the private constructor and are never null once bind returns.
   */
  @NonNull
  public final TextView babyBonusChildListItemBirthDate;

  @NonNull
  public final TextView babyBonusChildListItemInsuranceNumber;

  @NonNull
  public final TextView babyBonusChildListItemName;

  private ListItemChildBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView babyBonusChildListItemBirthDate,
      @NonNull TextView babyBonusChildListItemInsuranceNumber,
      @NonNull TextView babyBonusChildListItemName) {
    this.rootView = rootView;
    this.babyBonusChildListItemBirthDate = babyBonusChildListItemBirthDate;
    this.babyBonusChildListItemInsuranceNumber = babyBonusChildListItemInsuranceNumber;
    this.babyBonusChildListItemName = babyBonusChildListItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChildBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.babyBonusChildListItemBirthDate;
      TextView babyBonusChildListItemBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusChildListItemBirthDate == null) {
        break missingId;
      }

      // The insurance-number lookup runs only after the birth date was found; a null result here
      // makes the exception name this id.
      id = R.id.babyBonusChildListItemInsuranceNumber;
      TextView babyBonusChildListItemInsuranceNumber = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusChildListItemInsuranceNumber == null) {
        break missingId;
      }

      id = R.id.babyBonusChildListItemName;
      TextView babyBonusChildListItemName = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusChildListItemName == null) {
        break missingId;
      }

      // Casting assumes the root is a RelativeLayout; any other type throws ClassCastException,
      // even after all three lookups succeeded.
      return new ListItemChildBinding((RelativeLayout) rootView, babyBonusChildListItemBirthDate,
          babyBonusChildListItemInsuranceNumber, babyBonusChildListItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
