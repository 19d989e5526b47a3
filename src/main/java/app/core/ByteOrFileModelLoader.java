package app.core;

import java.io.File;

// kind 0 loads byte arrays, kind 1 data URIs, any other kind files.
public final class ByteOrFileModelLoader implements ModelSourceLoader {
    public final Object payload;
    public final int kind;

    public ByteOrFileModelLoader(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final boolean handles(Object obj) {
        // Calling toString on a null model throws.
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                // Kind 1 accepts only models whose string form starts with "data:image"; the other
                // kinds accept everything.
                return obj.toString().startsWith("data:image");
            default:
                return true;
        }
    }

    @Override
    public final LoadResult buildLoadData(Object obj, int width, int height, LoadOptions loadOptions) {
        // The payload type must match the kind (Deserializer, Placeholder or FileResourceLoader),
        // or the cast fails at load time.
        switch (this.kind) {
            case 0:
                byte[] bytes = (byte[]) obj;
                return new LoadResult(new ModelKey(bytes), new LocalDataFetcher(bytes, 1, (Deserializer) this.payload));
            case 1:
                return new LoadResult(new ModelKey(obj), new ModelFetcher(obj.toString(), (Placeholder) this.payload, 0));
            default:
                FileResourceLoader fileResourceLoader = (FileResourceLoader) this.payload;
                File file = (File) obj;
                return new LoadResult(new ModelKey(file), new ModelFetcher(file, fileResourceLoader, 1));
        }
    }
}
