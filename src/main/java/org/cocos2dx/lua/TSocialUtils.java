/*
 * Static Facebook login and logout entry points whose bodies are empty.
 */
package org.cocos2dx.lua;

public class TSocialUtils {

	public static void loginWithFacebook(String accessToken,int willLogout) {
	}

	public static void logoutFromFacebook() {
	}
}
