/*
 * Binds the baby-bonus list row, a RelativeLayout with one name TextView. inflate creates the row
 * and always ends in bind. bind verifies the name view and then wraps it with the root; a missing
 * view raises a NullPointerException naming its resource.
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

public final class ListItemBabyBonusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the looked-up name view, which cannot be null because bind checks it before calling the
   * constructor.
   */
  @NonNull
  public final TextView babyBonusListItemName;

  private ListItemBabyBonusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView babyBonusListItemName) {
    this.rootView = rootView;
    this.babyBonusListItemName = babyBonusListItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBabyBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBabyBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true the row is added below, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.list_item_baby_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBabyBonusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.babyBonusListItemName;
      TextView babyBonusListItemName = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusListItemName == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout, otherwise a
      // ClassCastException is thrown.
      return new ListItemBabyBonusBinding((RelativeLayout) rootView, babyBonusListItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
