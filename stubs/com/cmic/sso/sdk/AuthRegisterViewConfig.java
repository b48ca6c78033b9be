// Stand-in for the mobile carrier SDK's custom-view config type (outside SDK): a plain type only.
package com.cmic.sso.sdk;

public class AuthRegisterViewConfig {
}
