/*
 * Empty package-private class with no fields or methods.
 */
package com.tencent.mtt.ui.controls;

class MovableListPlaceholder {


}
