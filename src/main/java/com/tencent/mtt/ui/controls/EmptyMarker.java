/*
 * Declares a package-private class with no members.
 */
package com.tencent.mtt.ui.controls;

class EmptyMarker {

}
