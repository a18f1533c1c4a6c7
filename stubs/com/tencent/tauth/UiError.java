/*
 * Stand-in for the QQ Connect SDK's com.tencent.tauth.UiError (only a parameter type to the app).
 */
package com.tencent.tauth;

public class UiError {
}
