/*
 * Holds typed references to the views of the fragment_terms_of_participation_baby_bonus layout, a
 * ScrollView whose single required child is a body TextView. The inflate methods inflate the
 * layout and hand the root to bind, which needs only that one lookup before it calls the
 * constructor.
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

public final class FragmentTermsOfParticipationBabyBonusBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView termsOfParticipationBabyBonusFragmentBody;

    private FragmentTermsOfParticipationBabyBonusBinding(@NonNull ScrollView rootView,
            @NonNull TextView termsOfParticipationBabyBonusFragmentBody) {
        this.rootView = rootView;
        this.termsOfParticipationBabyBonusFragmentBody = termsOfParticipationBabyBonusFragmentBody;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTermsOfParticipationBabyBonusBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTermsOfParticipationBabyBonusBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent by hand afterwards, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_terms_of_participation_baby_bonus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTermsOfParticipationBabyBonusBinding bind(@NonNull View rootView) {
        // With only one required view there is nothing to break out of, so the error is thrown
        // directly from the null check.
        int id = R.id.termsOfParticipationBabyBonusFragmentBody;
        TextView termsOfParticipationBabyBonusFragmentBody = ViewBindings.findChildViewById(rootView, id);
        if (termsOfParticipationBabyBonusFragmentBody == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after the lookup, so a root that is not a ScrollView fails here
        // with ClassCastException even though the body was found.
        return new FragmentTermsOfParticipationBabyBonusBinding((ScrollView) rootView,
                termsOfParticipationBabyBonusFragmentBody);
    }
}
