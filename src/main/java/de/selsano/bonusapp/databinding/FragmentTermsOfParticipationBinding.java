/*
 * Holds typed references to the views of the fragment_terms_of_participation layout, a
 * LinearLayout root with three buttons, one each for the baby bonus, fitcash and potzblitz terms.
 * The inflate methods inflate the layout and hand the root to bind. bind finds the three buttons
 * in order and then builds the immutable binding. If any button is missing, bind throws an
 * exception that names it.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentTermsOfParticipationBinding implements ViewBinding {
    /**
     * The layout's top view; unlike several sibling bindings, no public field aliases it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button termsOfParticipationBabyBonusButton;

    @NonNull
    public final Button termsOfParticipationFitcashButton;

    @NonNull
    public final Button termsOfParticipationPotzblitzButton;

    private FragmentTermsOfParticipationBinding(@NonNull LinearLayout rootView,
            @NonNull Button termsOfParticipationBabyBonusButton,
            @NonNull Button termsOfParticipationFitcashButton,
            @NonNull Button termsOfParticipationPotzblitzButton) {
        this.rootView = rootView;
        this.termsOfParticipationBabyBonusButton = termsOfParticipationBabyBonusButton;
        this.termsOfParticipationFitcashButton = termsOfParticipationFitcashButton;
        this.termsOfParticipationPotzblitzButton = termsOfParticipationPotzblitzButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTermsOfParticipationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container; the caller attaches getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTermsOfParticipationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_terms_of_participation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTermsOfParticipationBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // Checks run in this order, so the baby bonus button is reported first when several
            // buttons are missing.
            id = R.id.termsOfParticipationBabyBonusButton;
            Button termsOfParticipationBabyBonusButton = ViewBindings.findChildViewById(rootView, id);
            if (termsOfParticipationBabyBonusButton == null) {
                break missingId;
            }

            id = R.id.termsOfParticipationFitcashButton;
            Button termsOfParticipationFitcashButton = ViewBindings.findChildViewById(rootView, id);
            if (termsOfParticipationFitcashButton == null) {
                break missingId;
            }

            id = R.id.termsOfParticipationPotzblitzButton;
            Button termsOfParticipationPotzblitzButton = ViewBindings.findChildViewById(rootView, id);
            if (termsOfParticipationPotzblitzButton == null) {
                break missingId;
            }

            // The root cast comes after every lookup, so a root that is not a LinearLayout passes
            // the checks and only then throws ClassCastException.
            return new FragmentTermsOfParticipationBinding((LinearLayout) rootView,
                    termsOfParticipationBabyBonusButton, termsOfParticipationFitcashButton,
                    termsOfParticipationPotzblitzButton);
        }
        // Reached only through a break; for example, a missing fitcash button yields a message
        // ending in a name of the form package:id/termsOfParticipationFitcashButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
