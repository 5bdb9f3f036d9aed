/*
 * An empty package-private class with no fields or methods.
 */
package com.tencent.mtt.ui.splash;

class SplashPlaceholder {
}
