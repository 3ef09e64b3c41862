/*
 * Object stream that can read serialized data even when a class's serialVersionUID in the stream
 * differs from that of the locally loaded class. For such classes it substitutes the local class
 * descriptor, so the field layout follows the local class.
 */
package com.melvitra.amvautologg.singleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads objects written by an older version of a class (another serialVersionUID) with the local class.
 */
public class DecompressibleInputStream extends ObjectInputStream {

    public DecompressibleInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass streamDescriptor = super.readClassDescriptor();
        Class<?> localClass;
        try {
            localClass = Class.forName(streamDescriptor.getName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded here keeps the stream's descriptor, and the normal
            // resolution reports it later.
            return streamDescriptor;
        }
        ObjectStreamClass localDescriptor = ObjectStreamClass.lookup(localClass);
        // Only a differing UID triggers the swap; matching UIDs and classes that lookup cannot
        // describe keep the stream descriptor.
        if (localDescriptor != null && localDescriptor.getSerialVersionUID() != streamDescriptor.getSerialVersionUID()) {
            return localDescriptor;
        }
        return streamDescriptor;
    }
}
