/*
 * Converts between byte arrays and standard Base64 text, using the A-Z, a-z, 0-9, +, / alphabet
 * with = padding. A static initializer fills two lookup tables once: ENCODE_TABLE maps 6-bit
 * values to characters, and DECODE_TABLE maps ASCII codes to 6-bit values, with -1 for characters
 * outside the alphabet. encode packs every 3 bytes into 4 characters and pads the tail. decode
 * strips whitespace, checks length and characters, and returns null for any malformed input.
 */
package com.example.taojinzi_seller.external.alipay;

/**
 * Base64编码/解码工具类
 */
public final class Base64Codec {

    /**
     * 解码表大小
     */
    private static final int TABLE_SIZE = 128;

    /**
     * 字母表大小(64)个
     */
    private static final int ALPHABET_SIZE = 64;

    /**
     * 3个字节的位数
     */
    private static final int TRIPLE_BITS = 24;

    /**
     * 一个字节的组成位数
     */
    private static final int BYTE_BITS = 8;

    /**
     * 两个字节的组成位数
     */
    private static final int DOUBLE_BYTE_BITS = 16;

    /**
     * 每组编码后的字符数
     */
    private static final int GROUP_SIZE = 4;

    /**
     * 字节最高位(符号位)掩码
     */
    private static final int SIGN_MASK = 0xFFFFFF80;

    /**
     * 填充字符
     */
    private static char PAD_CHAR = '=';

    /**
     * 解码字母表
     */
    private static byte[] DECODE_TABLE = new byte[TABLE_SIZE];

    /**
     * 编码字母表
     */
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

