/*
 * Adds permission requests and alert and confirm dialogs to IUIClientBase, with nested callbacks
 * carrying the user's answers back.
 */
package com.tencent.smtt.export.interfaces;

public interface IUIClient extends IUIClientBase {
    public void requestPermission(String origin, String permission, String desc, String extra, PermissionRequestCallback cb);

    /**
     * Alert title and message are ints, as are the titles ButtonClickCallback returns, while
     * showConfirmDialog takes plain strings.
     */
    public void showAlertDialog(int title, int message, boolean cancellable, ButtonClickCallback cb);
    public void showConfirmDialog(String title, String message, ConfirmClickCallback cb);
	
    public interface PermissionRequestCallback
    {
        /**
         * Same origin, allow and retain triple as IGeolocationPermissionsCallback.
         */
        public void onPermissionProvided(String origin, boolean allow, boolean retain);
    }
    
    public interface ConfirmClickCallback {
    	public void onPositiveButtonClick();
    	public int getPositiveTitle();
    }
    
    public interface ButtonClickCallback {
    	public void onPositiveButtonClick();
    	public void onNegativeButtonClick();
    	public void onNeutralButtonClick();
    	public void onCancelButtonClick();
    	
		public int getPositiveTitle();
		public int getNegativeTitle();
		public int getNeutralTitle();
    }
}
