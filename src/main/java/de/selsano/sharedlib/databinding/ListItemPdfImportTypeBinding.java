/*
 * Binds the list_item_pdf_import_type layout: a RelativeLayout root, a TextView and a divider
 * view, held in final fields. inflate builds the tree and passes it to bind, the only way to
 * create an instance. bind looks up the text before the divider and throws, naming the first ID
 * not found, if either is absent.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class ListItemPdfImportTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pdfImportChoseTypeListItem;

  /**
   * Declared as a plain View, so a view of any class under this ID satisfies the lookup.
   */
  @NonNull
  public final View pdfImportChoseTypeListItemDivider;

  private ListItemPdfImportTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView pdfImportChoseTypeListItem,
      @NonNull View pdfImportChoseTypeListItemDivider) {
    this.rootView = rootView;
    this.pdfImportChoseTypeListItem = pdfImportChoseTypeListItem;
    this.pdfImportChoseTypeListItemDivider = pdfImportChoseTypeListItemDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPdfImportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPdfImportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params. With false, the returned view is the
    // item root, which bind expects.
    View root = inflater.inflate(R.layout.list_item_pdf_import_type, parent, false);
    // When this is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPdfImportTypeBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and reaches the error path, with id still holding
    // the failing lookup.
    missingId: {
      id = R.id.pdfImportChoseTypeListItem;
      TextView pdfImportChoseTypeListItem = ViewBindings.findChildViewById(rootView, id);
      if (pdfImportChoseTypeListItem == null) {
        break missingId;
      }

      id = R.id.pdfImportChoseTypeListItemDivider;
      View pdfImportChoseTypeListItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (pdfImportChoseTypeListItemDivider == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ListItemPdfImportTypeBinding((RelativeLayout) rootView,
          pdfImportChoseTypeListItem, pdfImportChoseTypeListItemDivider);
    }
    // The message names the missing view by its resource name, for example the divider's entry
    // when only the text view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
