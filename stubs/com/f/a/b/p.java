// Stand-in for the upload SDK's obfuscated UpProgressHandler: told the fraction sent, 0 to 1.
package com.f.a.b;

public interface p {
    void a(String key, double percent);
}
