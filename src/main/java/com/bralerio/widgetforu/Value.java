/*
 * Declares an empty public class with no fields or methods.
 */
package com.bralerio.widgetforu;

public class Value {
}
