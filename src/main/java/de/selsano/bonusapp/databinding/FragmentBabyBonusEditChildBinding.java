/*
 * Ties the fragment_baby_bonus_edit_child layout to typed final fields. Its root is a ScrollView
 * whose content includes a child form (name, date and insurance-number fields with add, save and
 * cancel buttons), a RecyclerView list and further buttons and texts. Inflation always goes
 * through bind, which checks fourteen ids in a fixed order and throws, naming the first one not
 * found. The scroll view is held twice, once as the private root behind getRoot and once as the
 * public contentBabyBonus field, and both refer to the same object.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentBabyBonusEditChildBinding implements ViewBinding {
  /**
   * This is the same object as contentBabyBonus, and getRoot returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView babyBonusEditChildAddAnotherChildDescription;

  @NonNull
  public final TextView babyBonusEditChildDescription;

  /**
   * A container inside the scroll view. The EditTexts and buttons inside it are bound as separate
   * fields, so callers can reach them without going through the form.
   */
  @NonNull
  public final LinearLayoutCompat babyBonusEditChildForm;

  @NonNull
  public final Button babyBonusEditChildFormAddButton;

  @NonNull
  public final TextView babyBonusEditChildFormBabyTitle;

  @NonNull
  public final Button babyBonusEditChildFormCancelButton;

  @NonNull
  public final EditText babyBonusEditChildFormDate;

  @NonNull
  public final EditText babyBonusEditChildFormInsuranceNum;

  @NonNull
  public final EditText babyBonusEditChildFormName;

  @NonNull
  public final Button babyBonusEditChildFormSaveButton;

  /**
   * Only the RecyclerView itself is bound; its adapter and items are left untouched here.
   */
  @NonNull
  public final RecyclerView babyBonusEditChildList;

  @NonNull
  public final Button babyBonusEditChildShowFormButton;

  @NonNull
  public final TextView babyBonusEditChildTitle;

  @NonNull
  public final Button babyBonusReadyButton;

  /**
   * Not found by id but taken from the root, so it is the outer ScrollView and not a nested one.
   */
  @NonNull
  public final ScrollView contentBabyBonus;

  /**
   * Private, and bind is its only caller, passing the root as both the first and the last
   * argument.
   */
  private FragmentBabyBonusEditChildBinding(@NonNull ScrollView rootView,
      @NonNull TextView babyBonusEditChildAddAnotherChildDescription,
      @NonNull TextView babyBonusEditChildDescription,
      @NonNull LinearLayoutCompat babyBonusEditChildForm,
      @NonNull Button babyBonusEditChildFormAddButton,
      @NonNull TextView babyBonusEditChildFormBabyTitle,
      @NonNull Button babyBonusEditChildFormCancelButton,
      @NonNull EditText babyBonusEditChildFormDate,
      @NonNull EditText babyBonusEditChildFormInsuranceNum,
      @NonNull EditText babyBonusEditChildFormName,
      @NonNull Button babyBonusEditChildFormSaveButton,
      @NonNull RecyclerView babyBonusEditChildList,
      @NonNull Button babyBonusEditChildShowFormButton, @NonNull TextView babyBonusEditChildTitle,
      @NonNull Button babyBonusReadyButton, @NonNull ScrollView contentBabyBonus) {
    this.rootView = rootView;
    this.babyBonusEditChildAddAnotherChildDescription = babyBonusEditChildAddAnotherChildDescription;
    this.babyBonusEditChildDescription = babyBonusEditChildDescription;
    this.babyBonusEditChildForm = babyBonusEditChildForm;
    this.babyBonusEditChildFormAddButton = babyBonusEditChildFormAddButton;
    this.babyBonusEditChildFormBabyTitle = babyBonusEditChildFormBabyTitle;
    this.babyBonusEditChildFormCancelButton = babyBonusEditChildFormCancelButton;
    this.babyBonusEditChildFormDate = babyBonusEditChildFormDate;
    this.babyBonusEditChildFormInsuranceNum = babyBonusEditChildFormInsuranceNum;
    this.babyBonusEditChildFormName = babyBonusEditChildFormName;
    this.babyBonusEditChildFormSaveButton = babyBonusEditChildFormSaveButton;
    this.babyBonusEditChildList = babyBonusEditChildList;
    this.babyBonusEditChildShowFormButton = babyBonusEditChildShowFormButton;
    this.babyBonusEditChildTitle = babyBonusEditChildTitle;
    this.babyBonusReadyButton = babyBonusReadyButton;
    this.contentBabyBonus = contentBabyBonus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBabyBonusEditChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBabyBonusEditChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left out of this call, so the value returned is the layout root even
    // when a parent is given.
    View root = inflater.inflate(R.layout.fragment_baby_bonus_edit_child, parent, false);
    // Passing true with a null parent fails at addView, so attaching requires a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBabyBonusEditChildBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several are absent only the first one reached
      // is reported, and this one is checked first.
      id = R.id.babyBonusEditChildAddAnotherChildDescription;
      TextView babyBonusEditChildAddAnotherChildDescription = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildAddAnotherChildDescription == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildDescription;
      TextView babyBonusEditChildDescription = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildDescription == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildForm;
      LinearLayoutCompat babyBonusEditChildForm = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildForm == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormAddButton;
      Button babyBonusEditChildFormAddButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormAddButton == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormBabyTitle;
      TextView babyBonusEditChildFormBabyTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormBabyTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormCancelButton;
      Button babyBonusEditChildFormCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormCancelButton == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormDate;
      EditText babyBonusEditChildFormDate = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormDate == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormInsuranceNum;
      EditText babyBonusEditChildFormInsuranceNum = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormInsuranceNum == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormName;
      EditText babyBonusEditChildFormName = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormName == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildFormSaveButton;
      Button babyBonusEditChildFormSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildFormSaveButton == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildList;
      // findChildViewById is generic, so the cast to RecyclerView happens at this assignment. A
      // different view type under this id would throw ClassCastException here rather than take the
      // missing-id path.
      RecyclerView babyBonusEditChildList = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildList == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildShowFormButton;
      Button babyBonusEditChildShowFormButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildShowFormButton == null) {
        break missingId;
      }

      id = R.id.babyBonusEditChildTitle;
      TextView babyBonusEditChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusEditChildTitle == null) {
        break missingId;
      }

      id = R.id.babyBonusReadyButton;
      Button babyBonusReadyButton = ViewBindings.findChildViewById(rootView, id);
      if (babyBonusReadyButton == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView and cannot return the root itself, so the root
      // is cast and reused instead of being looked up.
      ScrollView contentBabyBonus = (ScrollView) rootView;

      // Reached only after all fourteen lookups succeed, with the root passed as both rootView and
      // contentBabyBonus.
      return new FragmentBabyBonusEditChildBinding((ScrollView) rootView,
          babyBonusEditChildAddAnotherChildDescription, babyBonusEditChildDescription,
          babyBonusEditChildForm, babyBonusEditChildFormAddButton,
          babyBonusEditChildFormBabyTitle, babyBonusEditChildFormCancelButton,
          babyBonusEditChildFormDate, babyBonusEditChildFormInsuranceNum,
          babyBonusEditChildFormName, babyBonusEditChildFormSaveButton,
          babyBonusEditChildList, babyBonusEditChildShowFormButton, babyBonusEditChildTitle,
          babyBonusReadyButton, contentBabyBonus);
    }
    // For example, if the list is missing, the ten lookups before it pass, id holds
    // R.id.babyBonusEditChildList, and getResourceName turns it into readable package:id/name text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partly filled holder, so every @NonNull field of a returned
    // instance refers to a real view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
