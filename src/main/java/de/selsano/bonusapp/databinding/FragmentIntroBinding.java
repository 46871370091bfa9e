/*
 * Binds the intro screen's scrolling root, its body text and its start button to typed fields.
 * Both inflate overloads end in bind, which fails with a NullPointerException naming the first
 * missing child id.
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

public final class FragmentIntroBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * No content alias of the root is kept here, unlike the other screen bindings; only getRoot
   * exposes the ScrollView.
   */
  @NonNull
  public final TextView introFragmentBody;

  @NonNull
  public final Button introStartButton;

  private FragmentIntroBinding(@NonNull ScrollView rootView, @NonNull TextView introFragmentBody,
      @NonNull Button introStartButton) {
    this.rootView = rootView;
    this.introFragmentBody = introFragmentBody;
    this.introStartButton = introStartButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. A true attachToParent requires a non-null parent,
    // because addView is then called on it directly.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // No cast happens before the lookups, so a missing child is reported even when the root is
      // not a ScrollView. A wrong root type only fails at the cast in the constructor call below.
      id = R.id.introFragmentBody;
      TextView introFragmentBody = ViewBindings.findChildViewById(rootView, id);
      if (introFragmentBody == null) {
        break missingId;
      }

      id = R.id.introStartButton;
      Button introStartButton = ViewBindings.findChildViewById(rootView, id);
      if (introStartButton == null) {
        break missingId;
      }

      return new FragmentIntroBinding((ScrollView) rootView, introFragmentBody, introStartButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
