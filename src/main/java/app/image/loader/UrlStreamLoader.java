package app.image.loader;

import options.Options;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

/**
 * Adapts URL models by wrapping them in UrlModel and passing the request, sizes and options
 * unchanged to the delegate.
 */
public final class UrlStreamLoader implements ModelLoader {
    public final ModelLoader<UrlModel, InputStream> delegate;

    public UrlStreamLoader(ModelLoader<UrlModel, InputStream> modelLoader) {
        this.delegate = modelLoader;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object obj, int width, int height, @NonNull Options options) {
        URL url = (URL) obj;
        UrlModel urlModel = new UrlModel(url);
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
            // The delegate is whatever the registry resolves for UrlModel to InputStream at build
            // time.
            return new UrlStreamLoader(multiModelLoaderFactory.build(UrlModel.class, InputStream.class));
        }
    }
}
