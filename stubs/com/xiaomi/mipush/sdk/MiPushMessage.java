// Stand-in for the Xiaomi push SDK's MiPushMessage: content (the app's JSON), description and title.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;
    private final String description;
    private final String title;

    MiPushMessage(String content, String description, String title) {
        this.content = content;
        this.description = description;
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
