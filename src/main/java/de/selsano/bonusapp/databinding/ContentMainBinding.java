/*
 * Wraps the content_main layout so callers reach its RelativeLayout root through typed fields
 * instead of id lookups. Both inflate overloads end in bind, and bind builds the instance from the
 * root view alone.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.selsano.bonusapp.R;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This refers to the same object as rootView, because bind takes it from the root itself
     * rather than from a child lookup.
     */
    @NonNull
    public final RelativeLayout contentMain;

    private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentMain) {
        this.rootView = rootView;
        this.contentMain = contentMain;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, and a non-null parent only
        // supplies layout params. Attaching happens below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view itself is the contentMain view
        RelativeLayout contentMain = (RelativeLayout) rootView;

        // Both casts throw ClassCastException if the view is not a RelativeLayout.
        return new ContentMainBinding((RelativeLayout) rootView, contentMain);
    }
}
