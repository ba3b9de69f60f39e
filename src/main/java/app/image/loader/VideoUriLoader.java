package app.image.loader;

import options.Options;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;

import decoder.VideoDecoder;

import key.UriModel;

import mediastore.MediaStoreFetcher;
import mediastore.MediaStoreUris;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class VideoUriLoader implements ModelLoader {
    public final Context appContext;

    public VideoUriLoader(Context context) {
        // Holds the application context rather than the one passed in, so a shorter-lived context
        // is not retained.
        this.appContext = context.getApplicationContext();
    }

    // Only sized requests of at most 512x384 without a specific frame position are served.
    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) obj;
        // Same size limits as ThumbnailUriLoader: 512x384 passes, while 384x512 or an
        // Integer.MIN_VALUE dimension returns null.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            // A missing frame option declines just like a set position; only an explicit -1 is
            // served.
            Long frame = options.get(VideoDecoder.FRAME_POSITION);
            if (frame != null && frame.longValue() == -1) {
                Object projection = MediaStoreFetcher.VideoOpener.PROJECTION;
                return new ModelLoader.LoadData<>(new UriModel(uri), MediaStoreFetcher.create(this.appContext, uri, new MediaStoreFetcher.VideoOpener(this.appContext.getContentResolver())));
            }
            return null;
        }
        return null;
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        Uri uri = (Uri) obj;
        // Matches media store URIs with a path segment exactly "video", the ones
        // ThumbnailUriLoader refuses.
        return MediaStoreUris.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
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
    }
}
