/*
 * Binds the dialog_auth_failed layout and exposes its LinearLayout root, a next button and a text
 * view as final fields. Each inflate overload inflates the layout and passes the root to bind.
 * bind looks up each child by id. If a child is missing, bind throws at once with that view's
 * resource name, so a caller never gets a binding with a null field.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class DialogAuthFailedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button authFailedDialogNextButton;

    @NonNull
    public final TextView authFailedDialogText;

    private DialogAuthFailedBinding(@NonNull LinearLayout rootView,
            @NonNull Button authFailedDialogNextButton,
            @NonNull TextView authFailedDialogText) {
        this.rootView = rootView;
        this.authFailedDialogNextButton = authFailedDialogNextButton;
        this.authFailedDialogText = authFailedDialogText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAuthFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAuthFailedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False leaves attachment to the lines below, and parent only shapes the layout params.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_auth_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAuthFailedBinding bind(@NonNull View rootView) {
        // id keeps the id of the lookup in progress. When a null result breaks out of the labeled
        // block, the code after it can name the missing view.
        int id;
        missingId: {
            id = R.id.authFailedDialogNextButton;
            // The result type is inferred from the assignment. A view of another type under this
            // id throws ClassCastException here instead of reaching the null check.
            Button authFailedDialogNextButton = ViewBindings.findChildViewById(rootView, id);
            if (authFailedDialogNextButton == null) {
                break missingId;
            }

            id = R.id.authFailedDialogText;
            TextView authFailedDialogText = ViewBindings.findChildViewById(rootView, id);
            if (authFailedDialogText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new DialogAuthFailedBinding((LinearLayout) rootView, authFailedDialogNextButton,
                    authFailedDialogText);
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, if only the text view is absent, the message names authFailedDialogText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
