/*
 * Collects typed references for the fragment_potzblitz layout: its ScrollView root, two EditTexts,
 * four Buttons and a TextView. inflate inflates the layout without attaching it, adds it to a
 * parent if asked, and then calls bind. bind finds each child by id in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first id it cannot find. Callers
 * keep the binding to reach the views; nothing here reads or changes their state.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentPotzblitzBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Alias of rootView, since both hold the inflated root. It is exposed under this name as a
   * public field, while rootView is returned only through getRoot.
   */
  @NonNull
  public final ScrollView contentPotzblitz;

  @NonNull
  public final EditText potzblitzDate;

  @NonNull
  public final Button potzblitzImportButton;

  @NonNull
  public final EditText potzblitzKVNumber;

  @NonNull
  public final Button potzblitzNextButton;

  @NonNull
  public final Button potzblitzTakePictureButton;

  @NonNull
  public final TextView potzblitzTitle;

  @NonNull
  public final Button potzblitzToPButton;

  /**
   * Private constructor. The compiler cannot tell the four Button parameters apart, nor the two
   * EditText parameters, so the argument order in the call from bind must match this list by name.
   */
  private FragmentPotzblitzBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView contentPotzblitz, @NonNull EditText potzblitzDate,
      @NonNull Button potzblitzImportButton, @NonNull EditText potzblitzKVNumber,
      @NonNull Button potzblitzNextButton, @NonNull Button potzblitzTakePictureButton,
      @NonNull TextView potzblitzTitle, @NonNull Button potzblitzToPButton) {
    this.rootView = rootView;
    this.contentPotzblitz = contentPotzblitz;
    this.potzblitzDate = potzblitzDate;
    this.potzblitzImportButton = potzblitzImportButton;
    this.potzblitzKVNumber = potzblitzKVNumber;
    this.potzblitzNextButton = potzblitzNextButton;
    this.potzblitzTakePictureButton = potzblitzTakePictureButton;
    this.potzblitzTitle = potzblitzTitle;
    this.potzblitzToPButton = potzblitzToPButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPotzblitzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater compute the root's layout parameters. Attaching is left to
   * addView below, so the value handed to bind is always the layout's own ScrollView.
   */
  @NonNull
  public static FragmentPotzblitzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_potzblitz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPotzblitzBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException here, before any lookup runs.
    ScrollView contentPotzblitz = (ScrollView) rootView;

    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // The lookups stop at the first null. For example, with potzblitzDate present and
    // potzblitzImportButton missing, id ends as R.id.potzblitzImportButton, and the message reads
    // "Missing required view with ID: " followed by that id's resource name in package:type/entry
    // form.
    missingId: {
      id = R.id.potzblitzDate;
      EditText potzblitzDate = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzDate == null) {
        break missingId;
      }

      id = R.id.potzblitzImportButton;
      Button potzblitzImportButton = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzImportButton == null) {
        break missingId;
      }

      id = R.id.potzblitzKVNumber;
      EditText potzblitzKVNumber = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzKVNumber == null) {
        break missingId;
      }

      id = R.id.potzblitzNextButton;
      Button potzblitzNextButton = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzNextButton == null) {
        break missingId;
      }

      id = R.id.potzblitzTakePictureButton;
      Button potzblitzTakePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzTakePictureButton == null) {
        break missingId;
      }

      id = R.id.potzblitzTitle;
      TextView potzblitzTitle = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all seven children were found.
      id = R.id.potzblitzToPButton;
      Button potzblitzToPButton = ViewBindings.findChildViewById(rootView, id);
      if (potzblitzToPButton == null) {
        break missingId;
      }

      return new FragmentPotzblitzBinding((ScrollView) rootView, contentPotzblitz, potzblitzDate,
          potzblitzImportButton, potzblitzKVNumber, potzblitzNextButton, potzblitzTakePictureButton,
          potzblitzTitle, potzblitzToPButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