    static {
        // Every code below 128 starts as -1, so isBase64Char rejects anything the following loops
        // do not set, including = and whitespace.
        for (int i = 0; i < TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Decode values follow the standard order: A is 0, a is 26, 0 is 52, + is 62 and / is 63.
        // ENCODE_TABLE below is the exact inverse of this table.
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 判断是否为空格
     */
    private static boolean isWhitespace(char octect) {
        return octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9;
    }

    /**
     * 判断是否为填充字符
     */
    private static boolean isPad(char octect) {
        return (octect == PAD_CHAR);
    }

    /**
     * 判断字符是否为Base64表字符
     */
    private static boolean isBase64Char(char octect) {
        // The range check comes first, so characters at or above 128 never index past the
        // 128-entry table.
        return (octect < TABLE_SIZE) && (DECODE_TABLE[octect] != -1);
    }

    /**
     * base编码
     * @param binary            二进制数组
     * @return                  编码后字符串
     */
    public static String encode(byte[] binary) {
        String encoded = null;
        if (binary == null) {
            return encoded;
        }

        int totalBit = binary.length * BYTE_BITS; // 总位数
        if (totalBit == 0) {
            encoded = "";
            return encoded;
        }

        // reminder can only be 0, 8 or 16. For example, 5 bytes is 40 bits, giving group 1 and
        // reminder 16, so the output has (1+1)*4 = 8 characters, the last one =.
        int reminder = totalBit % TRIPLE_BITS; // 3字节的余数
        int group = totalBit / TRIPLE_BITS; // 总组数
        int groupBitEncode = (reminder != 0) ? ((group + 1) * GROUP_SIZE)
                : (group * GROUP_SIZE);
        char[] encodedChars = new char[groupBitEncode]; // 编码后字符数组

        int offset = 0;
        int index = 0;
        for (int i = 0; i < group; i++) {
            byte byte0 = binary[offset++];  // 取数字的第一个字节
            byte byte1 = binary[offset++];  // 取数字的第二个字节
            byte byte2 = binary[offset++];  // 取数字的第三个字节
            byte token4th = (byte) (byte2 & 0x3F);              // 数组第4个字节
            byte token3rd = (byte) ((byte1 & 0x0F) << 2);       // 数组第3个字节
            byte token2nd = (byte) ((byte0 & 0x03) << 4);       // 数组第2个字节
            // Shifting a negative byte right fills in sign bits, and XOR with 0xC0 (0xF0 and 0xFC
            // below) clears those copies. For byte 0xFF, -1 >> 2 is 0xFFFFFFFF; XOR 0xC0 leaves a
            // low byte of 0x3F, which is 63.
            byte token1st = (byte) ((byte0 & SIGN_MASK) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0xC0);
            byte or2nd = (byte) ((byte1 & SIGN_MASK) == 0 ? byte1 >> 4 : (byte1 >> 4) ^ 0xF0);
            byte or3rd = (byte) ((byte2 & SIGN_MASK) == 0 ? byte2 >> 6 : (byte2 >> 6) ^ 0xFC);

            // The four 6-bit indexes are: the top 6 bits of byte0; the low 2 bits of byte0 with
            // the top 4 of byte1; the low 4 of byte1 with the top 2 of byte2; and the low 6 bits
            // of byte2.
            encodedChars[index++] = ENCODE_TABLE[token1st];
            encodedChars[index++] = ENCODE_TABLE[(token2nd | or2nd)];
            encodedChars[index++] = ENCODE_TABLE[(token3rd | or3rd)];
            encodedChars[index++] = ENCODE_TABLE[token4th];
        }

        // 不够3组的进行填充处理
        if (reminder == BYTE_BITS) { // 1个字节
            // One leftover byte yields two characters and two pads. For 0x4D the indexes are 19
            // and 16, giving TQ==.
            byte byte0 = binary[offset];
            byte token2nd = (byte) ((byte0 & 0x03) << 4);
            byte token1st = (byte) ((byte0 & SIGN_MASK) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0xC0);

            encodedChars[index++] = ENCODE_TABLE[token1st];
            encodedChars[index++] = ENCODE_TABLE[token2nd];
            encodedChars[index++] = PAD_CHAR;
            encodedChars[index++] = PAD_CHAR;
        } else if (reminder == DOUBLE_BYTE_BITS) { // 2个字节
            // Two leftover bytes yield three characters and one pad. The third index uses only
            // byte1's low 4 bits shifted left, with zeros where byte2 would be.
            byte byte0 = binary[offset];
            byte byte1 = binary[offset + 1];
            byte token3rd = (byte) ((byte1 & 0x0F) << 2);
            byte token2nd = (byte) ((byte0 & 0x03) << 4);
            byte token1st = (byte) ((byte0 & SIGN_MASK) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0xC0);
            byte or2nd = (byte) ((byte1 & SIGN_MASK) == 0 ? byte1 >> 4 : (byte1 >> 4) ^ 0xF0);

            encodedChars[index++] = ENCODE_TABLE[token1st];
            encodedChars[index++] = ENCODE_TABLE[token2nd | or2nd];
            encodedChars[index++] = ENCODE_TABLE[token3rd];
            encodedChars[index++] = PAD_CHAR;
        }

        encoded = new String(encodedChars);             // 编码后的字符数组转为字符串
        return encoded;
    }

    /**
     * base64解码
     *
     * @param base64Value           Base64编码字符串
     * @return                      解码后的数据
     */
    public static byte[] decode(String base64Value) {
        byte[] decoded = null;
        if (base64Value == null) {
            return decoded;
        }

        char[] base64Chars = base64Value.toCharArray();
        // stripWhitespace moves the non-whitespace characters to the front of base64Chars and
        // returns how many there are; only that prefix is read afterwards.
        int group = stripWhitespace(base64Chars); // 去掉空白后的字符数

        // 检测长度错误
        if (group % GROUP_SIZE != 0) {
            // After whitespace is removed, the length must be a multiple of 4; otherwise null is
            // returned, so TQ= with 3 characters fails.
            return decoded;
        }

        // 字符串值为空
        if (group == 0) {
            // Empty or whitespace-only input decodes to an empty array, not null.
            decoded = new byte[0];
            return decoded;
        }

        // 根据组值计算byte数组组数
        group = group / GROUP_SIZE;
        int byteThirdCount = group * 3;
        byte[] bytes = new byte[byteThirdCount];

        // 数组下标从0开始
        Integer o0 = 0, o1 = 0, o2 = 0;

        // Every group except the last must be four alphabet characters; a pad or any other
        // character here makes decode return null.
        for (int i = 0, index = 0; i < (group - 1); i++) {
            char c1 = base64Chars[index++];
            char c2 = base64Chars[index++];
            char c3 = base64Chars[index++];
            char c4 = base64Chars[index++];

            if (!isBase64Char(c1)) {
                return decoded;
            }

            if (!isBase64Char(c2)) {
                return decoded;
            }

            if (!isBase64Char(c3)) {
                return decoded;
            }

            if (!isBase64Char(c4)) {
                return decoded;
            }

            o0 = Integer.valueOf(i * 3);
            o1 = o0 + 1;
            o2 = o0 + 2;

            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];

            // This reverses encode by joining 6+2 bits, 4+4 bits and 2+6 bits; the byte cast drops
            // the extra high bits of b3 << 6.
            bytes[o0] = (byte) (b1 << 2 | b2 >> 4);
            bytes[o1] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2) & 0xF);
            bytes[o2] = (byte) (b3 << 6 | b4);
        }

