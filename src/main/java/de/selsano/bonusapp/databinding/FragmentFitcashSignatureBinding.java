/*
 * Gives typed access to the views of the fragment_fitcash_signature layout, whose root is a
 * RelativeLayout: a progress group with its bar and text, two buttons, an UploadPopUpView and an
 * InkView. Both inflate overloads inflate the layout and hand its root to bind. bind looks up the
 * seven required descendants by id in a fixed order and passes them to the private constructor.
 * The root has no public field of its own and is reached only through getRoot. A missing id makes
 * bind throw a NullPointerException naming it, so an instance always has all fields set.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplify.ink.InkView;

import de.selsano.bonusapp.R;
import de.selsano.bonusapp.views.UploadPopUpView;

public final class FragmentFitcashSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bonusPictureSignatureProgress;

  @NonNull
  public final ProgressBar bonusPictureSignatureProgressBar;

  @NonNull
  public final TextView bonusPictureSignatureProgressText;

  @NonNull
  public final Button bonusSignatureButtonCorrect;

  @NonNull
  public final Button bonusSignatureButtonReady;

  @NonNull
  public final UploadPopUpView bonusSignatureUploadPopUp;

  /**
   * InkView comes from an imported library; the element under this id must be of that class, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final InkView bonusSignatureView;

  /**
   * Private, so only bind creates instances, after checking every argument.
   */
  private FragmentFitcashSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bonusPictureSignatureProgress,
      @NonNull ProgressBar bonusPictureSignatureProgressBar,
      @NonNull TextView bonusPictureSignatureProgressText,
      @NonNull Button bonusSignatureButtonCorrect, @NonNull Button bonusSignatureButtonReady,
      @NonNull UploadPopUpView bonusSignatureUploadPopUp, @NonNull InkView bonusSignatureView) {
    this.rootView = rootView;
    this.bonusPictureSignatureProgress = bonusPictureSignatureProgress;
    this.bonusPictureSignatureProgressBar = bonusPictureSignatureProgressBar;
    this.bonusPictureSignatureProgressText = bonusPictureSignatureProgressText;
    this.bonusSignatureButtonCorrect = bonusSignatureButtonCorrect;
    this.bonusSignatureButtonReady = bonusSignatureButtonReady;
    this.bonusSignatureUploadPopUp = bonusSignatureUploadPopUp;
    this.bonusSignatureView = bonusSignatureView;
  }

  /**
   * Returns the root typed as RelativeLayout, narrowing the ViewBinding signature.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitcashSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitcashSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.fragment_fitcash_signature, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFitcashSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id holds the current lookup's id, so a break leaves it naming the first missing view; with
    // both buttons missing, bonusSignatureButtonCorrect is reported.
    missingId: {
      id = R.id.bonusPictureSignatureProgress;
      LinearLayout bonusPictureSignatureProgress = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureSignatureProgress == null) {
        break missingId;
      }

      id = R.id.bonusPictureSignatureProgressBar;
      // The result type follows this variable, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      ProgressBar bonusPictureSignatureProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureSignatureProgressBar == null) {
        break missingId;
      }

      id = R.id.bonusPictureSignatureProgressText;
      TextView bonusPictureSignatureProgressText = ViewBindings.findChildViewById(rootView, id);
      if (bonusPictureSignatureProgressText == null) {
        break missingId;
      }

      id = R.id.bonusSignatureButtonCorrect;
      Button bonusSignatureButtonCorrect = ViewBindings.findChildViewById(rootView, id);
      if (bonusSignatureButtonCorrect == null) {
        break missingId;
      }

      id = R.id.bonusSignatureButtonReady;
      Button bonusSignatureButtonReady = ViewBindings.findChildViewById(rootView, id);
      if (bonusSignatureButtonReady == null) {
        break missingId;
      }

      id = R.id.bonusSignatureUploadPopUp;
      UploadPopUpView bonusSignatureUploadPopUp = ViewBindings.findChildViewById(rootView, id);
      if (bonusSignatureUploadPopUp == null) {
        break missingId;
      }

      id = R.id.bonusSignatureView;
      InkView bonusSignatureView = ViewBindings.findChildViewById(rootView, id);
      if (bonusSignatureView == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups, so a missing child is reported before
      // a root of the wrong class fails with ClassCastException.
      return new FragmentFitcashSignatureBinding((RelativeLayout) rootView,
          bonusPictureSignatureProgress, bonusPictureSignatureProgressBar,
          bonusPictureSignatureProgressText, bonusSignatureButtonCorrect,
          bonusSignatureButtonReady, bonusSignatureUploadPopUp, bonusSignatureView);
    }
    // Reached only by a break; the full resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
