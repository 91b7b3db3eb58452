/*
 * Stand-in for Casty's media description (not served by the registry), with the builder names its
 * callers use: the stream URL, stream type, content type, media type, title and image. No device
 * ever connects here, so none of them is kept.
 */
package pl.droidsonroids.casty;

public class MediaData {

    private MediaData() {
    }

    public static class Builder {

        public Builder(String url) {
        }

        /** Stream type. */
        public Builder h(int streamType) {
            return this;
        }

        /** Content type, such as "videos/*". */
        public Builder d(String contentType) {
            return this;
        }

        /** Media type. */
        public Builder e(int mediaType) {
            return this;
        }

        /** Title. */
        public Builder j(String title) {
            return this;
        }

        /** Image URL. */
        public Builder a(String imageUrl) {
            return this;
        }

        public MediaData build() {
            return new MediaData();
        }
    }
}
