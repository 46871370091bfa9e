/*
 * Binds a list row whose RelativeLayout root holds one ImageView, looked up under the same id name
 * as the image in ListItemAutocompleteBinding. inflate creates the row and delegates to bind. bind
 * constructs the binding only when the image view is found and otherwise throws, naming the
 * missing id.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemGoogleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null in a constructed binding, because bind throws first if the view is absent.
   */
  @NonNull
  public final ImageView autocompleteItemGoogleImage;

  private ListItemGoogleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView autocompleteItemGoogleImage) {
    this.rootView = rootView;
    this.autocompleteItemGoogleImage = autocompleteItemGoogleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the explicit addView below rather than by the inflater, so true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.list_item_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGoogleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.autocompleteItemGoogleImage;
      ImageView autocompleteItemGoogleImage = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteItemGoogleImage == null) {
        break missingId;
      }

      return new ListItemGoogleBinding((RelativeLayout) rootView, autocompleteItemGoogleImage);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
