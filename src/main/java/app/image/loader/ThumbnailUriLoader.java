/*
 * Serves small thumbnails for MediaStore image URIs through ThumbFetcher's image fetcher.
 * handles() claims MediaStore URIs whose path has no "video" segment and leaves those URIs to
 * VideoUriLoader. buildLoadData accepts only explicit sizes within the bound and returns null
 * otherwise, so other loaders can take the request. The factory builds a fresh loader from its
 * stored context on each call.
 */
package app.image.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class ThumbnailUriLoader implements ModelLoader {
    public final Context appContext;

    public ThumbnailUriLoader(Context context) {
        // The application context is kept, so the loader holds no reference to an activity that
        // was passed in.
        this.appContext = context.getApplicationContext();
    }

    // Only sized requests of at most 512x384 are served.
    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) obj;
        // Integer.MIN_VALUE is Glide's marker for original size, so such requests fall through.
        // For example, 512x384 is served, while 513x100 or 300x385 returns null.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            // Keyed by the URI alone, so every size within the bound shares one cache key.
            return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(this.appContext, uri));
        }
        return null;
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        Uri uri = (Uri) obj;
        // Path segments are compared whole, so only a segment exactly equal to "video" excludes
        // the URI.
        return MediaStoreUtil.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
    }

    public static final class ThumbnailUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public ThumbnailUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ThumbnailUriLoader(this.context);
        }

        @Override
        public final void teardown() {
            // Nothing is held beyond what the loaders reference.
        }
    }
}
