// Stand-in for QQ's obfuscated UiError: a share error.
package com.tencent.tauth;

public class d {
}
