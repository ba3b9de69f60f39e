package app.image.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

/**
 * Adapts URL models by wrapping them in GlideUrl and passing the request, sizes and options
 * unchanged to the delegate.
 */
public final class UrlStreamLoader implements ModelLoader {
    public final ModelLoader<GlideUrl, InputStream> delegate;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        this.delegate = modelLoader;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        URL url = (URL) obj;
        GlideUrl urlModel = new GlideUrl(url);
        return this.delegate.buildLoadData(urlModel, width, height, options);
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        URL url = (URL) obj;
        // Every URL is accepted; whether it loads depends on the delegate.
        return true;
    }

    public static final class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        @NonNull
        public final ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            // The delegate is whatever the registry resolves for GlideUrl to InputStream at build
            // time.
            return new UrlStreamLoader(multiModelLoaderFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public final void teardown() {
            // Nothing is held beyond what the loaders reference.
        }
    }
}
