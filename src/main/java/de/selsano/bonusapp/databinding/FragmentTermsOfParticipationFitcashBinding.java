/*
 * Holds typed references to the views of the fragment_terms_of_participation_fitcash layout, a
 * ScrollView root with a single required body TextView. The inflate methods inflate the layout and
 * pass its root to bind, which checks that one child before it calls the private constructor.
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

public final class FragmentTermsOfParticipationFitcashBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView termsOfParticipationFitcashFragmentBody;

    private FragmentTermsOfParticipationFitcashBinding(@NonNull ScrollView rootView,
            @NonNull TextView termsOfParticipationFitcashFragmentBody) {
        this.rootView = rootView;
        this.termsOfParticipationFitcashFragmentBody = termsOfParticipationFitcashFragmentBody;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTermsOfParticipationFitcashBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no container, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTermsOfParticipationFitcashBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the returned view is the root itself; addView is
        // then called on parent, which must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_terms_of_participation_fitcash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTermsOfParticipationFitcashBinding bind(@NonNull View rootView) {
        // One lookup only, so a failed check throws at once without a labeled block.
        int id = R.id.termsOfParticipationFitcashFragmentBody;
        TextView termsOfParticipationFitcashFragmentBody = ViewBindings.findChildViewById(rootView, id);
        if (termsOfParticipationFitcashFragmentBody == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The ScrollView cast runs after the lookup; a root of another type throws
        // ClassCastException here.
        return new FragmentTermsOfParticipationFitcashBinding((ScrollView) rootView,
                termsOfParticipationFitcashFragmentBody);
    }
}
