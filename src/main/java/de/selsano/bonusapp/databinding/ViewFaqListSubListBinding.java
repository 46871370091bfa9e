/*
 * Holds the inflated sub-list layout together with its two required children, a LinearLayout and
 * its header TextView, as typed fields. inflate creates the view tree and hands it to bind, which
 * looks up both children by id before constructing the binding, so every instance has non-null
 * fields. A missing child stops construction and raises an exception naming the absent id.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

@SuppressWarnings("all")
public final class ViewFaqListSubListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faqListSubList;

  @NonNull
  public final TextView faqListSubListHeader;

  private ViewFaqListSubListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout faqListSubList, @NonNull TextView faqListSubListHeader) {
    this.rootView = rootView;
    this.faqListSubList = faqListSubList;
    this.faqListSubListHeader = faqListSubListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFaqListSubListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFaqListSubListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.view_faq_list_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFaqListSubListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves id at the lookup that failed, so the code after this block runs only when a
    // child is missing.
    missingId: {
      id = R.id.faqListSubList;
      LinearLayout faqListSubList = ViewBindings.findChildViewById(rootView, id);
      if (faqListSubList == null) {
        break missingId;
      }

      id = R.id.faqListSubListHeader;
      TextView faqListSubListHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqListSubListHeader == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind gets a view of
      // another type.
      return new ViewFaqListSubListBinding((LinearLayout) rootView, faqListSubList,
          faqListSubListHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
