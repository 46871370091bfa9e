/*
 * Holds typed references to the views of the fragment_search_office layout: an auto-complete
 * search field, a current-location image button and a progress bar inside a RelativeLayout root.
 * The inflate methods inflate the layout and pass the result to bind. bind casts the root, checks
 * the three children in order and only then constructs the immutable binding. A missing child ends
 * binding with an exception that names it.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentSearchOfficeBinding implements ViewBinding {
    /**
     * The layout's top view; contentSearchAgency is the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout contentSearchAgency;

    @NonNull
    public final ImageButton searchOfficeButtonCurrentLocation;

    @NonNull
    public final ProgressBar searchOfficeProgress;

    @NonNull
    public final AutoCompleteTextView searchOfficeSearchField;

    private FragmentSearchOfficeBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentSearchAgency,
            @NonNull ImageButton searchOfficeButtonCurrentLocation,
            @NonNull ProgressBar searchOfficeProgress,
            @NonNull AutoCompleteTextView searchOfficeSearchField) {
        this.rootView = rootView;
        this.contentSearchAgency = contentSearchAgency;
        this.searchOfficeButtonCurrentLocation = searchOfficeButtonCurrentLocation;
        this.searchOfficeProgress = searchOfficeProgress;
        this.searchOfficeSearchField = searchOfficeSearchField;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchOfficeBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the layout with no container and leaves attaching to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchOfficeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the root; when attachToParent
        // is true, parent must be non-null for the later addView.
        View root = inflater.inflate(R.layout.fragment_search_office, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchOfficeBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // The cast happens before any lookup, so a root of another type fails with
            // ClassCastException before any child is checked.
            RelativeLayout contentSearchAgency = (RelativeLayout) rootView;

            id = R.id.searchOfficeButtonCurrentLocation;
            ImageButton searchOfficeButtonCurrentLocation = ViewBindings.findChildViewById(rootView, id);
            if (searchOfficeButtonCurrentLocation == null) {
                break missingId;
            }

            id = R.id.searchOfficeProgress;
            ProgressBar searchOfficeProgress = ViewBindings.findChildViewById(rootView, id);
            if (searchOfficeProgress == null) {
                break missingId;
            }

            id = R.id.searchOfficeSearchField;
            AutoCompleteTextView searchOfficeSearchField = ViewBindings.findChildViewById(rootView, id);
            if (searchOfficeSearchField == null) {
                break missingId;
            }

            return new FragmentSearchOfficeBinding((RelativeLayout) rootView, contentSearchAgency,
                    searchOfficeButtonCurrentLocation, searchOfficeProgress, searchOfficeSearchField);
        }
        // id holds the first missing view in lookup order; for example, if the progress bar is
        // absent, the message ends in a name of the form package:id/searchOfficeProgress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
