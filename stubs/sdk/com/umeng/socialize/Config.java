/*
 * Stand-in for the Umeng share SDK, which no registry serves, written from this app's callers.
 * OpenEditor asks for an editing page before a share; shares here go to Android's own share
 * chooser, where the user edits the text in the chosen app, so the flag changes nothing.
 */
package com.umeng.socialize;

public class Config {
	public static boolean OpenEditor;
}
