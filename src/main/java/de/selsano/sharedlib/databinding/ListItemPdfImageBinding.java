/*
 * Binds the list_item_pdf_image layout: its RelativeLayout root, a clear ImageButton and an
 * ImageView, held in final fields. inflate builds the tree and passes it to bind, the only way to
 * create an instance. bind checks the button first, then the image, and throws naming the first ID
 * it cannot find.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class ListItemPdfImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton pdfImageListItemClearButton;

  @NonNull
  public final ImageView pdfImageListItemImage;

  private ListItemPdfImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton pdfImageListItemClearButton,
      @NonNull ImageView pdfImageListItemImage) {
    this.rootView = rootView;
    this.pdfImageListItemClearButton = pdfImageListItemClearButton;
    this.pdfImageListItemImage = pdfImageListItemImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPdfImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPdfImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false gives the root layout params for that parent while
    // returning the item root itself. Attaching is left to the check below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_pdf_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPdfImageBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.pdfImageListItemClearButton;
      ImageButton pdfImageListItemClearButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfImageListItemClearButton == null) {
        break missingId;
      }

      id = R.id.pdfImageListItemImage;
      ImageView pdfImageListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfImageListItemImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the item root is not a RelativeLayout.
      return new ListItemPdfImageBinding((RelativeLayout) rootView, pdfImageListItemClearButton,
          pdfImageListItemImage);
    }
    // getResourceName turns the failing ID into package:type/entry text for the message, and the
    // exception is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
