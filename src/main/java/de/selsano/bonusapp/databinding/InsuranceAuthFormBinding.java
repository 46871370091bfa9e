/*
 * Binds the insurance authentication form, a LinearLayout holding three EditText fields for
 * account number, birthday and email. inflate builds the view tree and hands it to bind, which
 * looks up the three fields in a fixed order and constructs the binding only when all are found.
 * The single id variable is overwritten before each lookup, so when a lookup fails the exception
 * names that field and later fields are not searched.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class InsuranceAuthFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText submitInvoiceAccountNumber;

  @NonNull
  public final EditText submitInvoiceBirthday;

  @NonNull
  public final EditText submitInvoiceEmail;

  private InsuranceAuthFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditText submitInvoiceAccountNumber, @NonNull EditText submitInvoiceBirthday,
      @NonNull EditText submitInvoiceEmail) {
    this.rootView = rootView;
    this.submitInvoiceAccountNumber = submitInvoiceAccountNumber;
    this.submitInvoiceBirthday = submitInvoiceBirthday;
    this.submitInvoiceEmail = submitInvoiceEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceAuthFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsuranceAuthFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps parent's layout parameters while
    // leaving attachment to the caller's flag.
    View root = inflater.inflate(R.layout.insurance_auth_form, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceAuthFormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.submitInvoiceAccountNumber;
      EditText submitInvoiceAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceAccountNumber == null) {
        break missingId;
      }

      // Example: if the account number is found but the birthday is not, the break below leaves id
      // equal to R.id.submitInvoiceBirthday, so the message names the birthday field and the email
      // lookup never runs.
      id = R.id.submitInvoiceBirthday;
      EditText submitInvoiceBirthday = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceBirthday == null) {
        break missingId;
      }

      id = R.id.submitInvoiceEmail;
      EditText submitInvoiceEmail = ViewBindings.findChildViewById(rootView, id);
      if (submitInvoiceEmail == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the inflated or supplied root to be that type.
      return new InsuranceAuthFormBinding((LinearLayout) rootView, submitInvoiceAccountNumber,
          submitInvoiceBirthday, submitInvoiceEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
