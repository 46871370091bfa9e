/*
 * Binds the dialog_question layout and exposes its LinearLayout root, a negative and a positive
 * button and a text view as typed fields. The inflate overloads inflate the layout and hand it to
 * bind. bind resolves each child by id in field order and stops at the first missing one with its
 * resource name. Callers can then use every field without null checks.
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

public final class DialogQuestionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button questionDialogNegativeButton;

    @NonNull
    public final Button questionDialogPositiveButton;

    @NonNull
    public final TextView questionDialogText;

    private DialogQuestionBinding(@NonNull LinearLayout rootView,
            @NonNull Button questionDialogNegativeButton,
            @NonNull Button questionDialogPositiveButton,
            @NonNull TextView questionDialogText) {
        this.rootView = rootView;
        this.questionDialogNegativeButton = questionDialogNegativeButton;
        this.questionDialogPositiveButton = questionDialogPositiveButton;
        this.questionDialogText = questionDialogText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only borrows parent for layout params here. Attaching is done below when
        // attachToParent is true, and that path requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQuestionBinding bind(@NonNull View rootView) {
        // Each lookup first writes its id into id. A break out of the labeled block then leaves
        // the missing view's id behind for the message.
        int id;
        missingId: {
            id = R.id.questionDialogNegativeButton;
            // The result is cast to the declared type. A view of a different class carrying this
            // id throws ClassCastException rather than returning null.
            Button questionDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (questionDialogNegativeButton == null) {
                break missingId;
            }

            id = R.id.questionDialogPositiveButton;
            Button questionDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (questionDialogPositiveButton == null) {
                break missingId;
            }

            id = R.id.questionDialogText;
            TextView questionDialogText = ViewBindings.findChildViewById(rootView, id);
            if (questionDialogText == null) {
                break missingId;
            }

            // The two Button arguments have the same type, so their order is not checked by the
            // compiler. Swapping them would attach each action to the wrong button.
            return new DialogQuestionBinding((LinearLayout) rootView, questionDialogNegativeButton,
                    questionDialogPositiveButton, questionDialogText);
        }
        // For example, if questionDialogText is missing after both buttons resolve, the message
        // names that text view's resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
