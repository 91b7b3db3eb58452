/*
 * Stand-in for Casty's media description (not served by the registry), with the builder names its
 * callers use: the stream URL, stream type, content type, media type, title and image.
 */
package pl.droidsonroids.casty;

public class MediaData {
    public final String url;
    public int streamType;
    public String contentType;
    public int mediaType;
    public String title;
    public String imageUrl;

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        /** Stream type. */
        public Builder h(int streamType) {
            data.streamType = streamType;
            return this;
        }

        /** Content type, such as "videos/*". */
        public Builder d(String contentType) {
            data.contentType = contentType;
            return this;
        }

        /** Media type. */
        public Builder e(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        /** Title. */
        public Builder j(String title) {
            data.title = title;
            return this;
        }

        /** Image URL. */
        public Builder a(String imageUrl) {
            data.imageUrl = imageUrl;
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
