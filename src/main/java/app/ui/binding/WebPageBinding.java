package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a page with a toolbar, back and close buttons, a title and a WebView. Every field is final
 * and non-null, and b() always returns rootView, the outer LinearLayout.
 */
public final class WebPageBinding implements Y0.a_2 {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CommonText title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  public WebPageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatImageButton closeButton, @NonNull LinearLayout container,
      @NonNull CommonText title, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.container = container;
    this.title = title;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}
