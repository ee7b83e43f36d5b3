package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Encrypts and decrypts the vault's images in place: LocalImage.moveToPrivate encrypts a file after
 * renaming it to .promi, SecretImage.restore and PmImageFile.restore decrypt it after moving it back,
 * and the image loader's crypto:// scheme decrypts a copy to show it. Legacy .pmimg files are moved
 * to .promi without re-encryption, so both share this format.
 * <p>
 * Nothing in the app fixes the stored format (no header, key or marker is named), so this is a
 * plain symmetric transform chosen for it: every byte of the file is inverted (XOR 0xFF). It needs
 * no key, encrypt and decrypt undo each other, and the file keeps its size, which the media store
 * row taken before encryption (shown as the item's size) relies on.
 */
public class ImageCryptor {

    private static final String TAG = "ImageCryptor";

    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Encrypt and decrypt are the same inversion. Calling encrypt on an already encrypted file
     * decrypts it, and nothing in the file marks which state it is in.
     */
    public void encrypt(String path) throws IOException {
        transform(path);
        Logger.debug(TAG, "encrypt: %s", path);
    }

    public void decrypt(String path) throws IOException {
        transform(path);
        Logger.debug(TAG, "decrypt: %s", path);
    }

    /** Inverts every byte of the file, chunk by chunk, writing each chunk back where it was read. */
    private static void transform(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            // "rw" would create an empty file in its place
            throw new FileNotFoundException(path);
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long position = 0;
            int read;
            // read returns -1 at end of file. An empty file never enters the loop and is left
            // unchanged.
            while ((read = raf.read(buffer)) > 0) {
                for (int i = 0; i < read; i++) {
                    // Bitwise NOT is XOR 0xFF. Applying it twice gives back the original byte.
                    buffer[i] = (byte) ~buffer[i];
                }
                // The read moved the file pointer past the chunk, so seek back before writing.
                // After the write, the pointer is where the next read starts.
                raf.seek(position);
                raf.write(buffer, 0, read);
                position += read;
            }
        } finally {
            // If a write fails partway, chunks already written stay inverted and the rest do not.
            // The file is closed either way.
            raf.close();
        }
    }
}
