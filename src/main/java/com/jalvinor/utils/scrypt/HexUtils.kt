/*
 * Converts between byte arrays and hex text at two characters per byte, the form AESUtils uses for
 * its cipher output.
 */
package com.jalvinor.utils.scrypt

object HexUtils {
    /**
     * @Title: hexStringToBytes
     * @Description: 对16进制字符串解码
     * @param string String
     * @return ByteArray
     */
    fun hexStringToBytes(string: String): ByteArray {
        val string = string.uppercase()
        // The length is halved, so an odd trailing character is dropped: "ABC" yields the single
        // byte 0xAB.
        val len = string.length shr 1
        val chars = string.toCharArray()
        val tmp = ByteArray(len)
        for (i in 0..<len) {
            tmp[i] = (charToByte(chars[i shl 1]).toInt() shl 4 or charToByte(chars[(i shl 1) + 1]).toInt()).toByte()
        }
        return tmp
    }

    private fun charToByte(c: Char): Byte {
        // Maps a hex digit to its value 0 to 15; the input was upper-cased first, so lowercase
        // digits match too.
        return "0123456789ABCDEF".indexOf(c).toByte()
    }

    /**
     * @Title: bytesToHexString
     * @Description: 将bytes 转 16进制字符串输出
     * @param src byte[]
     * @return String
     */
    fun bytesToHexString(src: ByteArray): String {
        val stringBuilder = StringBuilder("")
        if (src.isEmpty()) {
            return ""
        } else {
            for (aSrc in src) {
                // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff", and
                // values below 16 get a leading 0 to keep two characters per byte.
                val v = aSrc.toInt() and 0xFF
                val hv = Integer.toHexString(v)
                if (hv.length < 2) {
                    stringBuilder.append(0)
                }
                stringBuilder.append(hv)
            }
            return stringBuilder.toString()
        }
    }
}
