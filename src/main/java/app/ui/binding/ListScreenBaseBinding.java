package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import databinding.BindingComponent;
import com.taldatix.measurementapp.common.view.CommonText;
import dialog.StyleSheet;

/**
 * Base data binding for a list screen with a swipe-refresh layout, a RecyclerView, empty text, a
 * progress frame, and back, next and filter buttons. Subclasses decide which variables mark dirty
 * bits and trigger a rebind.
 */
public abstract class ListScreenBaseBinding extends BaseDataBinding {
  public static final int NONE;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageButton nextButton;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final AppCompatImageButton filterButton;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CommonText emptyText;

  @Nullable
  public Localizer stringProvider;
  @Nullable
  public StyleSheet colorResolver;

  static {
    NONE = 0;
  }

  public ListScreenBaseBinding(@NonNull final BindingComponent bindingComponent, @NonNull final View root,
      @NonNull final AppCompatImageButton backButton, @NonNull final RecyclerView recyclerView,
      @NonNull final AppCompatImageButton nextButton, @NonNull final FrameLayout progressFrame,
      @NonNull final AppCompatImageButton filterButton,
      @NonNull final SwipeRefreshLayout refreshLayout, @NonNull final CommonText emptyText) {
    super(bindingComponent, root, NONE);
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.nextButton = nextButton;
    this.progressFrame = progressFrame;
    this.filterButton = filterButton;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
  }

  /**
   * An implementation may store the provider without setting a dirty bit when none of its views
   * read it.
   */
  public abstract void setStringProvider(@Nullable Localizer stringProvider);

  public abstract void setColorResolver(@Nullable StyleSheet colorResolver);
}
