/*
 * Binds the dialog_pin layout and exposes its RelativeLayout root, a cancel button, an error text,
 * a toggle made of a RelativeLayout, an icon and a label, and four single PIN entry fields. The
 * inflate overloads inflate the layout and pass the root to bind. bind resolves all nine children
 * in alphabetical order of their ids. It throws with the resource name of the first id it cannot
 * find, so a returned binding always has every field set.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class DialogPinBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button pinDialogCancelButton;

    @NonNull
    public final TextView pinDialogError;

    /**
     * The toggle control is typed as a RelativeLayout, not a Button. A view with this id of any
     * other class makes bind throw ClassCastException.
     */
    @NonNull
    public final RelativeLayout pinDialogToggleButton;

    @NonNull
    public final ImageView pinDialogToggleIcon;

    @NonNull
    public final TextView pinDialogToggleLabel;

    /**
     * The four PIN fields are declared, looked up and passed in alphabetical order of their ids
     * (Four, One, Three, Two), not in digit order. Code that reads the digits must pick each field
     * by name.
     */
    @NonNull
    public final EditText pinDialogValueFour;

    @NonNull
    public final EditText pinDialogValueOne;

    @NonNull
    public final EditText pinDialogValueThree;

    @NonNull
    public final EditText pinDialogValueTwo;

    /**
     * Four parameters are EditText and three are TextView or a subclass of it, so the compiler
     * cannot catch swapped positions. Callers of this constructor must keep the exact order.
     */
    private DialogPinBinding(@NonNull RelativeLayout rootView,
            @NonNull Button pinDialogCancelButton,
            @NonNull TextView pinDialogError,
            @NonNull RelativeLayout pinDialogToggleButton,
            @NonNull ImageView pinDialogToggleIcon,
            @NonNull TextView pinDialogToggleLabel,
            @NonNull EditText pinDialogValueFour,
            @NonNull EditText pinDialogValueOne,
            @NonNull EditText pinDialogValueThree,
            @NonNull EditText pinDialogValueTwo) {
        this.rootView = rootView;
        this.pinDialogCancelButton = pinDialogCancelButton;
        this.pinDialogError = pinDialogError;
        this.pinDialogToggleButton = pinDialogToggleButton;
        this.pinDialogToggleIcon = pinDialogToggleIcon;
        this.pinDialogToggleLabel = pinDialogToggleLabel;
        this.pinDialogValueFour = pinDialogValueFour;
        this.pinDialogValueOne = pinDialogValueOne;
        this.pinDialogValueThree = pinDialogValueThree;
        this.pinDialogValueTwo = pinDialogValueTwo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False stops the inflater from attaching the view. The addView below does so, and it
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPinBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress. A null result breaks out of the block with id
        // still set, and the code after it reports that id.
        int id;
        missingId: {
            id = R.id.pinDialogCancelButton;
            // The variable's declared type sets the cast inside findChildViewById. A matching id
            // on a view of another class throws ClassCastException instead of giving null.
            Button pinDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogCancelButton == null) {
                break missingId;
            }

            id = R.id.pinDialogError;
            TextView pinDialogError = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogError == null) {
                break missingId;
            }

            id = R.id.pinDialogToggleButton;
            RelativeLayout pinDialogToggleButton = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogToggleButton == null) {
                break missingId;
            }

            id = R.id.pinDialogToggleIcon;
            ImageView pinDialogToggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogToggleIcon == null) {
                break missingId;
            }

            id = R.id.pinDialogToggleLabel;
            TextView pinDialogToggleLabel = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogToggleLabel == null) {
                break missingId;
            }

            id = R.id.pinDialogValueFour;
            EditText pinDialogValueFour = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogValueFour == null) {
                break missingId;
            }

            // pinDialogValueOne is looked up after pinDialogValueFour because the order is
            // alphabetical. If both are missing, the error names pinDialogValueFour.
            id = R.id.pinDialogValueOne;
            EditText pinDialogValueOne = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogValueOne == null) {
                break missingId;
            }

            id = R.id.pinDialogValueThree;
            EditText pinDialogValueThree = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogValueThree == null) {
                break missingId;
            }

            id = R.id.pinDialogValueTwo;
            EditText pinDialogValueTwo = ViewBindings.findChildViewById(rootView, id);
            if (pinDialogValueTwo == null) {
                break missingId;
            }

            // The argument order must mirror the constructor: Four, One, Three, Two. Passing them
            // in digit order would compile but would bind each field to the wrong input.
            return new DialogPinBinding((RelativeLayout) rootView, pinDialogCancelButton,
                    pinDialogError, pinDialogToggleButton, pinDialogToggleIcon, pinDialogToggleLabel,
                    pinDialogValueFour, pinDialogValueOne, pinDialogValueThree, pinDialogValueTwo);
        }
        // The message carries the full resource name, for example the package's id entry for
        // pinDialogToggleIcon when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
