/*
 * Holds the label and destructive flag of one sheet button and leaves the click action to
 * subclasses. The one-argument constructor makes a non-destructive button.
 */
package com.m.uikit.popup;

/**
 * A button of MActionSheet / MActionSheetPopWindow; onClick runs after the sheet is dismissed.
 */
public abstract class MActionButton {

	private String text;
	private boolean isDestructive;

	public MActionButton(String text) {
		this(text, false);
	}

	public MActionButton(String text, boolean isDestructive) {
		this.text = text;
		this.isDestructive = isDestructive;
	}

	public String getText() {
		return text;
	}

	public boolean isDestructive() {
		return isDestructive;
	}

	public abstract void onClick();
}
