// Stand-in for the Facebook SDK's LoginResult: handed to the login callback when the local sign-in succeeds.
package com.facebook.login;

public class LoginResult {
}
