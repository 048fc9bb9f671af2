package app.download;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class FileUtils {

  public static byte[] readBytes(String path) throws IOException {
    return Files.readAllBytes(Paths.get(path));
  }

  /**
   * Reads back a file written by DatabaseHelper.encryptToFile: same key and cipher.
   */
  public static byte[] decryptFile(String path) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest("FILE_ENCRYPTION_KEY".getBytes(StandardCharsets.UTF_8)), 16);
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
    try (InputStream in = new CipherInputStream(new FileInputStream(path), cipher)) {
      return in.readAllBytes();
    }
  }
}
