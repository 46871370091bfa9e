/*
 * Binds the scan_fragment_layout layout, whose LinearLayout root is exposed both through getRoot
 * and as contentPrivacyPolicy. The inflate overloads expand the layout and call bind. bind looks
 * up no children: it only rejects null and casts the root once for each field.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.selsano.bonusapp.R;

public final class ScanFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns the root itself to this field rather than
   * finding a child with this ID.
   */
  @NonNull
  public final LinearLayout contentPrivacyPolicy;

  private ScanFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentPrivacyPolicy) {
    this.rootView = rootView;
    this.contentPrivacyPolicy = contentPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new view is detached after inflation, with parent used only for layout parameters. It is
    // added only when attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.scan_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanFragmentLayoutBinding bind(@NonNull View rootView) {
    // The parameter is annotated @NonNull, but that is not checked at run time, so this check
    // throws a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here. No missing-ID error exists
    // for this layout.
    LinearLayout contentPrivacyPolicy = (LinearLayout) rootView;

    return new ScanFragmentLayoutBinding((LinearLayout) rootView, contentPrivacyPolicy);
  }
}
