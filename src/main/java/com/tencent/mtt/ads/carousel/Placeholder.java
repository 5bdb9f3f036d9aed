/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.mtt.ads.carousel;

class Placeholder {
}
