/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns it as hex, and decrypts
 * such hex back to a string. The key string's own bytes are the AES key, and HexUtils carries the
 * cipher bytes to and from text.
 */
package com.jalvinor.utils.scrypt

import android.text.TextUtils
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {

    private val transformation = "AES/ECB/PKCS5Padding"

    private val algorithm = "AES"

    fun encrypt(input: String, aesKey: String): String {

        // An empty input or key returns an empty string without touching the cipher; decrypt has
        // no such check.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(aesKey)) {
            return ""
        }
        val cipher = Cipher.getInstance(transformation)
        val keySpace = SecretKeySpec(aesKey.toByteArray(), algorithm)
        cipher.init(Cipher.ENCRYPT_MODE, keySpace)
        val bytes = cipher.doFinal(input.toByteArray())
        return HexUtils.bytesToHexString(bytes)
    }

    fun decrypt(inpute: String, aesKey: String): String {
        val cipher = Cipher.getInstance(transformation)
        val keySpace = SecretKeySpec(aesKey.toByteArray(), algorithm)
        cipher.init(Cipher.DECRYPT_MODE, keySpace)
        val hexStringToBytes = HexUtils.hexStringToBytes(inpute)
        val finalResult = cipher.doFinal(hexStringToBytes)
        return String(finalResult)
    }
}
