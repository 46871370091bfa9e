/*
 * Binds the fragment_document_import_check_images layout, rooted in a ScrollView, to three
 * buttons, a count TextView and a RecyclerView. The root is also exposed as contentCheckPdfImages.
 * inflate builds the layout and hands it to bind, which checks five child ids in order and then
 * takes the root itself. The binding either holds all six references or construction fails with an
 * exception.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class FragmentDocumentImportCheckImagesBinding implements ViewBinding {
  /**
   * The top ScrollView; contentCheckPdfImages refers to the same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button checkPdfImagesCancelButton;

  @NonNull
  public final TextView checkPdfImagesCountDescription;

  @NonNull
  public final Button checkPdfImagesImportButton;

  /**
   * No adapter or layout manager is set on the list here; the binding's owner must provide both
   * before it can show items.
   */
  @NonNull
  public final RecyclerView checkPdfImagesListView;

  @NonNull
  public final Button checkPdfImagesReadyButton;

  /**
   * Taken from the root itself rather than from a child lookup, so it can never be the missing
   * view.
   */
  @NonNull
  public final ScrollView contentCheckPdfImages;

  private FragmentDocumentImportCheckImagesBinding(@NonNull ScrollView rootView,
      @NonNull Button checkPdfImagesCancelButton, @NonNull TextView checkPdfImagesCountDescription,
      @NonNull Button checkPdfImagesImportButton, @NonNull RecyclerView checkPdfImagesListView,
      @NonNull Button checkPdfImagesReadyButton, @NonNull ScrollView contentCheckPdfImages) {
    // Stores references only; nothing is copied or configured.
    this.rootView = rootView;
    this.checkPdfImagesCancelButton = checkPdfImagesCancelButton;
    this.checkPdfImagesCountDescription = checkPdfImagesCountDescription;
    this.checkPdfImagesImportButton = checkPdfImagesImportButton;
    this.checkPdfImagesListView = checkPdfImagesListView;
    this.checkPdfImagesReadyButton = checkPdfImagesReadyButton;
    this.contentCheckPdfImages = contentCheckPdfImages;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentImportCheckImagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentImportCheckImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the ScrollView itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_document_import_check_images, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentImportCheckImagesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves the id of the first missing view here.
    int id;
    missingId: {
      id = R.id.checkPdfImagesCancelButton;
      Button checkPdfImagesCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (checkPdfImagesCancelButton == null) {
        break missingId;
      }

      id = R.id.checkPdfImagesCountDescription;
      TextView checkPdfImagesCountDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkPdfImagesCountDescription == null) {
        break missingId;
      }

      id = R.id.checkPdfImagesImportButton;
      Button checkPdfImagesImportButton = ViewBindings.findChildViewById(rootView, id);
      if (checkPdfImagesImportButton == null) {
        break missingId;
      }

      id = R.id.checkPdfImagesListView;
      // A view with this id but of another type fails with ClassCastException at this assignment,
      // not with the missing-view exception.
      RecyclerView checkPdfImagesListView = ViewBindings.findChildViewById(rootView, id);
      if (checkPdfImagesListView == null) {
        break missingId;
      }

      id = R.id.checkPdfImagesReadyButton;
      Button checkPdfImagesReadyButton = ViewBindings.findChildViewById(rootView, id);
      if (checkPdfImagesReadyButton == null) {
        break missingId;
      }

      // Here the root is cast only after the five lookups, so a missing child is reported before a
      // wrong root type is noticed.
      ScrollView contentCheckPdfImages = (ScrollView) rootView;

      // The root is passed twice, as rootView and as contentCheckPdfImages.
      return new FragmentDocumentImportCheckImagesBinding((ScrollView) rootView,
          checkPdfImagesCancelButton, checkPdfImagesCountDescription, checkPdfImagesImportButton,
          checkPdfImagesListView, checkPdfImagesReadyButton, contentCheckPdfImages);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
