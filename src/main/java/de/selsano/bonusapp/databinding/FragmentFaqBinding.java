/*
 * Binds the fragment_faq layout, whose root is a RelativeLayout, to typed fields: a LinearLayout
 * container, two TextViews and a ProgressBar. inflate creates the tree, and bind checks each child
 * id in turn. If a view is missing, bind throws with the resource name of the first one not found.
 * The root is stored as both rootView and contentPictureCard.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentPictureCard;

  /**
   * bind records this container but does not touch its children, so their contents depend entirely
   * on the code that uses the binding.
   */
  @NonNull
  public final LinearLayout faqList;

  @NonNull
  public final TextView faqListInfo;

  @NonNull
  public final TextView faqListTitle;

  @NonNull
  public final ProgressBar faqProgress;

  private FragmentFaqBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentPictureCard, @NonNull LinearLayout faqList,
      @NonNull TextView faqListInfo, @NonNull TextView faqListTitle,
      @NonNull ProgressBar faqProgress) {
    this.rootView = rootView;
    this.contentPictureCard = contentPictureCard;
    this.faqList = faqList;
    this.faqListInfo = faqListInfo;
    this.faqListTitle = faqListTitle;
    this.faqProgress = faqProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as contentPictureCard. A root that is not a RelativeLayout throws
      // ClassCastException here, before any lookup.
      RelativeLayout contentPictureCard = (RelativeLayout) rootView;

      id = R.id.faqList;
      LinearLayout faqList = ViewBindings.findChildViewById(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      id = R.id.faqListInfo;
      TextView faqListInfo = ViewBindings.findChildViewById(rootView, id);
      if (faqListInfo == null) {
        break missingId;
      }

      id = R.id.faqListTitle;
      TextView faqListTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqListTitle == null) {
        break missingId;
      }

      // Last check; once it passes, every argument handed to the constructor below is non-null.
      id = R.id.faqProgress;
      ProgressBar faqProgress = ViewBindings.findChildViewById(rootView, id);
      if (faqProgress == null) {
        break missingId;
      }

      return new FragmentFaqBinding((RelativeLayout) rootView, contentPictureCard, faqList,
          faqListInfo, faqListTitle, faqProgress);
    }
    // id still holds the lookup that failed; if only the progress bar were absent, this would be
    // R.id.faqProgress, and its name would end in id/faqProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
