/*
 * Binds the FAQ list row, a RelativeLayout with one question TextView. inflate and bind both yield
 * a binding only when the question view is present; otherwise bind throws a NullPointerException
 * carrying the view's resource name.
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

public final class ListItemFaqBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null in every instance because bind validates it before construction.
   */
  @NonNull
  public final TextView faqListItemQuestion;

  private ListItemFaqBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView faqListItemQuestion) {
    this.rootView = rootView;
    this.faqListItemQuestion = faqListItemQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; attachment follows only on request, and then it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFaqBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.faqListItemQuestion;
      TextView faqListItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqListItemQuestion == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, otherwise the cast throws.
      return new ListItemFaqBinding((RelativeLayout) rootView, faqListItemQuestion);
    }
    // Only reached through the break above, so id is the question view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
