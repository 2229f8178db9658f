// Stand-in for ExoPlayer's BundleListRetriever: a Binder that hands a list of Bundles to the other side.
package com.google.android.exoplayer2;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class BundleListRetriever extends Binder {
    private final List<Bundle> list;

    public BundleListRetriever(List<Bundle> list) {
        this.list = new ArrayList<>(list);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeInt(list.size());
        for (Bundle bundle : list) {
            reply.writeBundle(bundle);
        }
        return true;
    }

    public static List<Bundle> getList(IBinder binder) {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
            final List<Bundle> bundles = new ArrayList<>();
            for (int count = reply.readInt(); count > 0; count--) {
                bundles.add(reply.readBundle(BundleListRetriever.class.getClassLoader()));
            }
            return bundles;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
