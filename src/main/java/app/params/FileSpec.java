/*
 * Immutable pairing of a URL with an encrypted flag. The constructor takes the flag first.
 */
package app.params;

public final class FileSpec {
    public final String url;
    public final boolean encrypted;

    public FileSpec(boolean encrypted, String url) {
        this.url = url;
        this.encrypted = encrypted;
    }
}
