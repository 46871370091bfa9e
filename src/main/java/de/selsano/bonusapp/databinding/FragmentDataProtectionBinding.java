/*
 * Binds the fragment_data_protection layout. inflate builds the view tree, and bind resolves two
 * body TextViews, a Switch and the Switch's label TextView under the root before constructing the
 * holder. The root is cast to ScrollView and kept both as rootView and as contentDataProtection,
 * so those two fields refer to one object.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentDataProtectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView contentDataProtection;

  @NonNull
  public final TextView dataProtectionFragmentBody;

  @NonNull
  public final TextView dataProtectionFragmentBody2;

  /**
   * A platform android.widget.Switch, looked up by id like the text views; bind only checks that
   * it is present and does not read or set its checked state.
   */
  @NonNull
  public final Switch dataProtectionFragmentMatomoSwitch;

  @NonNull
  public final TextView dataProtectionFragmentMatomoSwitchText;

  /**
   * Private; bind is the only caller, and it passes the root in both of the first two positions.
   */
  private FragmentDataProtectionBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView contentDataProtection, @NonNull TextView dataProtectionFragmentBody,
      @NonNull TextView dataProtectionFragmentBody2,
      @NonNull Switch dataProtectionFragmentMatomoSwitch,
      @NonNull TextView dataProtectionFragmentMatomoSwitchText) {
    this.rootView = rootView;
    this.contentDataProtection = contentDataProtection;
    this.dataProtectionFragmentBody = dataProtectionFragmentBody;
    this.dataProtectionFragmentBody2 = dataProtectionFragmentBody2;
    this.dataProtectionFragmentMatomoSwitch = dataProtectionFragmentMatomoSwitch;
    this.dataProtectionFragmentMatomoSwitchText = dataProtectionFragmentMatomoSwitchText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the one-argument overload: parent only supplies layout params unless
    // attachToParent is true, and then it must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_data_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataProtectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a layout whose root is not a ScrollView fails with
      // ClassCastException before any child lookup runs.
      ScrollView contentDataProtection = (ScrollView) rootView;

      // Lookups run in declaration order. The first one that returns null ends the block with id
      // still set to its value.
      id = R.id.dataProtectionFragmentBody;
      TextView dataProtectionFragmentBody = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionFragmentBody == null) {
        break missingId;
      }

      id = R.id.dataProtectionFragmentBody2;
      TextView dataProtectionFragmentBody2 = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionFragmentBody2 == null) {
        break missingId;
      }

      id = R.id.dataProtectionFragmentMatomoSwitch;
      Switch dataProtectionFragmentMatomoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionFragmentMatomoSwitch == null) {
        break missingId;
      }

      id = R.id.dataProtectionFragmentMatomoSwitchText;
      TextView dataProtectionFragmentMatomoSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionFragmentMatomoSwitchText == null) {
        break missingId;
      }

      return new FragmentDataProtectionBinding((ScrollView) rootView, contentDataProtection,
          dataProtectionFragmentBody, dataProtectionFragmentBody2, dataProtectionFragmentMatomoSwitch,
          dataProtectionFragmentMatomoSwitchText);
    }
    // Reached only through a break. For example, a missing second body text gives a message ending
    // in id/dataProtectionFragmentBody2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
