/*
 * Declares no fields or methods; the class body is empty.
 */
package com.tencent.mtt.database;

public class SqlConstants {
}
