/*
 * Binds the postbox list row, a LinearLayout with four TextViews for created date, created time,
 * title and type. The inflate overloads inflate the layout and pass the root to bind. bind looks
 * up the four views in that order and builds the binding only if all are present. Each lookup
 * first overwrites id, so on failure the exception names the first missing view and no later view
 * is searched.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class ListItemPostboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four TextView fields are assigned once by the private constructor and are non-null in any
   * binding that bind returns.
   */
  @NonNull
  public final TextView postboxListItemCreatedDate;

  @NonNull
  public final TextView postboxListItemCreatedTime;

  @NonNull
  public final TextView postboxListItemTitle;

  @NonNull
  public final TextView postboxListItemType;

  private ListItemPostboxBinding(@NonNull LinearLayout rootView,
      @NonNull TextView postboxListItemCreatedDate, @NonNull TextView postboxListItemCreatedTime,
      @NonNull TextView postboxListItemTitle, @NonNull TextView postboxListItemType) {
    this.rootView = rootView;
    this.postboxListItemCreatedDate = postboxListItemCreatedDate;
    this.postboxListItemCreatedTime = postboxListItemCreatedTime;
    this.postboxListItemTitle = postboxListItemTitle;
    this.postboxListItemType = postboxListItemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPostboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPostboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the row; addView below does so when asked, which fails with a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.list_item_postbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPostboxBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.postboxListItemCreatedDate;
      TextView postboxListItemCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (postboxListItemCreatedDate == null) {
        break missingId;
      }

      id = R.id.postboxListItemCreatedTime;
      TextView postboxListItemCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (postboxListItemCreatedTime == null) {
        break missingId;
      }

      id = R.id.postboxListItemTitle;
      TextView postboxListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (postboxListItemTitle == null) {
        break missingId;
      }

      // Example: with date, time and title present but type absent, id holds
      // R.id.postboxListItemType when the break runs, so the message gives that resource name.
      id = R.id.postboxListItemType;
      TextView postboxListItemType = ViewBindings.findChildViewById(rootView, id);
      if (postboxListItemType == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ListItemPostboxBinding((LinearLayout) rootView, postboxListItemCreatedDate,
          postboxListItemCreatedTime, postboxListItemTitle, postboxListItemType);
    }
    // Builds the message by appending the resource name to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
