/*
 * Declares an empty class with no fields or methods.
 */
package com.Garbemex.dataobj;

public class UpdateValue {
}
