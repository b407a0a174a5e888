/*
 * Java-serializes an object into memory and Base64-encodes the bytes so that it fits in a string
 * preference. deserialize reverses both steps and leaves the cast to the caller.
 */
package com.selnovan.cqburkinafaso_lite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

// turns serializable objects into strings for SharedPreferences, and back.
public class ObjectSerializer {
    public static String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing flushes the object stream's buffer; reading the bytes before this could miss its
        // tail.
        out.close();
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(str);
        } catch (IllegalArgumentException e) {
            // Text that is not Base64 can't be read back, like any other broken stream.
            throw new IOException(e);
        }
        // The constructor already reads the stream header, so bytes that are not serialized data
        // fail here with an IOException.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
