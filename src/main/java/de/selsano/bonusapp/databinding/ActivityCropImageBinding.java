/*
 * Gives typed access to the crop screen's cropper view and its two buttons, so callers skip
 * findViewById. Both inflate overloads end in bind, which is the single place the view tree is
 * checked: it looks up each required id in turn and throws a NullPointerException naming the first
 * one it cannot find.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.canhub.cropper.CropImageView;

import de.selsano.bonusapp.R;

/**
 * Binds activity_crop_image: the cropper view and the rotate and OK buttons under a LinearLayout
 * root.
 */
public final class ActivityCropImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cropImageButtonOk;

  @NonNull
  public final Button cropImageButtonRotate;

  @NonNull
  public final CropImageView cropImageView;

  private ActivityCropImageBinding(@NonNull LinearLayout rootView,
      @NonNull Button cropImageButtonOk, @NonNull Button cropImageButtonRotate,
      @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cropImageButtonOk = cropImageButtonOk;
    this.cropImageButtonRotate = cropImageButtonRotate;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root rather than
    // parent; the optional attach is done by hand below.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null; the
      // one-argument overload passes null together with false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is written before each lookup so that after a break it still holds the id whose view
      // was not found.
      id = R.id.cropImageButtonOk;
      Button cropImageButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (cropImageButtonOk == null) {
        break missingId;
      }

      id = R.id.cropImageButtonRotate;
      Button cropImageButtonRotate = ViewBindings.findChildViewById(rootView, id);
      if (cropImageButtonRotate == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityCropImageBinding((LinearLayout) rootView, cropImageButtonOk,
          cropImageButtonRotate, cropImageView);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
