/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.tencent.mtt.ui.grid;

class Placeholder {
}
