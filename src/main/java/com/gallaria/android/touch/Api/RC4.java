/*
 * Implements the RC4 stream cipher, plus helpers that turn a hex string into bytes and decrypt
 * those bytes into text. makeKey builds the 256-entry s-box from the key and resets the x and y
 * indexes. rc4 then advances x and y for each byte and XORs the input with the s-box output. The
 * same keystream is XORed in both directions, so encrypting and decrypting are one operation. On a
 * single instance, x, y and sBox carry over between crypt calls, so a new key setup is needed to
 * restart the stream. decode derives a short key from two numbers, and decrypt runs the whole
 * pipeline.
 */
package com.gallaria.android.touch.Api;

public final class RC4 {

    private static final int BLOCK_SIZE = 1;

    public static final int UNINITIALIZED = 0;
    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 2;

    /**
     * State the cipher is in.
     * <p>
     */
    private int state;

    /**
     * Key streams.
     * <p>
     */
    private int x, y;

    /**
     * S-Box.
     * <p>
     */
    private int[] sBox;

    /**
     * Name of the cipher.
     * <p>
     * </p>
     */
    private String cipherName;

    /**
     * Creates a new instance of <code>RC4</code> cipher.
     * <p>
     * The initial cipher state is <code>UNINITIALIZED</code>.
     * </p>
     */
    public RC4() {
        sBox = new int[256];
        cipherName = "RC4";
        // state is UNINITIALIZED
    }
    
