/*
 * Collects the views of the fragment_document_import_image_upload layout into typed final fields,
 * so callers reach them without repeated lookups. Both inflate overloads build the view tree and
 * hand it to bind. Because the constructor is private, bind is the only way to get an instance.
 * bind resolves eleven child IDs in a fixed order and gives up at the first one it cannot find.
 * The layout root fills both rootView and contentDocumentImportImageUplaod, and no field is
 * reassigned after construction.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;
import de.selsano.sharedlib.views.DocumentFormatView;

/**
 * Holds references only and never changes the views, so a layout that is inflated again needs a
 * new binding from bind.
 */
public final class FragmentDocumentImportImageUploadBinding implements ViewBinding {
  /**
   * This is the same RelativeLayout object as contentDocumentImportImageUplaod, because bind
   * passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the layout root itself, not a child, so changes made through it affect the view
   * returned by getRoot().
   */
  @NonNull
  public final RelativeLayout contentDocumentImportImageUplaod;

  @NonNull
  public final DocumentFormatView documentFormatView;

  @NonNull
  public final Button documentImportImageUploadAdjustButton;

  @NonNull
  public final TextView documentImportImageUploadDescription;

  @NonNull
  public final ScrollView documentImportImageUploadDocumentTypePopUp;

  @NonNull
  public final ImageView documentImportImageUploadImageView;

  @NonNull
  public final Button documentImportImageUploadNextButton;

  @NonNull
  public final LinearLayout documentImportImageUploadProgress;

  @NonNull
  public final ProgressBar documentImportImageUploadProgressBar;

  @NonNull
  public final TextView documentImportImageUploadProgressText;

  @NonNull
  public final TextView documentImportImageUploadSizesInfo;

  @NonNull
  public final TextView documentImportImageUploadTitle;

  /**
   * Stores its arguments without checks, because bind has already rejected every missing view
   * before calling it.
   */
  private FragmentDocumentImportImageUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentDocumentImportImageUplaod,
      @NonNull DocumentFormatView documentFormatView,
      @NonNull Button documentImportImageUploadAdjustButton,
      @NonNull TextView documentImportImageUploadDescription,
      @NonNull ScrollView documentImportImageUploadDocumentTypePopUp,
      @NonNull ImageView documentImportImageUploadImageView,
      @NonNull Button documentImportImageUploadNextButton,
      @NonNull LinearLayout documentImportImageUploadProgress,
      @NonNull ProgressBar documentImportImageUploadProgressBar,
      @NonNull TextView documentImportImageUploadProgressText,
      @NonNull TextView documentImportImageUploadSizesInfo,
      @NonNull TextView documentImportImageUploadTitle) {
    this.rootView = rootView;
    this.contentDocumentImportImageUplaod = contentDocumentImportImageUplaod;
    this.documentFormatView = documentFormatView;
    this.documentImportImageUploadAdjustButton = documentImportImageUploadAdjustButton;
    this.documentImportImageUploadDescription = documentImportImageUploadDescription;
    this.documentImportImageUploadDocumentTypePopUp = documentImportImageUploadDocumentTypePopUp;
    this.documentImportImageUploadImageView = documentImportImageUploadImageView;
    this.documentImportImageUploadNextButton = documentImportImageUploadNextButton;
    this.documentImportImageUploadProgress = documentImportImageUploadProgress;
    this.documentImportImageUploadProgressBar = documentImportImageUploadProgressBar;
    this.documentImportImageUploadProgressText = documentImportImageUploadProgressText;
    this.documentImportImageUploadSizesInfo = documentImportImageUploadSizesInfo;
    this.documentImportImageUploadTitle = documentImportImageUploadTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance on every call.
    return rootView;
  }

  @NonNull
  public static FragmentDocumentImportImageUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is not given layout params for any parent, so
    // the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentImportImageUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to that parent
    // without adding the view. This way inflate returns the layout root rather than the parent,
    // and bind receives the root.
    View root = inflater.inflate(R.layout.fragment_document_import_image_upload, parent, false);
    // An attachToParent of true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentImportImageUploadBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed.
    int id;
    // Each missing view breaks out of this block to the shared error path below; only a complete
    // set of views reaches the return inside it.
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child
      // lookup runs.
      RelativeLayout contentDocumentImportImageUplaod = (RelativeLayout) rootView;

      id = R.id.documentFormatView;
      // The lookup searches below rootView. If a view of a different class carries this ID, the
      // assignment's cast throws ClassCastException instead of taking the null branch.
      DocumentFormatView documentFormatView = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatView == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadAdjustButton;
      Button documentImportImageUploadAdjustButton = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadAdjustButton == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadDescription;
      TextView documentImportImageUploadDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadDescription == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadDocumentTypePopUp;
      ScrollView documentImportImageUploadDocumentTypePopUp = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadDocumentTypePopUp == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadImageView;
      ImageView documentImportImageUploadImageView = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadImageView == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadNextButton;
      Button documentImportImageUploadNextButton = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadNextButton == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadProgress;
      LinearLayout documentImportImageUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadProgress == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadProgressBar;
      ProgressBar documentImportImageUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadProgressText;
      TextView documentImportImageUploadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadProgressText == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadSizesInfo;
      TextView documentImportImageUploadSizesInfo = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadSizesInfo == null) {
        break missingId;
      }

      id = R.id.documentImportImageUploadTitle;
      TextView documentImportImageUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentImportImageUploadTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field and is the same object passed as the second
      // argument.
      return new FragmentDocumentImportImageUploadBinding((RelativeLayout) rootView,
          contentDocumentImportImageUplaod, documentFormatView, documentImportImageUploadAdjustButton,
          documentImportImageUploadDescription, documentImportImageUploadDocumentTypePopUp,
          documentImportImageUploadImageView, documentImportImageUploadNextButton,
          documentImportImageUploadProgress, documentImportImageUploadProgressBar,
          documentImportImageUploadProgressText, documentImportImageUploadSizesInfo,
          documentImportImageUploadTitle);
    }
    // Turns the numeric ID into its resource name in the form package:type/entry, so the message
    // names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first gap in lookup order is reported. For example, if both the adjust button and
    // the title are absent, the message names documentImportImageUploadAdjustButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
