package com.norrebex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Function;

/**
 * Checks the chained SHA256withECDSA signatures of the archive rows with the public key
 * public_key.pem.
 */
public class SignatureUtils {

    /**
     * Loaded lazily by getPublicKey and kept for every later check.
     */
    private static PublicKey publicKey;

    /**
     * load once the EC public key from the resource public_key.pem
     */
    private static synchronized PublicKey getPublicKey() throws IOException, GeneralSecurityException {
        // The key is loaded once. If the load fails, the field stays null and the next call tries
        // again.
        if (publicKey == null) {
            try (InputStream in = SignatureUtils.class.getResourceAsStream("/public_key.pem")) {
                if (in == null) {
                    throw new IOException("public_key.pem introuvable");
                }
                // The BEGIN/END armor lines and all whitespace are removed, leaving only the
                // Base64 body of the X.509 key.
                String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII)
                        .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
                publicKey = KeyFactory.getInstance("EC")
                        .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
            }
        }
        return publicKey;
    }

    /**
     * @param text signed text
     * @param signature Base64 of the signature
     * @return true when signature is a valid signature of text; false when it is empty, not Base64
     * or not valid
     */
    public static boolean verify(String text, String signature) throws IOException, GeneralSecurityException {
        // The key is loaded before the empty check, so a missing or unreadable key throws even for
        // an empty signature.
        PublicKey key = getPublicKey();
        if (signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(text.getBytes(StandardCharsets.UTF_8));
            // Bad Base64 throws IllegalArgumentException and a malformed signature throws
            // SignatureException. Both count as an invalid row, not as a failure of the check.
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (IllegalArgumentException | SignatureException ex) {
            return false;
        }
    }

    /**
     * Walks the rows in file order. The signed text of a row is its fingerprint, ",", then the
     * signature of the row before it ("" for the first row).
     *
     * @param rows rows in file order
     * @param emprinte fingerprint of a row, null when the row has no grand total ticket
     * @param signature signature column of a row
     * @param message row message in the error lines
     * @return one line per faulty row, empty when all is well
     */
    public static <T> List<String> checkChain(List<T> rows, Function<T, String> emprinte,
            Function<T, String> signature, Function<T, String> message) throws IOException, GeneralSecurityException {
        List<String> errors = new ArrayList<>();
        // The first row chains to "", so its signed text ends with ",".
        String previousSignature = "";
        for (T row : rows) {
            String text = emprinte.apply(row);
            if (text == null) {
                errors.add("Grand total ticket introuvable : " + message.apply(row));
            } else if (!verify(text + "," + previousSignature, signature.apply(row))) {
                errors.add("Signature invalide : " + message.apply(row));
            }
            // This is set even after a faulty row, so a changed row is reported alone. A removed
            // row makes the next row fail instead.
            previousSignature = signature.apply(row);
        }
        return errors;
    }
}
