/*
 * Binds the dialog_push_info layout and exposes its LinearLayout root, a negative button, a
 * positive button and a text view as final fields. Each inflate overload inflates the layout and
 * then calls bind. bind resolves the three children in turn and throws at the first missing one,
 * naming it. The returned binding therefore never holds null views.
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

public final class DialogPushInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button pushInfoDialogNegativeButton;

    @NonNull
    public final Button pushInfoDialogPositiveButton;

    @NonNull
    public final TextView pushInfoDialogText;

    private DialogPushInfoBinding(@NonNull LinearLayout rootView,
            @NonNull Button pushInfoDialogNegativeButton,
            @NonNull Button pushInfoDialogPositiveButton,
            @NonNull TextView pushInfoDialogText) {
        this.rootView = rootView;
        this.pushInfoDialogNegativeButton = pushInfoDialogNegativeButton;
        this.pushInfoDialogPositiveButton = pushInfoDialogPositiveButton;
        this.pushInfoDialogText = pushInfoDialogText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPushInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPushInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false means the view is not yet attached. The code below attaches it only
        // when asked, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_push_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPushInfoBinding bind(@NonNull View rootView) {
        // This records the id being looked up so the message after the block can name the view
        // that broke out.
        int id;
        missingId: {
            id = R.id.pushInfoDialogNegativeButton;
            // The assignment type decides the cast, so a view of another class under this id
            // throws ClassCastException here.
            Button pushInfoDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (pushInfoDialogNegativeButton == null) {
                break missingId;
            }

            id = R.id.pushInfoDialogPositiveButton;
            Button pushInfoDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (pushInfoDialogPositiveButton == null) {
                break missingId;
            }

            id = R.id.pushInfoDialogText;
            TextView pushInfoDialogText = ViewBindings.findChildViewById(rootView, id);
            if (pushInfoDialogText == null) {
                break missingId;
            }

            // Both buttons have the same type. Swapping the negative and positive arguments would
            // compile but would reverse the dialog's two actions.
            return new DialogPushInfoBinding((LinearLayout) rootView, pushInfoDialogNegativeButton,
                    pushInfoDialogPositiveButton, pushInfoDialogText);
        }
        // For example, if the positive button is absent, id is R.id.pushInfoDialogPositiveButton
        // when control reaches this line, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
