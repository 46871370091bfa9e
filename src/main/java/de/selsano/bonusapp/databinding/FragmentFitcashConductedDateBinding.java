/*
 * Holds typed references to the conducted-date screen: two text labels for the measure, the date
 * input with its label, and three buttons. The two inflate overloads inflate the layout detached
 * and pass its root to bind, which looks up the seven ids in field order and, on the first one
 * absent, throws a NullPointerException carrying that id's resource name; a successful return
 * therefore has every field set.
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

/**
 * Binds fragment_fitcash_conducted_date: measure title and description, the date field with its
 * label, and the next, photo and import buttons under a ScrollView root.
 */
public final class FragmentFitcashConductedDateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * An EditText, so it holds whatever the user typed; nothing in this class parses it as a date.
   */
  @NonNull
  public final EditText conductedDateDate;

  @NonNull
  public final Button conductedDateImportButton;

  @NonNull
  public final TextView conductedDateLabel;

  @NonNull
  public final TextView conductedDateMeasureDescription;

  @NonNull
  public final TextView conductedDateMeasureTitle;

  @NonNull
  public final Button conductedDateNextButton;

  @NonNull
  public final Button conductedDatePhotoButton;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentFitcashConductedDateBinding(@NonNull ScrollView rootView,
      @NonNull EditText conductedDateDate, @NonNull Button conductedDateImportButton,
      @NonNull TextView conductedDateLabel, @NonNull TextView conductedDateMeasureDescription,
      @NonNull TextView conductedDateMeasureTitle, @NonNull Button conductedDateNextButton,
      @NonNull Button conductedDatePhotoButton) {
    this.rootView = rootView;
    this.conductedDateDate = conductedDateDate;
    this.conductedDateImportButton = conductedDateImportButton;
    this.conductedDateLabel = conductedDateLabel;
    this.conductedDateMeasureDescription = conductedDateMeasureDescription;
    this.conductedDateMeasureTitle = conductedDateMeasureTitle;
    this.conductedDateNextButton = conductedDateNextButton;
    this.conductedDatePhotoButton = conductedDatePhotoButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitcashConductedDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent and so no layout params
    // generated from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashConductedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the ScrollView root itself, which bind later casts;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_fitcash_conducted_date, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashConductedDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The running id is what the error message names, so each assignment must come before its
      // lookup; e.g. if conductedDateLabel is missing, the two fields before it have been found
      // and id holds R.id.conductedDateLabel when the break jumps out.
      id = R.id.conductedDateDate;
      EditText conductedDateDate = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateDate == null) {
        break missingId;
      }

      id = R.id.conductedDateImportButton;
      Button conductedDateImportButton = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateImportButton == null) {
        break missingId;
      }

      id = R.id.conductedDateLabel;
      TextView conductedDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateLabel == null) {
        break missingId;
      }

      id = R.id.conductedDateMeasureDescription;
      TextView conductedDateMeasureDescription = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateMeasureDescription == null) {
        break missingId;
      }

      id = R.id.conductedDateMeasureTitle;
      TextView conductedDateMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateMeasureTitle == null) {
        break missingId;
      }

      id = R.id.conductedDateNextButton;
      Button conductedDateNextButton = ViewBindings.findChildViewById(rootView, id);
      if (conductedDateNextButton == null) {
        break missingId;
      }

      id = R.id.conductedDatePhotoButton;
      Button conductedDatePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (conductedDatePhotoButton == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a ScrollView.
      return new FragmentFitcashConductedDateBinding((ScrollView) rootView, conductedDateDate,
          conductedDateImportButton, conductedDateLabel, conductedDateMeasureDescription,
          conductedDateMeasureTitle, conductedDateNextButton, conductedDatePhotoButton);
    }
    // Runs only after a break, never after the return above; getResourceName gives the id's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
