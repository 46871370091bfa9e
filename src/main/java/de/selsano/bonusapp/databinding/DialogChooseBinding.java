/*
 * Binds the dialog_choose layout and exposes its LinearLayout root, a negative and a positive
 * button, a text and a title as final fields. The inflate overloads inflate the layout and pass it
 * to bind. bind resolves the four children in turn and stops at the first one that is missing. The
 * resulting binding holds only non-null references, so callers can wire listeners and text
 * straight onto the fields.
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

public final class DialogChooseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button chooseDialogNegativeButton;

    @NonNull
    public final Button chooseDialogPositiveButton;

    @NonNull
    public final TextView chooseDialogText;

    @NonNull
    public final TextView chooseDialogTitle;

    private DialogChooseBinding(@NonNull LinearLayout rootView,
            @NonNull Button chooseDialogNegativeButton,
            @NonNull Button chooseDialogPositiveButton,
            @NonNull TextView chooseDialogText,
            @NonNull TextView chooseDialogTitle) {
        this.rootView = rootView;
        this.chooseDialogNegativeButton = chooseDialogNegativeButton;
        this.chooseDialogPositiveButton = chooseDialogPositiveButton;
        this.chooseDialogText = chooseDialogText;
        this.chooseDialogTitle = chooseDialogTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater never attaches the view. The explicit addView below
        // does that, and it needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseBinding bind(@NonNull View rootView) {
        // The labeled block acts as a single exit for every failed lookup. id always holds the id
        // that was being resolved when the break fired.
        int id;
        missingId: {
            id = R.id.chooseDialogNegativeButton;
            // The declared type drives the cast. A view of the wrong type under this id throws
            // ClassCastException rather than giving null.
            Button chooseDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseDialogNegativeButton == null) {
                break missingId;
            }

            id = R.id.chooseDialogPositiveButton;
            Button chooseDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseDialogPositiveButton == null) {
                break missingId;
            }

            id = R.id.chooseDialogText;
            TextView chooseDialogText = ViewBindings.findChildViewById(rootView, id);
            if (chooseDialogText == null) {
                break missingId;
            }

            id = R.id.chooseDialogTitle;
            TextView chooseDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (chooseDialogTitle == null) {
                break missingId;
            }

            // The two Buttons share a type, as do the two TextViews, so swapping arguments would
            // still compile but would wire the wrong views to the fields. The argument order must
            // match the constructor.
            return new DialogChooseBinding((LinearLayout) rootView, chooseDialogNegativeButton,
                    chooseDialogPositiveButton, chooseDialogText, chooseDialogTitle);
        }
        // For example, if both buttons resolve but chooseDialogText does not, id is still
        // R.id.chooseDialogText here, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
