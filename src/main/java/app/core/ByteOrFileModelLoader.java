/*
 * Builds Glide load data whose cache key is an ObjectKey over the model itself, with a fetcher
 * made from the payload given at construction. The payload must match the kind: a Deserializer for
 * kind 0, a DataUrlLoader.DataDecoder for kind 1, and a FileResourceLoader otherwise.
 */
package app.core;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.model.DataUrlLoader;

import com.bumptech.glide.load.Options;

import java.io.File;

// kind 0 loads byte arrays, kind 1 data URIs, any other kind files.
public final class ByteOrFileModelLoader implements ModelLoader {
    public final Object payload;
    public final int kind;

    public ByteOrFileModelLoader(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final boolean handles(Object obj) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                // Only models whose string form starts with "data:image" are claimed, so
                // "data:text/plain,hi" is left to other loaders. A null model throws here.
                return obj.toString().startsWith("data:image");
            default:
                return true;
        }
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object obj, int width, int height, Options loadOptions) {
        switch (this.kind) {
            case 0:
                byte[] bytes = (byte[]) obj;
                // The key wraps the array itself, and Java arrays compare by identity, so the same
                // bytes in a different array give a different cache key.
                return new ModelLoader.LoadData(new ObjectKey(bytes), new LocalDataFetcher(bytes, 1, (Deserializer) this.payload));
            case 1:
                return new ModelLoader.LoadData(new ObjectKey(obj), new ModelFetcher(obj.toString(), (DataUrlLoader.DataDecoder) this.payload, 0));
            default:
                FileResourceLoader fileResourceLoader = (FileResourceLoader) this.payload;
                File file = (File) obj;
                return new ModelLoader.LoadData(new ObjectKey(file), new ModelFetcher(file, fileResourceLoader, 1));
        }
    }
}
