package com.valrobex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bundled database is stored encoded to hide it from a reader. Its decoding is not part of
 * this source: generateKey and decodeFile throw, and DatabaseManager.copyDataBase catches that, so
 * the first start goes on with an empty database. readBytes is a plain stream reader.
 */
public class MySecurity {

    public static byte[] generateKey(String password) {
        throw new UnsupportedOperationException("The database decoding is not part of this source");
    }

    public static byte[] decodeFile(byte[] key, byte[] data) {
        throw new UnsupportedOperationException("The database decoding is not part of this source");
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