        byte[] temp = null;

        // the last decode group
        int lastIndex = (group - 1) * GROUP_SIZE;   // 最后一组在去掉空白后的字符数组中的位置
        int lastOffset = (group - 1) * 3;           // 最后一组解码后的写入位置
        char c1 = base64Chars[lastIndex];
        char c2 = base64Chars[lastIndex + 1];
        char c3 = base64Chars[lastIndex + 2];
        char c4 = base64Chars[lastIndex + 3];

        // The last group always needs two real characters; its last two may be alphabet characters
        // or pads.
        if (!isBase64Char(c1) || !isBase64Char(c2)) {
            return decoded;
        }

        byte b1 = DECODE_TABLE[c1];
        byte b2 = DECODE_TABLE[c2];

        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            bytes[lastOffset] = (byte) (b1 << 2 | b2 >> 4);
            bytes[lastOffset + 1] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2) & 0xF);
            bytes[lastOffset + 2] = (byte) (b3 << 6 | b4);
            decoded = bytes;
        } else if (isPad(c3) && isPad(c4)) {
            // With two pads only one byte is kept, and the low 4 bits of the second character must
            // be zero. TQ== gives b1 19 and b2 16, so the byte is 76|1 = 77 (0x4D). If those bits
            // are set, temp stays null and decode returns null.
            if ((b2 & 0xF) == 0) {
                byte byte1 = (byte) (b1 << 2 | b2 >> 4); // only a1
                temp = new byte[lastOffset + 1];
                System.arraycopy(bytes, 0, temp, 0, lastOffset);
                temp[lastOffset] = byte1; // a1
            }
            decoded = temp;
        } else if (!isPad(c3) && isPad(c4)) {
            // With one pad two bytes are kept, and the low 2 bits of the third character must be
            // zero; otherwise null is returned.
            byte b3 = DECODE_TABLE[c3];
            if ((b3 & 0x3) == 0) { // check the last two bits
                byte byte1 = (byte) (b1 << 2 | b2 >> 4);
                byte byte2 = (byte) ((b2 & 0xF) << 4 | (b3 >> 2) & 0xF);
                temp = new byte[lastOffset + 2];
                System.arraycopy(bytes, 0, temp, 0, lastOffset);
                temp[lastOffset] = byte1; // a1
                temp[lastOffset + 1] = byte2; // a2
            }
            decoded = temp;
        }

        // Any other pattern, such as a pad followed by a real character (TQ=A), leaves decoded
        // null.
        return decoded;
    }

    /**
     * 去掉Base64字符串里面的空字符，并返回Base64字符串的长度
     */
    private static int stripWhitespace(char[] data) {
        // The array is changed in place. decode passes the new array from toCharArray, so the
        // input String is not changed. A null array yields 0.
        int tail = 0;
        if (data != null) {
            for (int pos = 0; pos < data.length; pos++) {
                if (!isWhitespace(data[pos])) {
                    data[tail++] = data[pos];
                }
            }
        }
        return tail;
    }
}
