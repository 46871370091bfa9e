/*
 * Binds the imprint screen, a scrolling root holding an app-version label and a body text, to
 * typed fields. Both inflate overloads delegate to bind, which looks up the two text views and
 * throws a NullPointerException naming the first id it cannot find.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentImprintBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as the private root, since bind casts rootView for this field instead of searching
   * by id.
   */
  @NonNull
  public final ScrollView contentImprint;

  @NonNull
  public final TextView imprintFragmentAppVersion;

  @NonNull
  public final TextView imprintFragmentBody;

  private FragmentImprintBinding(@NonNull ScrollView rootView, @NonNull ScrollView contentImprint,
      @NonNull TextView imprintFragmentAppVersion, @NonNull TextView imprintFragmentBody) {
    this.rootView = rootView;
    this.contentImprint = contentImprint;
    this.imprintFragmentAppVersion = imprintFragmentAppVersion;
    this.imprintFragmentBody = imprintFragmentBody;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params. Attachment happens by
    // hand, only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_imprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImprintBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // A root of any type other than ScrollView throws ClassCastException here, before either
      // child lookup runs.
      ScrollView contentImprint = (ScrollView) rootView;

      id = R.id.imprintFragmentAppVersion;
      TextView imprintFragmentAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (imprintFragmentAppVersion == null) {
        break missingId;
      }

      id = R.id.imprintFragmentBody;
      TextView imprintFragmentBody = ViewBindings.findChildViewById(rootView, id);
      if (imprintFragmentBody == null) {
        break missingId;
      }

      return new FragmentImprintBinding((ScrollView) rootView, contentImprint, imprintFragmentAppVersion,
          imprintFragmentBody);
    }
    // id still holds the lookup that failed. For example, it is imprintFragmentBody when the
    // version label was found but the body was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
