/*
 * Binds the dialog_login_failed layout and exposes its LinearLayout root, three buttons (FAQ, next
 * and register) and a text view as final fields. Both inflate overloads inflate the layout and
 * pass the root to bind. bind checks the children one by one in declaration order and throws with
 * the resource name of the first absent id. A successful result therefore has every field set.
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

public final class DialogLoginFailedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button loginFailedDialogFAQButton;

    @NonNull
    public final Button loginFailedDialogNextButton;

    @NonNull
    public final Button loginFailedDialogRegisterButton;

    @NonNull
    public final TextView loginFailedDialogText;

    private DialogLoginFailedBinding(@NonNull LinearLayout rootView,
            @NonNull Button loginFailedDialogFAQButton,
            @NonNull Button loginFailedDialogNextButton,
            @NonNull Button loginFailedDialogRegisterButton,
            @NonNull TextView loginFailedDialogText) {
        this.rootView = rootView;
        this.loginFailedDialogFAQButton = loginFailedDialogFAQButton;
        this.loginFailedDialogNextButton = loginFailedDialogNextButton;
        this.loginFailedDialogRegisterButton = loginFailedDialogRegisterButton;
        this.loginFailedDialogText = loginFailedDialogText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoginFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoginFailedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view here. attachToParent decides that below, and it
        // needs a non-null parent when true.
        View root = inflater.inflate(R.layout.dialog_login_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoginFailedBinding bind(@NonNull View rootView) {
        // This id tracks the current lookup so the throw after the block can report which view is
        // missing. The first gap in the order FAQ, next, register, text wins.
        int id;
        missingId: {
            id = R.id.loginFailedDialogFAQButton;
            // The target type is inferred from this variable. A view with this id but a different
            // class throws ClassCastException at this point.
            Button loginFailedDialogFAQButton = ViewBindings.findChildViewById(rootView, id);
            if (loginFailedDialogFAQButton == null) {
                break missingId;
            }

            id = R.id.loginFailedDialogNextButton;
            Button loginFailedDialogNextButton = ViewBindings.findChildViewById(rootView, id);
            if (loginFailedDialogNextButton == null) {
                break missingId;
            }

            id = R.id.loginFailedDialogRegisterButton;
            Button loginFailedDialogRegisterButton = ViewBindings.findChildViewById(rootView, id);
            if (loginFailedDialogRegisterButton == null) {
                break missingId;
            }

            id = R.id.loginFailedDialogText;
            TextView loginFailedDialogText = ViewBindings.findChildViewById(rootView, id);
            if (loginFailedDialogText == null) {
                break missingId;
            }

            // Three arguments are all Buttons. Reordering them would compile but would swap which
            // view each public field points at.
            return new DialogLoginFailedBinding((LinearLayout) rootView, loginFailedDialogFAQButton,
                    loginFailedDialogNextButton, loginFailedDialogRegisterButton,
                    loginFailedDialogText);
        }
        // For example, if the FAQ button exists but the next button does not, the loop breaks
        // while id is R.id.loginFailedDialogNextButton, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
