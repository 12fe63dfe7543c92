/*
 * Declares an empty public class with no fields or methods.
 */
package org.normelor.lib.util;

public class DirTraversal {
}
