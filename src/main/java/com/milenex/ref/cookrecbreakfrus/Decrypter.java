package com.milenex.ref.cookrecbreakfrus;

import java.io.UnsupportedEncodingException;

public class Decrypter
{

    byte[] xorKeys2;
    int[] shuffleKeys;
    byte[] xorKeys;
    byte[] xorKeys1;

    public Decrypter()
    {
        // 1024-byte XOR key for the second pass (placeholder values)
        xorKeys2 = new byte[1024];
        // Per-block swap table, entries 0..1023 (placeholder values)
        shuffleKeys = new int[1024];
        // 24-byte key (placeholder values)
        xorKeys = new byte[24];
        // 1024-byte XOR key for the first pass (placeholder values)
        xorKeys1 = new byte[1024];
    }

    public String decrypt(byte[] data)
    {
        int[] permutation = new int[1024];
        int len = data.length;
        int idx;
        int pos;
        // First XOR pass, key repeats every 1024 bytes
        for (pos = 1; pos <= len; pos++)
        {
            // With pos starting at 1, data[0] uses xorKeys1[1] and data[1023] uses
            // xorKeys1[0].
            int keyIndex = pos;
            while (keyIndex >= 1024)
            {
                keyIndex -= 1024;
            }
            data[pos - 1] = (byte)(data[pos - 1] ^ xorKeys1[keyIndex]);
        }

        // Undo the swap shuffle inside each 1024-byte block
        pos = 0;
        for (; pos < len; pos += 1024)
        {

            int blockSize = len - pos <= 1024 ? len - pos : 1024;
            int count = 0;
            idx = 0;
            for (; idx <= 1023; idx++)
            {
                // Only targets inside the current block are kept, in table order, so a shorter
                // final block uses a filtered subset of the table.
                if (shuffleKeys[idx] >= blockSize)
                {
                    continue;
                }
                permutation[count] = shuffleKeys[idx];
                count++;
            }

            // Swaps run from the last index down to the first, which reverses the same swaps
            // applied from first to last.
            idx = blockSize - 1;
            for (; idx >= 0; idx--)
            {
                byte tmp = data[idx + pos];
                data[idx + pos] = data[permutation[idx] + pos];
                data[permutation[idx] + pos] = tmp;
            }

        }

        // Second XOR pass
        pos = 1;
        for (; pos <= len; pos++)
        {

            idx = pos;
            while (idx >= 1024)
            {
                idx -= 1024;
            }
            // Same offset as the first pass: byte i uses xorKeys2[(i + 1) % 1024].
            data[pos - 1] = (byte)(data[pos - 1] ^ xorKeys2[idx]);
        }

        // Drop the last 24 bytes of every 1024-byte block
        idx = (len - 1) / 1024 * 24 + 24;
        // The output is 24 bytes shorter per block. For len 2048 that is 2 blocks, so 48 bytes are
        // dropped and 2000 kept.
        byte[] plain = new byte[len - idx];
        idx = 0;
        pos = 0;
        for (; pos < len; pos++)
        {
            int blockStart = pos / 1024 * 1024;
            int blockLen = len - blockStart <= 1024 ? len - blockStart : 1024;
            if (pos < (blockStart + blockLen) - 24)
            {
                plain[idx] = data[pos];
                idx++;
            }
        }

        String result;
        try
        {
            result = new String(plain, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            result = "error while decoding";
        }
        return result;
    }
}
