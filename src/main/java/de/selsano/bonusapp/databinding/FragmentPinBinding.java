/*
 * Holds typed references to the views of the fragment_pin layout, so callers need not look each
 * one up by id. A binding is made either by inflate, which inflates the layout and passes the new
 * root to bind, or by calling bind on a root that already exists. bind finds seven child views and
 * passes them, together with the root, to the private constructor. All references are final, so
 * one binding serves one view tree for its whole life.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself to RelativeLayout and passes it as both
   * arguments.
   */
  @NonNull
  public final RelativeLayout contentPin;

  @NonNull
  public final Button pinAcceptButton;

  @NonNull
  public final Button pinCancelButton;

  @NonNull
  public final EditText pinValueFour;

  @NonNull
  public final EditText pinValueOne;

  @NonNull
  public final EditText pinValueThree;

  @NonNull
  public final EditText pinValueTwo;

  @NonNull
  public final ProgressBar registrationAuthProgress;

  /**
   * Private, so bind is the only way to build a binding. The four EditText parameters share a
   * type, so swapping two of them at the call in bind still compiles but puts views in the wrong
   * fields.
   */
  private FragmentPinBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentPin,
      @NonNull Button pinAcceptButton, @NonNull Button pinCancelButton,
      @NonNull EditText pinValueFour, @NonNull EditText pinValueOne, @NonNull EditText pinValueThree,
      @NonNull EditText pinValueTwo, @NonNull ProgressBar registrationAuthProgress) {
    this.rootView = rootView;
    this.contentPin = contentPin;
    this.pinAcceptButton = pinAcceptButton;
    this.pinCancelButton = pinCancelButton;
    this.pinValueFour = pinValueFour;
    this.pinValueOne = pinValueOne;
    this.pinValueThree = pinValueThree;
    this.pinValueTwo = pinValueTwo;
    this.registrationAuthProgress = registrationAuthProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so a non-null parent only supplies
   * layout parameters for the root. Attaching is done afterwards by addView, which requires parent
   * to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, so a layout whose root is not a RelativeLayout fails
    // here with ClassCastException before any child is searched.
    RelativeLayout contentPin = (RelativeLayout) rootView;

    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // A lookup that returns null leaves this block early and skips the return, so the throw below
    // runs with id naming the first missing view. For example, if pinCancelButton is absent,
    // pinAcceptButton is found, id is set to R.id.pinCancelButton, and the exception names
    // pinCancelButton.
    missingId: {
      id = R.id.pinAcceptButton;
      Button pinAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (pinAcceptButton == null) {
        break missingId;
      }

      id = R.id.pinCancelButton;
      Button pinCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (pinCancelButton == null) {
        break missingId;
      }

      id = R.id.pinValueFour;
      EditText pinValueFour = ViewBindings.findChildViewById(rootView, id);
      if (pinValueFour == null) {
        break missingId;
      }

      id = R.id.pinValueOne;
      EditText pinValueOne = ViewBindings.findChildViewById(rootView, id);
      if (pinValueOne == null) {
        break missingId;
      }

      id = R.id.pinValueThree;
      EditText pinValueThree = ViewBindings.findChildViewById(rootView, id);
      if (pinValueThree == null) {
        break missingId;
      }

      id = R.id.pinValueTwo;
      EditText pinValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (pinValueTwo == null) {
        break missingId;
      }

      id = R.id.registrationAuthProgress;
      ProgressBar registrationAuthProgress = ViewBindings.findChildViewById(rootView, id);
      if (registrationAuthProgress == null) {
        break missingId;
      }

      return new FragmentPinBinding((RelativeLayout) rootView, contentPin, pinAcceptButton,
          pinCancelButton, pinValueFour, pinValueOne, pinValueThree, pinValueTwo,
          registrationAuthProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
