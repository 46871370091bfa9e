/*
 * Holds typed references to the views of the fragment_registration layout: account number, date of
 * birth, email, two password fields, a data protection link with a yes-option row and icon, a
 * progress bar, and register and cancel buttons. Inflating goes through bind, and bind can also
 * wrap a root inflated elsewhere. bind requires all twelve child views plus a RelativeLayout root
 * before it calls the private constructor. The fields are final and set once, so a caller that
 * holds the binding can reach every input without further lookups or null checks.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import de.selsano.bonusapp.R;

public final class FragmentRegistrationBinding implements ViewBinding {
    /**
     * The layout's top view; contentRegistration refers to the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contentMain;

    @NonNull
    public final RelativeLayout contentRegistration;

    @NonNull
    public final EditText registrationAccountNumber;

    @NonNull
    public final ProgressBar registrationAuthProgress;

    @NonNull
    public final Button registrationCancelButton;

    @NonNull
    public final TextView registrationDataProtectionLink;

    @NonNull
    public final RelativeLayout registrationDataProtectionYesRadioButton;

    @NonNull
    public final ImageView registrationDataProtectionYesRadioIcon;

    @NonNull
    public final EditText registrationDateOfBirth;

    @NonNull
    public final EditText registrationEmail;

    /**
     * Typed as the Material TextInputEditText; bind casts the found view to this type, so a plain
     * EditText under this id would fail with ClassCastException.
     */
    @NonNull
    public final TextInputEditText registrationPassword;

    @NonNull
    public final TextInputEditText registrationPasswordConfirm;

    @NonNull
    public final Button registrationRegisterButton;

    /**
     * Private; only bind calls it, after each argument has been checked for null.
     */
    private FragmentRegistrationBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout contentMain, @NonNull RelativeLayout contentRegistration,
            @NonNull EditText registrationAccountNumber,
            @NonNull ProgressBar registrationAuthProgress,
            @NonNull Button registrationCancelButton,
            @NonNull TextView registrationDataProtectionLink,
            @NonNull RelativeLayout registrationDataProtectionYesRadioButton,
            @NonNull ImageView registrationDataProtectionYesRadioIcon,
            @NonNull EditText registrationDateOfBirth, @NonNull EditText registrationEmail,
            @NonNull TextInputEditText registrationPassword,
            @NonNull TextInputEditText registrationPasswordConfirm,
            @NonNull Button registrationRegisterButton) {
        this.rootView = rootView;
        this.contentMain = contentMain;
        this.contentRegistration = contentRegistration;
        this.registrationAccountNumber = registrationAccountNumber;
        this.registrationAuthProgress = registrationAuthProgress;
        this.registrationCancelButton = registrationCancelButton;
        this.registrationDataProtectionLink = registrationDataProtectionLink;
        this.registrationDataProtectionYesRadioButton = registrationDataProtectionYesRadioButton;
        this.registrationDataProtectionYesRadioIcon = registrationDataProtectionYesRadioIcon;
        this.registrationDateOfBirth = registrationDateOfBirth;
        this.registrationEmail = registrationEmail;
        this.registrationPassword = registrationPassword;
        this.registrationPasswordConfirm = registrationPasswordConfirm;
        this.registrationRegisterButton = registrationRegisterButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the caller must add getRoot() to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand afterwards, so the root rather
        // than the parent is returned; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegistrationBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // This is the first check, so if content_main is missing, the error names it even when
            // other views are absent too.
            id = R.id.content_main;
            FrameLayout contentMain = ViewBindings.findChildViewById(rootView, id);
            if (contentMain == null) {
                break missingId;
            }

            // A top view that is not a RelativeLayout throws ClassCastException here instead of
            // reaching the missing-view error.
            RelativeLayout contentRegistration = (RelativeLayout) rootView;

            id = R.id.registrationAccountNumber;
            EditText registrationAccountNumber = ViewBindings.findChildViewById(rootView, id);
            if (registrationAccountNumber == null) {
                break missingId;
            }

            id = R.id.registrationAuthProgress;
            ProgressBar registrationAuthProgress = ViewBindings.findChildViewById(rootView, id);
            if (registrationAuthProgress == null) {
                break missingId;
            }

            id = R.id.registrationCancelButton;
            Button registrationCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (registrationCancelButton == null) {
                break missingId;
            }

            id = R.id.registrationDataProtectionLink;
            TextView registrationDataProtectionLink = ViewBindings.findChildViewById(rootView, id);
            if (registrationDataProtectionLink == null) {
                break missingId;
            }

            id = R.id.registrationDataProtectionYesRadioButton;
            RelativeLayout registrationDataProtectionYesRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (registrationDataProtectionYesRadioButton == null) {
                break missingId;
            }

            id = R.id.registrationDataProtectionYesRadioIcon;
            ImageView registrationDataProtectionYesRadioIcon = ViewBindings.findChildViewById(rootView, id);
            if (registrationDataProtectionYesRadioIcon == null) {
                break missingId;
            }

            id = R.id.registrationDateOfBirth;
            EditText registrationDateOfBirth = ViewBindings.findChildViewById(rootView, id);
            if (registrationDateOfBirth == null) {
                break missingId;
            }

            id = R.id.registrationEmail;
            EditText registrationEmail = ViewBindings.findChildViewById(rootView, id);
            if (registrationEmail == null) {
                break missingId;
            }

            id = R.id.registrationPassword;
            // The generic result is cast to TextInputEditText at this assignment, so a view of
            // another type under this id throws ClassCastException instead of breaking out.
            TextInputEditText registrationPassword = ViewBindings.findChildViewById(rootView, id);
            if (registrationPassword == null) {
                break missingId;
            }

            id = R.id.registrationPasswordConfirm;
            TextInputEditText registrationPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
            if (registrationPasswordConfirm == null) {
                break missingId;
            }

            id = R.id.registrationRegisterButton;
            // Last check; only after it succeeds does bind reach the constructor.
            Button registrationRegisterButton = ViewBindings.findChildViewById(rootView, id);
            if (registrationRegisterButton == null) {
                break missingId;
            }

            return new FragmentRegistrationBinding((RelativeLayout) rootView, contentMain,
                    contentRegistration, registrationAccountNumber, registrationAuthProgress,
                    registrationCancelButton, registrationDataProtectionLink,
                    registrationDataProtectionYesRadioButton,
                    registrationDataProtectionYesRadioIcon, registrationDateOfBirth,
                    registrationEmail, registrationPassword, registrationPasswordConfirm,
                    registrationRegisterButton);
        }
        // Runs only after a break, when id names the first view in the lookup order that was not
        // found; for example, a missing email field yields a message ending in a name of the form
        // package:id/registrationEmail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
