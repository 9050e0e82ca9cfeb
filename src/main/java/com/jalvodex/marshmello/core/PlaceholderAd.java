/*
 * Declares an empty class with no fields or methods.
 */
package com.jalvodex.marshmello.core;

public class PlaceholderAd {
}
