/*
 * Maps the main screen layout to typed fields: the drawer root, toolbar, content frame, navigation
 * view, the menu container and two included layouts, each wrapped in its own binding. inflate
 * always funnels into bind, which checks the ids in a fixed order and throws on the first missing
 * one, so a returned object never holds a null field.
 */
package de.selsano.bonusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;

import de.selsano.bonusapp.R;

/**
 * Binds activity_main: the DrawerLayout root (drawerLayout) with the toolbar and the fragment
 * container content_main, and the NavigationView holding the included nav_header_home and
 * nav_user_profile and the menuListView that MainActivity fills with menu items.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentMain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout menuListView;

  @NonNull
  public final NavHeaderHomeBinding navHeaderHome;

  @NonNull
  public final NavUserProfileBinding navUserProfile;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout contentMain,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout menuListView,
      @NonNull NavHeaderHomeBinding navHeaderHome, @NonNull NavUserProfileBinding navUserProfile,
      @NonNull NavigationView navView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.drawerLayout = drawerLayout;
    this.menuListView = menuListView;
    this.navHeaderHome = navHeaderHome;
    this.navUserProfile = navUserProfile;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form never attaches, so parent may be null there.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the DrawerLayout itself, which bind casts; attaching
    // through inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so passing true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.content_main;
      FrameLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      // drawerLayout is the root cast to DrawerLayout, so it needs no lookup and cannot be
      // missing; the same object is stored again as rootView.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.menuListView;
      // ViewBindings.findChildViewById searches the root's children and their subtrees, so views
      // nested inside the navigation view are found from the root without going through navView.
      LinearLayout menuListView = ViewBindings.findChildViewById(rootView, id);
      if (menuListView == null) {
        break missingId;
      }

      id = R.id.navHeaderHome;
      View navHeaderHome = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderHome == null) {
        break missingId;
      }
      // Only the include's root view is checked here; the views inside it are handed to
      // NavHeaderHomeBinding.bind.
      NavHeaderHomeBinding binding_navHeaderHome = NavHeaderHomeBinding.bind(navHeaderHome);

      id = R.id.navUserProfile;
      View navUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (navUserProfile == null) {
        break missingId;
      }
      NavUserProfileBinding binding_navUserProfile = NavUserProfileBinding.bind(navUserProfile);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, contentMain, drawerLayout,
          menuListView, binding_navHeaderHome, binding_navUserProfile, navView, toolbar);
    }
    // getResourceName gives the id's package:type/name form, so the message shows which layout id
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
