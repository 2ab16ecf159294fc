// Stand-in for the upload SDK's obfuscated UpCompletionHandler: told the key, the result and the server's JSON.
package com.f.a.b;

import org.json.JSONObject;

public interface o {
    void a(String key, com.f.a.a.p info, JSONObject response);
}
