/*
 * Declares no members, so it serves only as a type that classes can implement and be tested
 * against.
 */
package com.tencent.mtt.cardflow;

public interface PageMarker {
}