    /**
     * Accepts only the ASCII digits and the letters a to f in either case.
     */
    public static boolean isHex(char c) {
        String HEX = "0123456789abcdef";
        String HEXUPPER = "0123456789ABCDEF";

        if (HEX.indexOf(c) >= 0 || HEXUPPER.indexOf(c) >= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Reads the string two characters at a time, one byte per pair. A leading 0x or 0X is skipped,
     * and the output is one byte shorter to match. Example: "0x1A2B" has length 6, so output gets
     * 6/2-1 = 2 bytes, 0x1A and 0x2B. The input needs at least two characters and an even number
     * of characters after the prefix, or charAt or substring throws.
     */
    public static byte[] hexToChar(String input) {
        int inputLength = input.length();
        byte[] output;
        int index;
        int next;

        output = null;
        index = 0;
        if ((input.charAt(0) == '0') && ((input.charAt(1) == 'x') || (input.charAt(1) == 'X'))) {
            index = 2;
            output = new byte[(inputLength / 2) - 1];
        } else {
            output = new byte[inputLength / 2];
        }
        next = 0;
        // Skips any non-hex characters before the first pair.
        while (!isHex(input.charAt(index))) {
            ++index;
        }
        String in = null;
        int number = 0;
        while (index < inputLength) {
            in = input.substring(index, (index + 2));
            if ((isHex(in.charAt(0)) == false) || (isHex(in.charAt(1)) == false)) {
                number = Integer.parseInt("00A0", 16);
                output[next] = (byte) number;
            } else {
                number = Integer.parseInt(in, 16);
                output[next++] = (byte) number;
            }
            index += 2;

        }

        return output;
    }

    /**
     * Returns an empty string unless key_ is positive and urlString is non-empty.
     */
    public static String decode(String urlString, int file_id, int key_) {
        String pathOfVideoHLS = "";

        if (key_ > 0 && !urlString.equals("")) {
            int xValue = 0;
            int temp = key_;

            /*
            * Sum the decimal digits of key_; the RC4 key is the text of
            * file_id modulo that sum.
            */
            do {
                xValue = xValue + (temp % 10);
                temp = temp / 10;
            } while (temp > 0);

            // Example: key_ = 345 gives a digit sum of 12, and file_id = 100 gives 100 % 12 = 4,
            // so the RC4 key is the text "4". Because key_ is positive, the digit sum is at least
            // 1, so this never divides by zero. A negative file_id gives a negative remainder such
            // as "-4".
            int index = file_id % xValue;
            String index_name = String.valueOf(index);
            pathOfVideoHLS += decrypt(urlString, index_name);
        }
        return pathOfVideoHLS;
    }

    /**
     * Decrypts hex encoded RC4 data.
     *
     * @param urlString hex encoded data
     * @param KEYRC4 RC4 key
     * @return the decrypted text, or an empty string on failure
     */
    public static String decrypt(String urlString, String KEYRC4) {

        String deData = "";
        // RC4 data
        try {
            RC4 Rc4 = new RC4();
            Rc4.engineInitEncrypt(KEYRC4.getBytes());
            // This repeats the same key setup, so the cipher still starts from a freshly keyed
            // s-box with x and y at zero.
            Rc4.engineInitDecrypt(KEYRC4.getBytes());
            byte[] ArrByteData = Rc4.crypt(hexToChar(urlString));

            // Checks the first two output bytes for the standard byte order marks. EF BB starts
            // the UTF-8 mark, and FE FF and FF FE are the big- and little-endian UTF-16 marks. Any
            // other start is decoded with the platform default charset. Output shorter than two
            // bytes throws here and ends as the empty result.
            if (ArrByteData[0] == -17 && ArrByteData[1] == -69) {
                //UTF-8
                deData = new String(ArrByteData, "UTF-8");
            } else if (ArrByteData[0] == -2 && ArrByteData[1] == -1) {
                //UTF-16
                deData = new String(ArrByteData, "UTF-16");
            } else if (ArrByteData[0] == -1 && ArrByteData[1] == -2) {
                //UTF-16
                deData = new String(ArrByteData, "UTF-16");
            } else {
                deData = new String(ArrByteData);
            }

        } catch (Exception e) {
            // Any failure, whether from a null or empty key, malformed hex or a short result, is
            // only printed, and the method returns the empty string.
            System.out.println("EXXXXX " + e);
        }
        return deData;
    }

    /**
     * Cloning is not supported.
     * 
     * @exception CloneNotSupportedException
     *                always.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Returns the cipher block size.
     * <p>
     * </p>
     * 
     * @return the block size for this cipher in bytes.
     */
    public int engineBlockSize() {
        return BLOCK_SIZE;
    }

    /**
     * Initializes the cipher in Encrypt mode with given key data.
     * <p>
     * </p>
     * 
     * @param key key data
     * @exception CryptoException if the key data is invalid.
     * @throws CryptoException
     */
    public void engineInitEncrypt(byte[] key) throws CryptoException {
        makeKey(key);
        state = ENCRYPT;
    }

    /**
     * Initializes the cipher for decryption with given key data.
     * <p>
     * </p>
     * 
     * @param key key data
     * @exception CryptoException if the key data is invalid.
     * @throws CryptoException
     */
    public void engineInitDecrypt(byte[] key) throws CryptoException {
        makeKey(key);
        state = ENCRYPT;
    }

    /**
     * Performs an update operation.
     * <p>
     * </p>
     * 
     * @param in input data
     * @param inOffset offset in
     * @param inLen input length
     * @param out output data
     * @param outOffset offset out
     * @return the number of bytes written to the out array.
     */
    protected int engineUpdate(byte[] in, int inOffset, int inLen, byte[] out,
            int outOffset) {
        if (inLen < 0) {
            throw new IllegalArgumentException("inLen < 0");
        }
        if (getState() == ENCRYPT) {
        }
        // When in and out are the same array and the two ranges overlap, the input is copied
        // first. rc4 writes each output byte as it goes, so without the copy it could overwrite
        // input bytes it has not yet read.
        if ((in == out)
                && ((outOffset >= inOffset) && (outOffset < inOffset + inLen) ||
                        (inOffset >= outOffset) && (inOffset < outOffset + inLen))) {
            byte[] newin = new byte[inLen];
            System.arraycopy(in, inOffset, newin, 0, inLen);
            in = newin;
            inOffset = 0;
        }
        rc4(in, inOffset, inLen, out, outOffset);
        // Always reports inLen bytes, because a stream cipher emits exactly one output byte per
        // input byte.
        return inLen;
    }

    /**
     * Encrypt/decrypt given data and write the result to the given buffer.
     * <p>
     * </p>
     * 
     * @param in input data
     * @param inOffset offset in
     * @param inLen input length
     * @param out output data
     * @param outOffset offset out
     */
    private void rc4(byte[] in, int inOffset, int inLen, byte[] out,
            int outOffset) {
        int i, t, xorIndex;
        for (i = 0; i < inLen; i++) {
            // Each step moves x by one and y by the s-box value at x, then swaps those two
            // entries. It then XORs the input byte with the entry at their summed index. All index
            // math wraps with & 0xff to stay within 0..255.
            x = (x + 1) & 0xff;
            y = (sBox[x] + y) & 0xff;
            t = sBox[x];
            sBox[x] = sBox[y];
            sBox[y] = t;
            xorIndex = (sBox[x] + sBox[y]) & 0xff;
            out[outOffset++] = (byte) ((in[inOffset++] ^ sBox[xorIndex]) & 0xff);
        }
    }

    /**
     * Generates a "key stream" using the key block of the key data.
     * <p>
     * </p>
     * 
     * @param userkey key data to be used
     * @exception CryptoException if the key data is invalid
     */
    private void makeKey(byte[] userkey) throws CryptoException {
        int i, keyIndex, j, t;
        if (userkey == null) {
            // Null user key
            throw new CryptoException(getAlgorithm()
                    + ": Null user key");
        }
        int keyLen = userkey.length;
        if (keyLen == 0) {
            // Invalid user key length
            throw new CryptoException(getAlgorithm()
                    + ": Invalid user key length");
        }
        // Resetting x and y makes each new key restart the keystream from its first byte.
        y = 0;
        x = 0;
        // Start from the identity permutation 0..255.
        for (i = 0; i < 256; i++) {
            sBox[i] = i;
        }
        keyIndex = 0;
        j = 0;
        for (i = 0; i < 256; i++) {
            // Masking with 0xff turns negative Java bytes into 128..255 before mixing. keyIndex
            // wraps with % keyLen, so a 13-byte key starts again from its first byte at i = 13, 26
            // and so on.
            j = (j + sBox[i] + (userkey[keyIndex] & 0xff)) & 0xff;
            t = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = t;
            keyIndex = (keyIndex + 1) % keyLen;
        }
    }

    /**
     * <p>
     * </p>
     * 
     * @return cipher name (name of the algorithm in this case).
     */
    public final String getAlgorithm() {
        return cipherName;
    }

    /**
     * Return the mode the cipher is in.
     * <p>
     * </p>
     * 
     * @return <code>UNINITIALIZED</code>, <code>ENCRYPT</code>, or
     *         <code>DECRYPT</code>
     */
    public final int getState() {
        return state;
    }

    /**
     * Encrypts or decrypts the input buffer according to the cipher mode and
     * return output.
     * <p>
     * </p>
     * 
     * @param data the byte array to be transformed.
     * @param position the initial position of the array to be transformed.
     * @param length the number of bytes to transform.
     * @return the transformed array.
     */
    public final byte[] crypt(byte[] data, int position, int length) {
        // The result always starts at index 0 of a new array of exactly length bytes, whatever
        // position is.
        byte[] buffer = new byte[length];
        engineUpdate(data, position, length, buffer, 0);
        return buffer;
    }

    /**
     * Encrypts or decrypts the input buffer according to the cipher mode and
     * return output.
     * <p>
     * </p>
     * 
     * @param data the byte array to be transformed.
     * @return the transformed array.
     */
    public final byte[] crypt(byte[] data) {
        byte[] buffer = new byte[data.length];
        engineUpdate(data, 0, data.length, buffer, 0);
        return buffer;
    }

    /**
     * Encrypts or decrypts the input buffer according to the cipher mode and
     * writes the result to specified output buffer.
     * <p>
     * </p>
     * 
     * @param in the byte array that contains the input data to be transformed.
     * @param in_offset the initial position in the in parameter that indicates
     *            the data to be transformed.
     * @param length the number of bytes to be transformed.
     * @param out the byte array that will contain the result of the
     *            transformation.
     * @param out_offset the initial position in the out parameter to store the
     *            result of the transformation.
     */
    public final void crypt(byte[] in, int in_offset, int length, byte[] out,
            int out_offset) {
        // Writes into the caller's array, so out needs at least out_offset + length entries.
        engineUpdate(in, in_offset, length, out, out_offset);
    }
    
}
