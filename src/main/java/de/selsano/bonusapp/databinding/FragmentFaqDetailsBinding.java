/*
 * Binds the fragment_faq_details layout: a RelativeLayout root, kept as both rootView and
 * contentFaqdetails, and one WebView found by id beneath it. inflate creates the tree and then
 * delegates to bind, which throws if the WebView is absent.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentFaqDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentFaqdetails;

  @NonNull
  public final WebView faqDetailsWebView;

  private FragmentFaqDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentFaqdetails, @NonNull WebView faqDetailsWebView) {
    this.rootView = rootView;
    this.contentFaqdetails = contentFaqdetails;
    this.faqDetailsWebView = faqDetailsWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. It is attached to separately, and only when
    // attachToParent is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.fragment_faq_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqDetailsBinding bind(@NonNull View rootView) {
    // The label and this String share the name missingId, which Java allows because labels and
    // variables live in separate namespaces. The resource name is resolved inside the block before
    // the break, so only the throw remains after it.
    String missingId;
    missingId: {
      RelativeLayout contentFaqdetails = (RelativeLayout) rootView;

      // This layout has a single lookup, so a failure message can only name faqDetailsWebView.
      int id = R.id.faqDetailsWebView;
      WebView faqDetailsWebView = ViewBindings.findChildViewById(rootView, id);
      if (faqDetailsWebView == null) {
        missingId = rootView.getResources().getResourceName(id);
        break missingId;
      }

      return new FragmentFaqDetailsBinding((RelativeLayout) rootView, contentFaqdetails, faqDetailsWebView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
