/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.tencent.mtt.toolbar;

class EmptyMarker
{
}
