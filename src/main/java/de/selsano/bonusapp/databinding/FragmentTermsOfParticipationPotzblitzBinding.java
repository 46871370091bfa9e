/*
 * Inflates or wraps the terms-of-participation layout, whose root is a ScrollView, and exposes its
 * single body TextView as a typed field. Callers get an instance only through inflate or bind.
 * Both inflate overloads end in bind, which checks that the body view exists before calling the
 * private constructor, so a binding it returns never holds a null view.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentTermsOfParticipationPotzblitzBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Set once in the constructor from the lookup in bind, and never null, because bind throws
   * before construction if the view is absent.
   */
  @NonNull
  public final TextView termsOfParticipationPotzblitzFragmentBody;

  private FragmentTermsOfParticipationPotzblitzBinding(@NonNull ScrollView rootView,
      @NonNull TextView termsOfParticipationPotzblitzFragmentBody) {
    this.rootView = rootView;
    this.termsOfParticipationPotzblitzFragmentBody = termsOfParticipationPotzblitzFragmentBody;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsOfParticipationPotzblitzBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsOfParticipationPotzblitzBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent forced to false, so parent only supplies layout
    // parameters and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_terms_of_participation_potzblitz, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsOfParticipationPotzblitzBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.termsOfParticipationPotzblitzFragmentBody;
      TextView termsOfParticipationPotzblitzFragmentBody = ViewBindings.findChildViewById(rootView, id);
      if (termsOfParticipationPotzblitzFragmentBody == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentTermsOfParticipationPotzblitzBinding((ScrollView) rootView,
          termsOfParticipationPotzblitzFragmentBody);
    }
    // Reached only by break missingId, so id still holds the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
