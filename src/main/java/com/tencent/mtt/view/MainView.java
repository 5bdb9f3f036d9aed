/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.tencent.mtt.view;

public class MainView
  
{}
