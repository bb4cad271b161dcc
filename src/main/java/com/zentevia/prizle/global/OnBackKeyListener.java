/*
 * Callback interface for a back key press.
 */
package com.zentevia.prizle.global;

public interface OnBackKeyListener {
	void OnBackKeyClicked();
}
