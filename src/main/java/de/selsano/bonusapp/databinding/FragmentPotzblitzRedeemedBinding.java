/*
 * Holds typed references to the views of the fragment_potzblitz_redeemed layout: a scrolling root
 * with a title, a description title, a description text and three buttons. The two inflate methods
 * inflate the layout and pass the root to bind, and bind can also be called directly on an
 * existing root. bind checks each required child in a fixed order and builds the instance only
 * after all of them are found, so no public field is ever null. A missing child ends binding with
 * an exception that carries that view's resource name.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentPotzblitzRedeemedBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ScrollView contentPotzblitzRedeemed;

    @NonNull
    public final Button potzblitzRedeemedButtonAnotherPotzblitz;

    @NonNull
    public final Button potzblitzRedeemedButtonBackToStart;

    @NonNull
    public final TextView potzblitzRedeemedDescription;

    @NonNull
    public final TextView potzblitzRedeemedDescriptionTitle;

    @NonNull
    public final Button potzblitzRedeemedServiceSurveyButton;

    @NonNull
    public final TextView potzblitzRedeemedTitle;

    /**
     * Private, so bind is the only way to create an instance, which ensures that every field was
     * found non-null.
     */
    private FragmentPotzblitzRedeemedBinding(@NonNull ScrollView rootView,
            @NonNull ScrollView contentPotzblitzRedeemed,
            @NonNull Button potzblitzRedeemedButtonAnotherPotzblitz,
            @NonNull Button potzblitzRedeemedButtonBackToStart,
            @NonNull TextView potzblitzRedeemedDescription,
            @NonNull TextView potzblitzRedeemedDescriptionTitle,
            @NonNull Button potzblitzRedeemedServiceSurveyButton,
            @NonNull TextView potzblitzRedeemedTitle) {
        this.rootView = rootView;
        this.contentPotzblitzRedeemed = contentPotzblitzRedeemed;
        this.potzblitzRedeemedButtonAnotherPotzblitz = potzblitzRedeemedButtonAnotherPotzblitz;
        this.potzblitzRedeemedButtonBackToStart = potzblitzRedeemedButtonBackToStart;
        this.potzblitzRedeemedDescription = potzblitzRedeemedDescription;
        this.potzblitzRedeemedDescriptionTitle = potzblitzRedeemedDescriptionTitle;
        this.potzblitzRedeemedServiceSurveyButton = potzblitzRedeemedServiceSurveyButton;
        this.potzblitzRedeemedTitle = potzblitzRedeemedTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPotzblitzRedeemedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container: the root is neither attached nor given parent-based layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPotzblitzRedeemedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is not passed on to inflate, so the root itself comes back and is added
        // afterwards; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_potzblitz_redeemed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPotzblitzRedeemedBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ScrollView throws
            // ClassCastException even if every child exists.
            ScrollView contentPotzblitzRedeemed = (ScrollView) rootView;

            id = R.id.potzblitzRedeemedButtonAnotherPotzblitz;
            // The order of these checks decides which id the error reports when more than one view
            // is absent.
            Button potzblitzRedeemedButtonAnotherPotzblitz = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemedButtonAnotherPotzblitz == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemedButtonBackToStart;
            Button potzblitzRedeemedButtonBackToStart = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemedButtonBackToStart == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemedDescription;
            TextView potzblitzRedeemedDescription = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemedDescription == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemedDescriptionTitle;
            TextView potzblitzRedeemedDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemedDescriptionTitle == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemedServiceSurveyButton;
            Button potzblitzRedeemedServiceSurveyButton = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemedServiceSurveyButton == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemedTitle;
            TextView potzblitzRedeemedTitle = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemedTitle == null) {
                break missingId;
            }

            return new FragmentPotzblitzRedeemedBinding((ScrollView) rootView,
                    contentPotzblitzRedeemed, potzblitzRedeemedButtonAnotherPotzblitz,
                    potzblitzRedeemedButtonBackToStart, potzblitzRedeemedDescription,
                    potzblitzRedeemedDescriptionTitle, potzblitzRedeemedServiceSurveyButton,
                    potzblitzRedeemedTitle);
        }
        // id holds the last id assigned before the break; for example, if only the survey button
        // is missing, the message ends in a name of the form
        // package:id/potzblitzRedeemedServiceSurveyButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
