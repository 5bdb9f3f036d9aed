/*
 * Background thread whose run method calls the dialog's saveQrImage.
 */
package com.tencent.mtt.barcode;

class SaveBitmapThread extends Thread
{
	final QrCodeDialog dialog;

	SaveBitmapThread(QrCodeDialog dialog, String threadName)
	{
		super(threadName);
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		super.run();
		dialog.saveQrImage();
	}
}
