// Stand-in for QQ's UiError: a share error.
package com.tencent.tauth;

public class UiError {
}
