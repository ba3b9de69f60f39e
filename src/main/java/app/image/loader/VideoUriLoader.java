/*
 * Serves small thumbnails for MediaStore video URIs through ThumbFetcher's video fetcher.
 * handles() claims MediaStore URIs with a "video" path segment, the complement of
 * ThumbnailUriLoader. buildLoadData serves only explicit sizes within the bound whose requested
 * frame is -1, and returns null otherwise so the request falls to other loaders. The factory
 * builds each loader from its stored context.
 */
package app.image.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class VideoUriLoader implements ModelLoader {
    /**
     * The application context is kept, so no activity passed in is retained.
     */
    public final Context appContext;

    public VideoUriLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    // Only sized requests of at most 512x384 without a specific frame position are served.
    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) obj;
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            // Read only after the size check passes; a null value yields null like any other frame
            // but -1.
            Long frame = options.get(VideoDecoder.TARGET_FRAME);
            // -1 is the only accepted frame; frame 0 or 1000000, for example, returns null.
            if (frame != null && frame.longValue() == -1) {
                // Keyed by the URI alone, so every accepted size for one video shares a cache key.
                return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(this.appContext, uri));
            }
            return null;
        }
        return null;
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        Uri uri = (Uri) obj;
        // Among MediaStore URIs this matches exactly those that ThumbnailUriLoader.handles
        // rejects.
        return MediaStoreUtil.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }

    public static final class VideoUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new VideoUriLoader(this.context);
        }

        @Override
        public final void teardown() {
            // Nothing is held beyond what the loaders reference.
        }
    }
}
