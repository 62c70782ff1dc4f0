/*
 * Binder interface for a device-ID system service. asInterface returns the in-process
 * implementation when the binder offers one, and otherwise a proxy whose getDeviceId sends a
 * transaction and reads back a string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 设备id检索器
 */
public interface DeviceIdService extends IInterface {

    String getDeviceId() throws RemoteException;

    abstract class DeviceIdStub extends Binder implements DeviceIdService {

        /**
         * Returns null for a null binder.
         */
        public static DeviceIdService asInterface(IBinder server) {
            if (server == null) {
                return null;
            }
            // This descriptor must match the token written at the start of each transaction and
            // the one the service checks.
            IInterface local = server.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (local != null && local instanceof DeviceIdService) {
                return (DeviceIdService) local;
            }
            return new DeviceIdProxy(server);
        }

        public static class DeviceIdProxy implements DeviceIdService {
            public IBinder remote;

            public DeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Transaction code 1 with flags 0 makes a blocking call. readException
                    // rethrows any exception sent back by the service before the reply string is
                    // read.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled on success and on failure.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

}
