/*
 * Binds the views of the fragment_contact layout to typed fields. inflate builds the view tree
 * from that layout resource and hands the root to bind. bind looks up six RelativeLayout buttons,
 * each paired with an ImageView icon, under the root, then passes them all to the private
 * constructor. The root must be a ScrollView, and it is stored twice, as rootView and as
 * contentPictureCard. Callers reach the views through the public final fields, which never change
 * after construction, and through getRoot.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

/**
 * Each field maps to one id that bind looks up. Adding a view to this holder needs a field, a
 * constructor parameter and a lookup in bind, all in the same order.
 */
public final class FragmentContactBinding implements ViewBinding {
  /**
   * This is the same ScrollView object as contentPictureCard, because bind passes the one
   * rootView, cast, for both arguments.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout contactButtonCall;

  @NonNull
  public final ImageView contactButtonCallIcon;

  @NonNull
  public final RelativeLayout contactButtonEmail;

  @NonNull
  public final ImageView contactButtonEmailIcon;

  @NonNull
  public final RelativeLayout contactButtonPost;

  @NonNull
  public final ImageView contactButtonPostIcon;

  @NonNull
  public final RelativeLayout contactButtonReCall;

  @NonNull
  public final ImageView contactButtonReCallIcon;

  @NonNull
  public final RelativeLayout contactButtonSearchOffice;

  @NonNull
  public final ImageView contactButtonSearchOfficeIcon;

  @NonNull
  public final RelativeLayout contactButtonWeb;

  @NonNull
  public final ImageView contactButtonWebIcon;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, so it is identical to
   * what getRoot returns.
   */
  @NonNull
  public final ScrollView contentPictureCard;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentContactBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout contactButtonCall, @NonNull ImageView contactButtonCallIcon,
      @NonNull RelativeLayout contactButtonEmail, @NonNull ImageView contactButtonEmailIcon,
      @NonNull RelativeLayout contactButtonPost, @NonNull ImageView contactButtonPostIcon,
      @NonNull RelativeLayout contactButtonReCall, @NonNull ImageView contactButtonReCallIcon,
      @NonNull RelativeLayout contactButtonSearchOffice,
      @NonNull ImageView contactButtonSearchOfficeIcon, @NonNull RelativeLayout contactButtonWeb,
      @NonNull ImageView contactButtonWebIcon, @NonNull ScrollView contentPictureCard) {
    this.rootView = rootView;
    this.contactButtonCall = contactButtonCall;
    this.contactButtonCallIcon = contactButtonCallIcon;
    this.contactButtonEmail = contactButtonEmail;
    this.contactButtonEmailIcon = contactButtonEmailIcon;
    this.contactButtonPost = contactButtonPost;
    this.contactButtonPostIcon = contactButtonPostIcon;
    this.contactButtonReCall = contactButtonReCall;
    this.contactButtonReCallIcon = contactButtonReCallIcon;
    this.contactButtonSearchOffice = contactButtonSearchOffice;
    this.contactButtonSearchOfficeIcon = contactButtonSearchOfficeIcon;
    this.contactButtonWeb = contactButtonWeb;
    this.contactButtonWebIcon = contactButtonWebIcon;
    this.contentPictureCard = contentPictureCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the view that was passed to bind; after inflate, that is the top of the
    // fragment_contact tree.
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent but leaves attaching to the next step. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so both inflate overloads fail in the same way when a view is
    // missing.
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. When a break leaves the block, it still names the
    // view that was not found.
    int id;
    // Labelled block: each break skips the return and falls through to the throw below. Normal
    // completion is impossible, because the block ends in a return.
    missingId: {
      id = R.id.contactButtonCall;
      // findChildViewById searches the descendants of rootView and yields null when none has the
      // id. Checks run in field order, so if contactButtonEmail and contactButtonWeb were both
      // absent, the error would name contactButtonEmail.
      RelativeLayout contactButtonCall = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonCall == null) {
        break missingId;
      }

      id = R.id.contactButtonCallIcon;
      ImageView contactButtonCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonCallIcon == null) {
        break missingId;
      }

      id = R.id.contactButtonEmail;
      RelativeLayout contactButtonEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonEmail == null) {
        break missingId;
      }

      id = R.id.contactButtonEmailIcon;
      ImageView contactButtonEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonEmailIcon == null) {
        break missingId;
      }

      id = R.id.contactButtonPost;
      RelativeLayout contactButtonPost = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonPost == null) {
        break missingId;
      }

      id = R.id.contactButtonPostIcon;
      ImageView contactButtonPostIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonPostIcon == null) {
        break missingId;
      }

      id = R.id.contactButtonReCall;
      RelativeLayout contactButtonReCall = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonReCall == null) {
        break missingId;
      }

      id = R.id.contactButtonReCallIcon;
      ImageView contactButtonReCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonReCallIcon == null) {
        break missingId;
      }

      id = R.id.contactButtonSearchOffice;
      RelativeLayout contactButtonSearchOffice = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonSearchOffice == null) {
        break missingId;
      }

      id = R.id.contactButtonSearchOfficeIcon;
      ImageView contactButtonSearchOfficeIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonSearchOfficeIcon == null) {
        break missingId;
      }

      id = R.id.contactButtonWeb;
      RelativeLayout contactButtonWeb = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonWeb == null) {
        break missingId;
      }

      id = R.id.contactButtonWebIcon;
      ImageView contactButtonWebIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonWebIcon == null) {
        break missingId;
      }

      // The root itself becomes contentPictureCard. The cast throws ClassCastException if the
      // layout's root is not a ScrollView, before any binding object is built.
      ScrollView contentPictureCard = (ScrollView) rootView;

      return new FragmentContactBinding((ScrollView) rootView, contactButtonCall,
          contactButtonCallIcon, contactButtonEmail, contactButtonEmailIcon, contactButtonPost,
          contactButtonPostIcon, contactButtonReCall, contactButtonReCallIcon,
          contactButtonSearchOffice, contactButtonSearchOfficeIcon, contactButtonWeb,
          contactButtonWebIcon, contentPictureCard);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so a
    // missing post icon yields a name ending in id/contactButtonPostIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. A layout that lacks a required view
    // fails here, at bind time, instead of later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
