/*
 * Binds the fragment_baby_bonus_care_provider layout and exposes its ScrollView root and six
 * children: a date field, two title texts, a provider field with suggestions, a signature button
 * and a postcode field. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves each child by id in field order and throws with the resource name of the first one that
 * is missing. A returned binding therefore has no null fields.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentBabyBonusCareProviderBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText careProviderDate;

    @NonNull
    public final TextView careProviderMeasureTitle;

    /**
     * This is typed as AutoCompleteTextView, so bind throws ClassCastException if the view under
     * this id is a plain EditText or TextView.
     */
    @NonNull
    public final AutoCompleteTextView careProviderProvider;

    @NonNull
    public final Button careProviderSignatureButton;

    @NonNull
    public final TextView careProviderSubMeasureTitle;

    /**
     * careProviderZIP and careProviderDate are both EditText. Their constructor positions must not
     * be swapped, because the compiler would accept it.
     */
    @NonNull
    public final EditText careProviderZIP;

    private FragmentBabyBonusCareProviderBinding(@NonNull ScrollView rootView,
            @NonNull EditText careProviderDate,
            @NonNull TextView careProviderMeasureTitle,
            @NonNull AutoCompleteTextView careProviderProvider,
            @NonNull Button careProviderSignatureButton,
            @NonNull TextView careProviderSubMeasureTitle,
            @NonNull EditText careProviderZIP) {
        this.rootView = rootView;
        this.careProviderDate = careProviderDate;
        this.careProviderMeasureTitle = careProviderMeasureTitle;
        this.careProviderProvider = careProviderProvider;
        this.careProviderSignatureButton = careProviderSignatureButton;
        this.careProviderSubMeasureTitle = careProviderSubMeasureTitle;
        this.careProviderZIP = careProviderZIP;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBabyBonusCareProviderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBabyBonusCareProviderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view here. Attaching happens below, and attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_baby_bonus_care_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBabyBonusCareProviderBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching. A break from the labeled block then
        // carries the missing view's id to the throw below.
        int id;
        missingId: {
            id = R.id.careProviderDate;
            // The assignment's type drives the cast. A view of another class under this id throws
            // ClassCastException here instead of reaching the null check.
            EditText careProviderDate = ViewBindings.findChildViewById(rootView, id);
            if (careProviderDate == null) {
                break missingId;
            }

            id = R.id.careProviderMeasureTitle;
            TextView careProviderMeasureTitle = ViewBindings.findChildViewById(rootView, id);
            if (careProviderMeasureTitle == null) {
                break missingId;
            }

            id = R.id.careProviderProvider;
            AutoCompleteTextView careProviderProvider = ViewBindings.findChildViewById(rootView, id);
            if (careProviderProvider == null) {
                break missingId;
            }

            id = R.id.careProviderSignatureButton;
            Button careProviderSignatureButton = ViewBindings.findChildViewById(rootView, id);
            if (careProviderSignatureButton == null) {
                break missingId;
            }

            id = R.id.careProviderSubMeasureTitle;
            TextView careProviderSubMeasureTitle = ViewBindings.findChildViewById(rootView, id);
            if (careProviderSubMeasureTitle == null) {
                break missingId;
            }

            id = R.id.careProviderZIP;
            EditText careProviderZIP = ViewBindings.findChildViewById(rootView, id);
            if (careProviderZIP == null) {
                break missingId;
            }

            // The arguments follow the constructor's order. Two are EditText and two are TextView,
            // so a mix-up in either pair compiles silently.
            return new FragmentBabyBonusCareProviderBinding((ScrollView) rootView, careProviderDate,
                    careProviderMeasureTitle, careProviderProvider, careProviderSignatureButton,
                    careProviderSubMeasureTitle, careProviderZIP);
        }
        // For example, if every view but careProviderSignatureButton resolves, id is that button's
        // id here and the message names it. The last check, careProviderZIP, is reached only after
        // all others succeed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
