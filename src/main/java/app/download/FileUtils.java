/*
 * Reads files from disk and decrypts ones stored as AES-GCM, which FileUtils.decryptFile does. The
 * key is derived the same way on every call, and the whole file is read into memory before
 * decryption. Crypto failures caused by the file's content are turned into IOException.
 */
package app.download;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileUtils {

  /**
   * The whole file is loaded at once; a missing file surfaces as an IOException.
   */
  public static byte[] readBytes(String path) throws IOException {
    return Files.readAllBytes(Paths.get(path));
  }

  /**
   * Reads back a file written by DatabaseHelper.encryptToFile: same key and cipher, the IV first.
   */
  public static byte[] decryptFile(String path) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    // A 16-byte AES-128 key, taken as the first 16 bytes of the SHA-1 digest of a fixed string.
    byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest("FILE_ENCRYPTION_KEY".getBytes(StandardCharsets.UTF_8)), 16);
    byte[] data = readBytes(path);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    try {
      // The file's first 12 bytes are the GCM IV, and the tag is 128 bits (16 bytes) long.
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
      // Decrypts everything after the IV. GCM checks the tag here, so a changed byte throws
      // AEADBadTagException, which is a BadPaddingException, and no plaintext is returned.
      return cipher.doFinal(data, 12, data.length - 12);
    } catch (InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
      // Rewrapping as IOException lets callers handle a bad file the same way as a failed read.
      throw new IOException("Not a file this app wrote, or changed since: " + path, e);
    }
  }
}
