/*
 * Binds the fragment_data_protection layout, whose root is a ScrollView, to two body TextViews, a
 * SwitchMaterial and the switch's TextView. Besides rootView, the root is also exposed as
 * contentDataProtection, so two fields refer to one object. inflate creates the layout and calls
 * bind; bind casts the root first, then looks up the four children in order and throws naming the
 * first that is absent. The switch's state is neither read nor set here.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.selsano.sharedlib.R;

public final class FragmentDataProtectionBinding implements ViewBinding {
  /**
   * The same object as contentDataProtection, exposed through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * bind fills this and rootView from the one argument, so both refer to the same ScrollView.
   */
  @NonNull
  public final ScrollView contentDataProtection;

  @NonNull
  public final TextView dataProtectionFragmentBody;

  @NonNull
  public final TextView dataProtectionFragmentBody2;

  /**
   * A Material Components switch; this binding neither reads nor sets its checked state.
   */
  @NonNull
  public final SwitchMaterial dataProtectionFragmentMatomoSwitch;

  @NonNull
  public final TextView dataProtectionFragmentMatomoSwitchText;

  private FragmentDataProtectionBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView contentDataProtection, @NonNull TextView dataProtectionFragmentBody,
      @NonNull TextView dataProtectionFragmentBody2,
      @NonNull SwitchMaterial dataProtectionFragmentMatomoSwitch,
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
    // attachToRoot is false so inflate returns the ScrollView itself; attaching to parent, if
    // requested, is done separately.
    View root = inflater.inflate(R.layout.fragment_data_protection, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataProtectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ScrollView fails with
      // ClassCastException before any missing child can be reported.
      ScrollView contentDataProtection = (ScrollView) rootView;

      // id is assigned before each lookup so a break leaves it naming the first missing view.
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
      SwitchMaterial dataProtectionFragmentMatomoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionFragmentMatomoSwitch == null) {
        break missingId;
      }

      id = R.id.dataProtectionFragmentMatomoSwitchText;
      TextView dataProtectionFragmentMatomoSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionFragmentMatomoSwitchText == null) {
        break missingId;
      }

      // The same ScrollView is passed twice, once as the root and once as contentDataProtection.
      return new FragmentDataProtectionBinding((ScrollView) rootView, contentDataProtection,
          dataProtectionFragmentBody, dataProtectionFragmentBody2, dataProtectionFragmentMatomoSwitch,
          dataProtectionFragmentMatomoSwitchText);
    }
    // Converts the id left over from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
