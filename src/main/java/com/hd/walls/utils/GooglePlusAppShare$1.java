/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.hd.walls.utils;

class GooglePlusAppShare$1 {
}
