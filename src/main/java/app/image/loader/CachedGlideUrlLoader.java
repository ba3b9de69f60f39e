package app.image.loader;

import options.Option;
import options.Options;

import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import cache.Cache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Canonicalises URL models through a shared cache so equal URLs reuse the first stored model
 * instance before fetching.
 */
public final class CachedGlideUrlLoader implements ModelLoader {

    public final ModelCache<UrlModel, UrlModel> modelCache;

    // Request timeout option, defaulting to 2500.
    public static final Option<Integer> TIMEOUT = Option.create(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public CachedGlideUrlLoader(ModelCache<UrlModel, UrlModel> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        UrlModel urlModel = (UrlModel) obj;
        ModelCache<UrlModel, UrlModel> modelCache = this.modelCache;
        // A null cache skips canonicalisation and loads the given model as is.
        if (modelCache != null) {
            ModelCache.CacheKey create = ModelCache.CacheKey.create(urlModel);
            Cache cache = modelCache.cache;
            Object cached = cache.get(create);
            // The lookup key goes back to the shared pool once used.
            ArrayDeque arrayDeque = ModelCache.CacheKey.KEY_POOL;
            synchronized (arrayDeque) {
                arrayDeque.offer(create);
            }
            UrlModel urlModel2 = (UrlModel) cached;
            if (urlModel2 == null) {
                // A fresh key is created because the lookup key has already gone back to the pool
                // and may be reused elsewhere.
                cache.put(ModelCache.CacheKey.create(urlModel), urlModel);
            } else {
                urlModel = urlModel2;
            }
        }
        // The timeout comes from the request options, falling back to TIMEOUT's default.
        return new ModelLoader.LoadData(urlModel, new HttpUrlFetcher(urlModel, options.get(TIMEOUT).intValue()));
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        UrlModel urlModel = (UrlModel) obj;
        return true;
    }

    public static final class CachedGlideUrlLoaderFactory implements ModelLoaderFactory<UrlModel, InputStream> {
        /**
         * One cache per factory, shared by every loader it builds.
         */
        public final ModelCache<UrlModel, UrlModel> cache = new ModelCache<>();

        @Override
        @NonNull
        public final ModelLoader<UrlModel, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new CachedGlideUrlLoader(this.cache);
        }
    }
}
