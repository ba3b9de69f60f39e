/*
 * Serves GlideUrl models through HttpUrlFetcher. Before fetching, each request's model is swapped
 * for an equal one already held in a ModelCache, so repeated URLs reuse one instance. The nested
 * factory owns a single cache and hands it to every loader it builds, so those loaders share
 * entries. A loader constructed with a null cache skips the lookup, and the fetch timeout is read
 * per request from TIMEOUT.
 */
package app.image.loader;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

public final class CachedGlideUrlLoader implements ModelLoader {

    /**
     * Shared by every loader built by the same factory. It may be null when the loader is
     * constructed directly, which buildLoadData allows for.
     */
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    // Request timeout option, defaulting to 2500.
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public CachedGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        GlideUrl urlModel = (GlideUrl) obj;
        ModelCache<GlideUrl, GlideUrl> modelCache = this.modelCache;
        // Both get and put use 0,0 as the size, so an entry depends only on the URL: a 100x100 and
        // a 400x300 request for one URL reach the same entry.
        if (modelCache != null) {
            // ModelCache takes its lookup key from a shared pool and gives it back once used.
            GlideUrl urlModel2 = modelCache.get(urlModel, 0, 0);
            if (urlModel2 == null) {
                // On first sight the model is stored as its own value, so a later equal URL gets
                // back this instance.
                modelCache.put(urlModel, 0, 0, urlModel);
            } else {
                urlModel = urlModel2;
            }
        }
        // The possibly cached model is both the LoadData key and the fetch target. The timeout
        // falls back to 2500 when the options carry none.
        return new ModelLoader.LoadData(urlModel, new HttpUrlFetcher(urlModel, options.get(TIMEOUT).intValue()));
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        // Any object is accepted; the cast throws ClassCastException for a model that is not a
        // GlideUrl.
        GlideUrl urlModel = (GlideUrl) obj;
        return true;
    }

    public static final class CachedGlideUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created once per factory and kept for its lifetime, since teardown releases nothing.
         */
        public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>();

        @Override
        @NonNull
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new CachedGlideUrlLoader(this.cache);
        }

        @Override
        public final void teardown() {
            // Nothing is held beyond what the loaders reference.
        }
    }
}
