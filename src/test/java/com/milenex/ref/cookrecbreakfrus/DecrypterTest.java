/*
 * Tests Decrypter on inputs made of blocks, where each block yields 24 fewer characters than its
 * length (1024 gives 1000, 25 gives 1). Two tests overwrite an instance's key tables to isolate
 * the XOR and swap steps.
 */
package com.milenex.ref.cookrecbreakfrus;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class DecrypterTest
{

    /**
     * Copies text after one leading dash; copying text.length() bytes assumes ASCII text.
     */
    static byte[] block(String text, int length)
    {
        byte[] data = new byte[length];
        Arrays.fill(data, (byte)'-');
        System.arraycopy(text.getBytes(StandardCharsets.UTF_8), 0, data, 1, text.length());
        return data;
    }

    @Test
    public void decryptsBlocksWithShippedTables()
    {
        char[] line = new char[1000];
        Arrays.fill(line, 'a');
        String first = new String(line);
        String second = first.replace('a', 'b');
        byte[] data = new byte[2048 + 27];
        System.arraycopy(block(first, 1024), 0, data, 0, 1024);
        System.arraycopy(block(second, 1024), 0, data, 1024, 1024);
        System.arraycopy(block("end", 27), 0, data, 2048, 27);
        assertEquals(first + second + "end", new Decrypter().decrypt(data));
    }

    @Test
    public void bothXorPassesUseKeyOfNextIndex()
    {
        Decrypter decrypter = new Decrypter();
        for (int i = 0; i < 1024; i++)
        {
            decrypter.shuffleKeys[i] = i;
            decrypter.xorKeys1[i] = (byte)(i % 50);
            // Both values stay below 128, so their XOR is ASCII and survives the UTF-8 round trip
            // byte for byte.
            decrypter.xorKeys2[i] = (byte)(i % 7 * 16);
        }
        byte[] plain = decrypter.decrypt(new byte[1024 + 25]).getBytes(StandardCharsets.UTF_8);
        assertEquals(1001, plain.length);
        for (int i = 0; i < plain.length; i++)
        {
            // Byte 1000 opens the second block, so its key index 1025 wraps to 1.
            int key = (i < 1000 ? i + 1 : i + 25) % 1024;
            assertEquals(decrypter.xorKeys1[key] ^ decrypter.xorKeys2[key], plain[i]);
        }
    }

    @Test
    public void swapsAreUndoneFromLastIndexWithTableFilteredForShortBlock()
    {
        Decrypter decrypter = new Decrypter();
        for (int i = 0; i < 1024; i++)
        {
            decrypter.shuffleKeys[i] = i;
        }
        decrypter.shuffleKeys[0] = 1000;
        decrypter.shuffleKeys[1000] = 0;
        // In a 28-byte block the filtered table is 1, 2, ..., 27, 0.
        byte[] data = new byte[1024 + 28];
        Arrays.fill(data, (byte)'x');
        System.arraycopy("ACD------------------------B".getBytes(StandardCharsets.UTF_8), 0, data, 1024, 28);
        // Undoing from index 27 down, B swaps to the front, A steps back to position 1, then they
        // trade, leaving ABCD.
        String plain = decrypter.decrypt(data);
        assertEquals("ABCD", plain.substring(1000));
        assertEquals(1004, plain.length());
    }
}
