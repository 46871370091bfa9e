/*
 * Holds typed references to the views of the dialog_info layout: a LinearLayout root with one
 * Button and two TextViews. Callers either use an inflate method, which builds the view from the
 * layout resource and hands it to bind, or call bind on a view inflated elsewhere. bind looks up
 * each child by id and either returns a complete binding or throws.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button infoDialogNextButton;

  @NonNull
  public final TextView infoDialogText;

  @NonNull
  public final TextView infoDialogTitle;

  private DialogInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button infoDialogNextButton, @NonNull TextView infoDialogText,
      @NonNull TextView infoDialogTitle) {
    this.rootView = rootView;
    this.infoDialogNextButton = infoDialogNextButton;
    this.infoDialogText = infoDialogText;
    this.infoDialogTitle = infoDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own top view rather than
    // parent, which is what bind needs; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it holds the id of
    // the first view not found; the views after it are not checked.
    int id;
    missingId: {
      id = R.id.infoDialogNextButton;
      Button infoDialogNextButton = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogNextButton == null) {
        break missingId;
      }

      id = R.id.infoDialogText;
      TextView infoDialogText = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogText == null) {
        break missingId;
      }

      id = R.id.infoDialogTitle;
      TextView infoDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new DialogInfoBinding((LinearLayout) rootView, infoDialogNextButton, infoDialogText,
          infoDialogTitle);
    }
    // getResourceName turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
