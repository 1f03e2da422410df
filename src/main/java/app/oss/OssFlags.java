/*
 * Pair of public, mutable flags, enabled and encrypted, set together by the constructor.
 */
package app.oss;

public class OssFlags {
    public boolean enabled;
    public boolean encrypted;

    public OssFlags(boolean enabled, boolean encrypted) {
        this.enabled = enabled;
        this.encrypted = encrypted;
    }
}
