// Stand-in for the upload SDK's obfuscated ResponseInfo: the HTTP status of one upload.
package com.f.a.a;

public final class p {
    public final int statusCode;
    public final String error;

    public p(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /** A failed result, for an upload that never got an answer. */
    public static p a() { return new p(-1, "upload failed"); }

    /** isOK */
    public boolean c() { return statusCode == 200; }

    @Override
    public String toString() { return "{statusCode: " + statusCode + ", error: " + error + "}"; }
}
