/*
 * An IOException subtype with no members of its own, so IOException handlers catch it.
 */
package com.tencent.mtt.engine.http;

public class NetworkException extends java.io.IOException {

}
