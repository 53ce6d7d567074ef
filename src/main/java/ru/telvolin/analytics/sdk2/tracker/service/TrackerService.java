/*
 * Defines a Binder IPC contract for four tracking calls, together with both of its ends. On the
 * calling side, TrackerServiceProxy writes the descriptor token and the arguments into a Parcel
 * and sends them with transaction codes 1 to 4. On the receiving side, TrackerServiceStub checks
 * the token, reads the arguments back in the same order and dispatches to the tracking methods a
 * concrete subclass must supply. Codes, the descriptor string and the argument order must stay
 * identical on both sides, or values land in the wrong parameters. Each call is two-way: the proxy
 * waits for the reply and rethrows any exception recorded in it.
 */
package ru.telvolin.analytics.sdk2.tracker.service;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface TrackerService extends IInterface {
    void trackEvent(String eventCategory, String eventAction, String eventLabel,
                    Map<String, Object> customParams) throws RemoteException;

    void trackAction(String eventCategory, String eventAction,
                     Map<String, Object> customParams) throws RemoteException;

    void trackLinkWithParams(String conversionName, Uri redirectLink, Map<String, String> customPayload) throws RemoteException;

    void trackLink(final String conversionName, final Uri redirectLink) throws RemoteException;

    abstract class TrackerServiceStub extends Binder implements TrackerService {
        public static final int NO_TRANSACTION = 0;


        public TrackerServiceStub() {
            // Registering under the descriptor lets a same-process lookup by that descriptor
            // return this object directly instead of a proxy.
            this.attachInterface(this, "ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is enforced only for codes 1 through 16777215. enforceInterface throws
            // when the caller wrote a different descriptor, so no arguments are read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
            }

            // This code only asks for the descriptor, so the stub writes it and returns without
            // reading arguments.
            if (code == 1598968902) {
                reply.writeString("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
                return true;
            } else {
                switch (code) {
                    case 1:
                        // Three strings and then a map are read in the proxy's write order and
                        // passed by position. The first string trackEvent writes therefore reaches
                        // the first parameter, whatever the parameter names are.
                        String name = data.readString();
                        String category = data.readString();
                        String action = data.readString();
                        // The stub class's own loader is used to rebuild map values; key and value
                        // types are not checked against the declared generics.
                        HashMap params = data.readHashMap(this.getClass().getClassLoader());
                        this.trackEvent(name, category, action, params);
                        reply.writeNoException();
                        return true;
                    case 2:
                        name = data.readString();
                        category = data.readString();
                        params = data.readHashMap(this.getClass().getClassLoader());
                        this.trackAction(name, category, params);
                        reply.writeNoException();
                        return true;
                    case 3:
                        String conversionName = data.readString();
                        // A Uri travels as an int flag followed by the Uri itself. For example, a
                        // proxy given a null Uri writes 0, and the stub then reads null without
                        // consuming further data.
                        Uri redirectLink = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;

                        // The map is read as HashMap<String, String> unchecked, so entries of
                        // other types pass through silently.
                        HashMap<String, String> customPayload = data.readHashMap(this.getClass().getClassLoader());
                        this.trackLinkWithParams(conversionName, redirectLink, customPayload);
                        reply.writeNoException();
                        return true;
                    case 4:
                        conversionName = data.readString();
                        redirectLink = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;

                        this.trackLink(conversionName, redirectLink);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 4 are left to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static final class TrackerServiceProxy implements TrackerService {
            /**
             * All four calls send through this binder, and asBinder returns it, so the proxy is
             * only as usable as the remote end is alive.
             */
            public final IBinder remote;

            @Override
            public final void trackEvent(String event, String sourceId, String screenName, Map<String, Object> customParams) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
                    _data.writeString(event);
                    _data.writeString(sourceId);
                    _data.writeString(screenName);
                    // writeMap writes each value by its runtime type, so a value Parcel cannot
                    // write makes this call throw before anything is sent.
                    _data.writeMap(customParams);
                    // Flags 0 makes this a blocking two-way call that waits for the stub to write
                    // its reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception written into the reply by the remote side; a plain
                    // writeNoException reply returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void trackAction(String event, String screenName, Map<String, Object> customParams) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
                    _data.writeString(event);
                    _data.writeString(screenName);
                    _data.writeMap(customParams);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public final void trackLinkWithParams(String event, Uri screenName, Map<String, String> customPayload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
                    _data.writeString(event);
                    // The flag written before the Uri lets the stub tell a null Uri from a present
                    // one; it must match the stub's readInt check.
                    if (screenName != null) {
                        _data.writeInt(1);
                        screenName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeMap(customPayload);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public final void trackLink(String event, Uri screenName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService");
                    _data.writeString(event);
                    if (screenName != null) {
                        _data.writeInt(1);
                        screenName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Code 4 carries only the name and the optional Uri, with no map, matching
                    // case 4 in the stub.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Stores the binder as given; every call on this proxy depends on it.
             */
            public TrackerServiceProxy(IBinder remote) {
                this.remote = remote;
            }
        }
    }
}
