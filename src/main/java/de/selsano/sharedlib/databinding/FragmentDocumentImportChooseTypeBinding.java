/*
 * Binds the fragment_document_import_choose_type layout, a ScrollView root holding one
 * RecyclerView. The root is stored both as rootView and as contentPdfImportChooseType. inflate
 * creates the view and calls bind, which casts the root and looks up the list by id, throwing if
 * it is absent.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class FragmentDocumentImportChooseTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Refers to the same ScrollView as rootView, since bind passes the one root for both.
   */
  @NonNull
  public final ScrollView contentPdfImportChooseType;

  /**
   * No adapter or layout manager is attached to the list by this class.
   */
  @NonNull
  public final RecyclerView pdfImportChooseTypeList;

  private FragmentDocumentImportChooseTypeBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView contentPdfImportChooseType,
      @NonNull RecyclerView pdfImportChooseTypeList) {
    this.rootView = rootView;
    this.contentPdfImportChooseType = contentPdfImportChooseType;
    this.pdfImportChooseTypeList = pdfImportChooseTypeList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentImportChooseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentImportChooseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ScrollView itself; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_document_import_choose_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentImportChooseTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a non-ScrollView root throws ClassCastException before the
      // list lookup runs.
      ScrollView contentPdfImportChooseType = (ScrollView) rootView;

      // The only child lookup; if it returns null, id still names it when the exception is built.
      id = R.id.pdfImportChooseTypeList;
      RecyclerView pdfImportChooseTypeList = ViewBindings.findChildViewById(rootView, id);
      if (pdfImportChooseTypeList == null) {
        break missingId;
      }

      return new FragmentDocumentImportChooseTypeBinding((ScrollView) rootView,
          contentPdfImportChooseType, pdfImportChooseTypeList);
    }
    // Turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
