/*
 * Server-side binder for a statistics interface: it registers itself under one descriptor and
 * unpacks incoming transactions. The int read for code 1 goes to the abstract recordStatistic,
 * which subclasses supply.
 */
package com.tencent.mtt.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatisticBinder
  extends Binder
  implements StatisticInterface
{
  private static final String DESCRIPTOR = "com.tencent.mtt.aidl.StatisticInterfaceAIDL";
  
  public StatisticBinder()
  {
    attachInterface(this, "com.tencent.mtt.aidl.StatisticInterfaceAIDL");
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    case 1: 
      // Rejects a parcel whose caller wrote a different interface token before the int.
      data.enforceInterface(DESCRIPTOR);
      recordStatistic(data.readInt());
      reply.writeNoException();
      return true;
    // This is the value of IBinder.INTERFACE_TRANSACTION; answering with the descriptor lets a
    // client check which interface this binder serves.
    case 1598968902: 
      reply.writeString(DESCRIPTOR);
      return true;
    default: 
      return super.onTransact(code, data, reply, flags);
    }
  }
}
