/*
 * Binds the document_format_view layout, rooted in a LinearLayout, to typed fields for fourteen
 * required views. These are three buttons, two containers, two EditTexts for a custom height and
 * width with their labels, a plain View with two labels of its own, and two AppCompatSpinners.
 * inflate creates the view hierarchy and passes it to bind, which finds every view by id in field
 * order and fails on the first one missing. The class only holds references: it reads no input,
 * sets no adapters and changes no visibility.
 */
package de.selsano.sharedlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.sharedlib.R;

public final class DocumentFormatViewBinding implements ViewBinding {
  /**
   * The layout's top view; getRoot returns it and every other field lies beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button documentFormatAcceptButton;

  @NonNull
  public final Button documentFormatCustomButton;

  /**
   * Both containers must exist in the layout for bind to succeed; this class does not show or hide
   * either one.
   */
  @NonNull
  public final LinearLayout documentFormatCustomContainer;

  /**
   * The entered text is exposed as-is; no parsing or range check of the height or width happens in
   * this binding.
   */
  @NonNull
  public final EditText documentFormatCustomHeightEdit;

  @NonNull
  public final TextView documentFormatCustomHeightLabel;

  @NonNull
  public final EditText documentFormatCustomWidthEdit;

  @NonNull
  public final TextView documentFormatCustomWidthLabel;

  @NonNull
  public final Button documentFormatDefaultButton;

  @NonNull
  public final LinearLayout documentFormatDefaultContainer;

  /**
   * Bound as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View documentFormatPolygon;

  @NonNull
  public final TextView documentFormatPolygonHeightLabel;

  @NonNull
  public final TextView documentFormatPolygonWidthLabel;

  /**
   * No adapter is set on either spinner here; the owner of the binding has to supply one.
   */
  @NonNull
  public final AppCompatSpinner documentTypeFormatSpinner;

  @NonNull
  public final AppCompatSpinner documentTypeOrientationSpinner;

  /**
   * Private; only bind calls it, after every argument has been checked for null.
   */
  private DocumentFormatViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button documentFormatAcceptButton, @NonNull Button documentFormatCustomButton,
      @NonNull LinearLayout documentFormatCustomContainer,
      @NonNull EditText documentFormatCustomHeightEdit,
      @NonNull TextView documentFormatCustomHeightLabel,
      @NonNull EditText documentFormatCustomWidthEdit,
      @NonNull TextView documentFormatCustomWidthLabel, @NonNull Button documentFormatDefaultButton,
      @NonNull LinearLayout documentFormatDefaultContainer, @NonNull View documentFormatPolygon,
      @NonNull TextView documentFormatPolygonHeightLabel,
      @NonNull TextView documentFormatPolygonWidthLabel,
      @NonNull AppCompatSpinner documentTypeFormatSpinner,
      @NonNull AppCompatSpinner documentTypeOrientationSpinner) {
    this.rootView = rootView;
    this.documentFormatAcceptButton = documentFormatAcceptButton;
    this.documentFormatCustomButton = documentFormatCustomButton;
    this.documentFormatCustomContainer = documentFormatCustomContainer;
    this.documentFormatCustomHeightEdit = documentFormatCustomHeightEdit;
    this.documentFormatCustomHeightLabel = documentFormatCustomHeightLabel;
    this.documentFormatCustomWidthEdit = documentFormatCustomWidthEdit;
    this.documentFormatCustomWidthLabel = documentFormatCustomWidthLabel;
    this.documentFormatDefaultButton = documentFormatDefaultButton;
    this.documentFormatDefaultContainer = documentFormatDefaultContainer;
    this.documentFormatPolygon = documentFormatPolygon;
    this.documentFormatPolygonHeightLabel = documentFormatPolygonHeightLabel;
    this.documentFormatPolygonWidthLabel = documentFormatPolygonWidthLabel;
    this.documentTypeFormatSpinner = documentTypeFormatSpinner;
    this.documentTypeOrientationSpinner = documentTypeOrientationSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentFormatViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root receives no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentFormatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the LinearLayout itself rather than
    // parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.document_format_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentFormatViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it identifies the first view that was
    // not found.
    int id;
    missingId: {
      // There are fourteen lookups, in the order of the fields. Each one stops the block on null,
      // so the later lookups are skipped.
      id = R.id.documentFormatAcceptButton;
      // findChildViewById is generic, so a view that has this id but a different type fails with
      // ClassCastException at this assignment rather than returning null.
      Button documentFormatAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatAcceptButton == null) {
        break missingId;
      }

      id = R.id.documentFormatCustomButton;
      Button documentFormatCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatCustomButton == null) {
        break missingId;
      }

      id = R.id.documentFormatCustomContainer;
      LinearLayout documentFormatCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatCustomContainer == null) {
        break missingId;
      }

      id = R.id.documentFormatCustomHeightEdit;
      EditText documentFormatCustomHeightEdit = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatCustomHeightEdit == null) {
        break missingId;
      }

      id = R.id.documentFormatCustomHeightLabel;
      TextView documentFormatCustomHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatCustomHeightLabel == null) {
        break missingId;
      }

      id = R.id.documentFormatCustomWidthEdit;
      EditText documentFormatCustomWidthEdit = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatCustomWidthEdit == null) {
        break missingId;
      }

      id = R.id.documentFormatCustomWidthLabel;
      TextView documentFormatCustomWidthLabel = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatCustomWidthLabel == null) {
        break missingId;
      }

      id = R.id.documentFormatDefaultButton;
      Button documentFormatDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatDefaultButton == null) {
        break missingId;
      }

      id = R.id.documentFormatDefaultContainer;
      LinearLayout documentFormatDefaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatDefaultContainer == null) {
        break missingId;
      }

      id = R.id.documentFormatPolygon;
      // Any view type with this id is accepted here, since the target type is View.
      View documentFormatPolygon = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatPolygon == null) {
        break missingId;
      }

      id = R.id.documentFormatPolygonHeightLabel;
      TextView documentFormatPolygonHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatPolygonHeightLabel == null) {
        break missingId;
      }

      id = R.id.documentFormatPolygonWidthLabel;
      TextView documentFormatPolygonWidthLabel = ViewBindings.findChildViewById(rootView, id);
      if (documentFormatPolygonWidthLabel == null) {
        break missingId;
      }

      id = R.id.documentTypeFormatSpinner;
      AppCompatSpinner documentTypeFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeFormatSpinner == null) {
        break missingId;
      }

      id = R.id.documentTypeOrientationSpinner;
      AppCompatSpinner documentTypeOrientationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeOrientationSpinner == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DocumentFormatViewBinding((LinearLayout) rootView, documentFormatAcceptButton,
          documentFormatCustomButton, documentFormatCustomContainer, documentFormatCustomHeightEdit,
          documentFormatCustomHeightLabel, documentFormatCustomWidthEdit,
          documentFormatCustomWidthLabel, documentFormatDefaultButton,
          documentFormatDefaultContainer, documentFormatPolygon, documentFormatPolygonHeightLabel,
          documentFormatPolygonWidthLabel, documentTypeFormatSpinner,
          documentTypeOrientationSpinner);
    }
    // Builds the message from the full resource name of the id left in id. For example, a missing
    // orientation spinner with all else present yields that spinner's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
