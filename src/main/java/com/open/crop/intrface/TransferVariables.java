/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.open.crop.intrface;

public interface TransferVariables {
	void drawableFloat();
}
