/*
 * Builds typed references to the LinearLayout root of the fragment_postbox_list layout and to its
 * two children, a RecyclerView and a TextView. inflate creates the view tree and passes its root
 * to bind. bind finds both children by id and fails with a NullPointerException naming the first
 * one that is absent.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.selsano.bonusapp.R;

public final class FragmentPostboxListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentPostbox;

  @NonNull
  public final RecyclerView messengerList;

  @NonNull
  public final TextView postboxNoEntriesView;

  /**
   * contentPostbox and rootView receive the same object, the root that bind casts once.
   */
  private FragmentPostboxListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentPostbox, @NonNull RecyclerView messengerList,
      @NonNull TextView postboxNoEntriesView) {
    this.rootView = rootView;
    this.contentPostbox = contentPostbox;
    this.messengerList = messengerList;
    this.postboxNoEntriesView = postboxNoEntriesView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostboxListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate is called with attach set to false, so its return value is always the
   * layout's own root and not parent. When attachToParent is true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static FragmentPostboxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_postbox_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostboxListBinding bind(@NonNull View rootView) {
    LinearLayout contentPostbox = (LinearLayout) rootView;

    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // The checks run in a fixed order, messengerList first and then postboxNoEntriesView. If both
    // views are absent, the exception names messengerList, because the first null ends the block.
    missingId: {
      id = R.id.messengerList;
      RecyclerView messengerList = ViewBindings.findChildViewById(rootView, id);
      if (messengerList == null) {
        break missingId;
      }

      id = R.id.postboxNoEntriesView;
      TextView postboxNoEntriesView = ViewBindings.findChildViewById(rootView, id);
      if (postboxNoEntriesView == null) {
        break missingId;
      }

      return new FragmentPostboxListBinding((LinearLayout) rootView, contentPostbox, messengerList,
          postboxNoEntriesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
