// Stand-in for the Xiaomi push SDK's obfuscated push message: content (the app's JSON), description and title.
package com.xiaomi.mipush.sdk;

public class g {
    private final String content;
    private final String description;
    private final String title;

    g(String content, String description, String title) {
        this.content = content;
        this.description = description;
        this.title = title;
    }

    public String b() {
        return content;
    }

    public String f() {
        return description;
    }

    public String g() {
        return title;
    }
}
