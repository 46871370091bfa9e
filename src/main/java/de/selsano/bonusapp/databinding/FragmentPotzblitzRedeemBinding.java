/*
 * Holds typed references to the views of the fragment_potzblitz_redeem layout: a root
 * RelativeLayout with a title, a container for bonus buttons, cash and points buttons, and an
 * UploadPopUpView. Both inflate methods end in bind, and callers that already have the inflated
 * root can call bind directly. bind looks up every required child by id before it calls the
 * private constructor. As a result, an instance exists only when all fields are non-null, and each
 * final field keeps pointing at the same view for the binding's lifetime.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;
import de.selsano.bonusapp.views.UploadPopUpView;

public final class FragmentPotzblitzRedeemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bonusButtonsContainer;

    @NonNull
    public final RelativeLayout contentPotzblitzRedeem;

    @NonNull
    public final LinearLayout potzblitzRedeemButtonCash;

    @NonNull
    public final LinearLayout potzblitzRedeemButtonPoints;

    @NonNull
    public final TextView potzblitzRedeemTitle;

    @NonNull
    public final UploadPopUpView potzblitzUploadPopUp;

    private FragmentPotzblitzRedeemBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bonusButtonsContainer,
            @NonNull RelativeLayout contentPotzblitzRedeem,
            @NonNull LinearLayout potzblitzRedeemButtonCash,
            @NonNull LinearLayout potzblitzRedeemButtonPoints,
            @NonNull TextView potzblitzRedeemTitle,
            @NonNull UploadPopUpView potzblitzUploadPopUp) {
        this.rootView = rootView;
        this.bonusButtonsContainer = bonusButtonsContainer;
        this.contentPotzblitzRedeem = contentPotzblitzRedeem;
        this.potzblitzRedeemButtonCash = potzblitzRedeemButtonCash;
        this.potzblitzRedeemButtonPoints = potzblitzRedeemButtonPoints;
        this.potzblitzRedeemTitle = potzblitzRedeemTitle;
        this.potzblitzUploadPopUp = potzblitzUploadPopUp;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPotzblitzRedeemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPotzblitzRedeemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the layout's own top
        // view and not the parent; passing parent still lets layout params be built for it.
        // Because addView is then called by hand, parent must be non-null whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_potzblitz_redeem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPotzblitzRedeemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            id = R.id.bonusButtonsContainer;
            // Lookups run in this fixed order, so when several views are missing, the exception
            // names the first one reached here.
            LinearLayout bonusButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (bonusButtonsContainer == null) {
                break missingId;
            }

            // A layout whose top view is not a RelativeLayout fails here with a ClassCastException
            // instead of the missing-view message.
            RelativeLayout contentPotzblitzRedeem = (RelativeLayout) rootView;

            id = R.id.potzblitzRedeemButtonCash;
            LinearLayout potzblitzRedeemButtonCash = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemButtonCash == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemButtonPoints;
            LinearLayout potzblitzRedeemButtonPoints = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemButtonPoints == null) {
                break missingId;
            }

            id = R.id.potzblitzRedeemTitle;
            TextView potzblitzRedeemTitle = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzRedeemTitle == null) {
                break missingId;
            }

            id = R.id.potzblitzUploadPopUp;
            UploadPopUpView potzblitzUploadPopUp = ViewBindings.findChildViewById(rootView, id);
            if (potzblitzUploadPopUp == null) {
                break missingId;
            }

            return new FragmentPotzblitzRedeemBinding((RelativeLayout) rootView,
                    bonusButtonsContainer, contentPotzblitzRedeem, potzblitzRedeemButtonCash,
                    potzblitzRedeemButtonPoints, potzblitzRedeemTitle, potzblitzUploadPopUp);
        }
        // Reached only through a break, with id still holding the view that was not found; for
        // example, a missing points button yields a message ending in a name of the form
        // package:id/potzblitzRedeemButtonPoints.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
