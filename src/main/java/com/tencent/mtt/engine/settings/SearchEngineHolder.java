/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.mtt.engine.settings;

class SearchEngineHolder {
}
