/*
 * Binds the fragment_baby_bonus layout, whose root is a ScrollView, and exposes an add button and
 * a RecyclerView list as typed fields. Both inflate overloads lead to bind, which looks up the two
 * children by id. bind reuses the root itself as contentBabyBonus. A missing child makes bind
 * throw with that child's resource name.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentBabyBonusBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button babyBonusAddButton;

    @NonNull
    public final RecyclerView babyBonusList;

    /**
     * This is the same object as rootView, because bind assigns it from the root without a lookup.
     */
    @NonNull
    public final ScrollView contentBabyBonus;

    private FragmentBabyBonusBinding(@NonNull ScrollView rootView,
            @NonNull Button babyBonusAddButton,
            @NonNull RecyclerView babyBonusList,
            @NonNull ScrollView contentBabyBonus) {
        this.rootView = rootView;
        this.babyBonusAddButton = babyBonusAddButton;
        this.babyBonusList = babyBonusList;
        this.contentBabyBonus = contentBabyBonus;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBabyBonusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBabyBonusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from attaching the view. The addView below needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_baby_bonus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBabyBonusBinding bind(@NonNull View rootView) {
        // id keeps the id that is being resolved, so the message after the block names the first
        // view that could not be found.
        int id;
        missingId: {
            id = R.id.babyBonusAddButton;
            Button babyBonusAddButton = ViewBindings.findChildViewById(rootView, id);
            if (babyBonusAddButton == null) {
                break missingId;
            }

            id = R.id.babyBonusList;
            // The declared RecyclerView type sets the cast. A view of another class with this id
            // throws ClassCastException here.
            RecyclerView babyBonusList = ViewBindings.findChildViewById(rootView, id);
            if (babyBonusList == null) {
                break missingId;
            }

            // This step can never take the missing-id path. It only requires the root to be a
            // ScrollView, and otherwise throws ClassCastException.
            ScrollView contentBabyBonus = (ScrollView) rootView;

            return new FragmentBabyBonusBinding((ScrollView) rootView, babyBonusAddButton,
                    babyBonusList, contentBabyBonus);
        }
        // Only the two looked-up children can reach this line. For example, if the add button
        // exists but the list does not, the message names babyBonusList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
