/*
 * Declares the callbacks a SelectionMenu uses to reach the container that hosts it.
 */
package com.tencent.qube.view;

interface ContainerHost {

	public void onHide();

	public int getScrollOffset();

	public void attachMenu();

}
