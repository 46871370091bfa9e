/*
 * Binds the autocomplete list row, a LinearLayout with an ImageView and a title TextView. bind
 * looks up the image first and the title second, and builds the binding only if both exist;
 * otherwise it throws with the resource name of the first missing view. inflate creates the row
 * from its layout and routes it through bind, optionally adding it to a parent.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemAutocompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same id, autocompleteItemGoogleImage, is also bound by ListItemGoogleBinding against a
   * different layout.
   */
  @NonNull
  public final ImageView autocompleteItemGoogleImage;

  @NonNull
  public final TextView autocompleteItemTitle;

  private ListItemAutocompleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView autocompleteItemGoogleImage, @NonNull TextView autocompleteItemTitle) {
    this.rootView = rootView;
    this.autocompleteItemGoogleImage = autocompleteItemGoogleImage;
    this.autocompleteItemTitle = autocompleteItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below honours attachToParent,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAutocompleteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.autocompleteItemGoogleImage;
      ImageView autocompleteItemGoogleImage = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteItemGoogleImage == null) {
        break missingId;
      }

      // Reached only when the image was found; if the title is missing, id now names the title, so
      // the exception reports the title rather than the image.
      id = R.id.autocompleteItemTitle;
      TextView autocompleteItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteItemTitle == null) {
        break missingId;
      }

      return new ListItemAutocompleteBinding((LinearLayout) rootView, autocompleteItemGoogleImage,
          autocompleteItemTitle);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
