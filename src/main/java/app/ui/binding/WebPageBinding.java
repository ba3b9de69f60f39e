/*
 * Binds the fragment_web_view layout to a LinearLayout root with a toolbar, back and exit image
 * buttons, a title, a WebView and a LinearLayout for state views. Both inflate overloads inflate
 * the layout detached, attach it only when asked, and call bind() with the inflated root. bind()
 * resolves the six children in declaration order and throws a NullPointerException naming the
 * first one missing. No partially filled binding can be built, because the constructor is private.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a page with a toolbar, back and exit buttons, a title, a WebView and the container for its
 * placeholder states. Every field is final and non-null, and getRoot() always returns rootView,
 * the outer LinearLayout.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final CommonText title;

  @NonNull
  public final AppCompatImageButton exitButton;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout stateViewContainer;

  private WebPageBinding(
      @NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatImageButton backButton,
      @NonNull CommonText title,
      @NonNull AppCompatImageButton exitButton,
      @NonNull WebView webView,
      @NonNull LinearLayout stateViewContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.title = title;
    this.exitButton = exitButton;
    this.webView = webView;
    this.stateViewContainer = stateViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no layout params are generated and the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned for bind(); the parent
    // still supplies layout params. A null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // id always names the most recent lookup, so the message after the block identifies the
    // missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      CommonText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.exit_button;
      AppCompatImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.state_view_container;
      LinearLayout stateViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateViewContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WebPageBinding((LinearLayout) rootView, toolbar, backButton, title, exitButton, webView, stateViewContainer);
    }
    // Example: if toolbar, back_button, title and exit_button are found but web_view is not, id is
    // R.id.web_view and state_view_container is never looked up.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
