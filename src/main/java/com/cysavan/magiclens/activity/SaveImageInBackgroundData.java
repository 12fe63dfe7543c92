/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cysavan.magiclens.activity;

class SaveImageInBackgroundData {
}
