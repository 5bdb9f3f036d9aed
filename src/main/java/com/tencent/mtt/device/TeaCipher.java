/*
 * Encrypts and decrypts byte arrays with 16-round TEA under a 16-byte key, in a chained block mode
 * with a random header, pad and salt plus a zero trailer that decrypt verifies. encrypt works
 * through encryptBlock using only local arrays. decrypt runs decryptPayload, which keeps its
 * progress in instance fields and advances one block at a time through processBlock and
 * decryptBlock, so one instance cannot decrypt on two threads at once.
 */
package com.tencent.mtt.device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class TeaCipher {
	/**
	 * Decryption cursor shared by decryptPayload and processBlock: offset is where the next cipher
	 * block starts, block holds the current decrypted block, blockPos is the index within it, and
	 * processed counts the cipher bytes consumed.
	 */
	private int offset;
	private byte[] block;
	private int blockPos;
	private int processed;
	private int padLen;
	private boolean initialized;
	private byte[] key;
	/**
	 * Shared by all instances; it supplies the header bits, pad and salt, so equal inputs encrypt
	 * to different outputs.
	 */
	private static Random random = new Random();
	private int outPos;
	private byte[] output;

	/**
	 * The array is kept by reference, not copied.
	 */
	public TeaCipher(byte[] keyIn) {
		if ((keyIn == null) || (keyIn.length != 16)) {
			throw new IllegalArgumentException("Key length must be 16!");
		}

		this.initialized = true;
		this.key = keyIn;
	}

	/**
	 * Reads up to 8 bytes big-endian, then ORs the high 32 bits into the low 32. For the 4-byte
	 * reads used here the value is unchanged; for example, 01 02 03 04 gives 0x01020304.
	 */
	public static long bytesToLong(byte[] bytes, int pos, int length) {
		long temp = 0;
		int remaining;

		if (length > 8) {
			remaining = pos + 8;
		} else {
			remaining = pos + length;
		}

		while (pos < remaining) {
			temp = (temp << 8) | (bytes[pos] & 255);
			pos++;
		}

		return 4294967295L & temp | temp >>> 32;
	}

	/**
	 * XORs the next 8 cipher bytes into the current block and decrypts the result, then advances
	 * offset and processed by 8. Returns true early once the cipher is used up, and false if
	 * decryptBlock fails.
	 */
	private boolean processBlock(byte[] cipher, int off, int cipher_len) {
		blockPos = 0;

		while (blockPos < 8) {
			if (processed + blockPos >= cipher_len) {
				return true;
			}
			block[blockPos] ^= cipher[offset + off + blockPos];
			blockPos++;
		}
		block = decryptFirstBlock(block);
		if (block == null) {
			return false;
		}
		processed += 8;
		offset += 8;
		blockPos = 0;
		return true;
	}

	// TEA decryption of one 8-byte block, 16 rounds
	private byte[] decryptBlock(byte[] in, int offset) {
		try {
			long v0 = bytesToLong(in, offset, 4);
			long v1 = bytesToLong(in, offset + 4, 4);
			long k0 = bytesToLong(key, 0x0, 4);
			long k1 = bytesToLong(key, 0x4, 4);
			long k2 = bytesToLong(key, 0x8, 4);
			long k3 = bytesToLong(key, 0xc, 4);
			long k4 = 0;

			k4 = 0xffffffffL;
			long delta = 2654435769L;
			// sum starts at 16 times delta mod 2^32, and delta becomes its 32-bit negation, so
			// each round steps sum back down in the reverse order of encryptBlock. Every step is
			// masked to 32 bits because the values live in longs.
			long sum = ((16 * delta) & k4);
			delta = (((~delta) + 1) & k4);

			for (int n = 16; n > 0; --n) {
				v1 -= ((k4 & (((v0 << 4) + k2) ^ (v0 + sum)) ^ ((v0 >>> 5) + k3)));
				v1 = (v1 & k4);
				v0 -= ((k4 & (((v1 << 4) + k0) ^ (v1 + sum)) ^ ((v1 >>> 5) + k1)));
				v0 = (v0 & k4);
				sum = ((sum + delta) & k4);
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream(8);
			DataOutputStream t = new DataOutputStream(bos);
			// writeInt keeps the low 32 bits and writes them big-endian, which matches
			// bytesToLong.
			t.writeInt((int) v0);
			t.writeInt((int) v1);
			t.close();
			return bos.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * The low three bits of the first decrypted byte give the pad length, and the payload length
	 * is cipher_len minus the pad minus 10 (header, two salt bytes, seven trailer bytes). For
	 * example, 16 bytes with pad 5 give 1 payload byte. Null is returned for lengths below 16 or
	 * not a multiple of 8.
	 */
	private byte[] decryptPayload(byte[] cipher, int out_off, int cipher_len) {
		outPos = 0;
		offset = 0;

		int i = 0;
		byte[] ctemp = new byte[out_off + 8];

		if ((cipher_len % 8 != 0) || (cipher_len < 16)) {
			return null;
		}

		block = decryptBlock(cipher, out_off);
		blockPos = (block[0] & 7);
		int out_len = (cipher_len - blockPos - 10);
		if (out_len < 0) {
			return null;
		}

		for (i = out_off; i < ctemp.length; i++) {
			ctemp[i] = 0;
		}

		output = new byte[out_len];
		outPos = 0;
		offset = 8;
		processed = 8;

		// Setting blockPos past the pad and then stepping once skips the header and the pad; the
		// loop then skips the two salt bytes, moving to the next block if they cross it.
		blockPos++;
		padLen = 1;
		while (padLen <= 2) {
			if (blockPos < 8) {
				blockPos++;
				padLen++;
			}
			if (blockPos == 8) {
				ctemp = cipher;
				if (!processBlock(cipher, out_off, cipher_len)) {
					return null;
				}
			}
		}

		i = 0;
		while (out_len != 0) {
			if (blockPos < 8) {
				output[i] = ((byte) (ctemp[outPos + out_off + blockPos] ^ block[blockPos]));
				i++;
				out_len--;
				blockPos++;
			}
			if (blockPos == 8) {
				ctemp = cipher;
				outPos = offset - 8;
				if (!processBlock(cipher, out_off, cipher_len)) {
					return null;
				}
			}
		}
		// All seven trailer bytes must decrypt to zero; any non-zero byte, for example from a
		// wrong key, gives null.
		for (padLen = 1; padLen < 8; padLen++) {
			if (blockPos < 8) {
				if ((ctemp[outPos + out_off + blockPos] ^ block[blockPos]) != 0) {
					return null;
				}
				blockPos++;
			}
			if (blockPos == 8) {
				ctemp = cipher;
				outPos = offset;
				if (!processBlock(cipher, out_off, cipher_len)) {
					return null;
				}
			}
		}

		return output;
	}

	private byte[] decryptFirstBlock(byte[] in) {
		return decryptBlock(in, 0);
	}

	// TEA encryption of one 8-byte block, 16 rounds (the inverse of decryptBlock)
	private byte[] encryptBlock(byte[] in) {
		long v0 = bytesToLong(in, 0, 4);
		long v1 = bytesToLong(in, 4, 4);
		long k0 = bytesToLong(key, 0x0, 4);
		long k1 = bytesToLong(key, 0x4, 4);
		long k2 = bytesToLong(key, 0x8, 4);
		long k3 = bytesToLong(key, 0xc, 4);
		long k4 = 0xffffffffL;
		long delta = 2654435769L;
		long sum = 0;
		for (int n = 16; n > 0; --n) {
			sum = ((sum + delta) & k4);
			v0 += ((((v1 << 4) + k0) ^ (v1 + sum)) ^ ((v1 >>> 5) + k1));
			v0 = (v0 & k4);
			v1 += ((((v0 << 4) + k2) ^ (v0 + sum)) ^ ((v0 >>> 5) + k3));
			v1 = (v1 & k4);
		}
		byte[] out = new byte[8];
		for (int i = 0; i < 4; i++) {
			out[i] = (byte) (v0 >>> (24 - 8 * i));
			out[4 + i] = (byte) (v1 >>> (24 - 8 * i));
		}
		return out;
	}

	/**
	 * Encrypts in the layout that decrypt reads: a header byte whose low three bits give the
	 * random pad length, the random pad, two random salt bytes, the payload and seven zero bytes;
	 * each 8-byte block is chained with the previous plain and cipher blocks.
	 */
	public byte[] encrypt(byte[] in) {
		// Pads the total to a multiple of 8; for 5 input bytes, (5+10)%8=7, so padCount is 1,
		// giving 1+1+2+5+7=16 bytes.
		int padCount = (in.length + 10) % 8;
		if (padCount != 0) {
			padCount = 8 - padCount;
		}
		byte[] plain = new byte[1 + padCount + 2 + in.length + 7];
		// The low three bits hold padCount, from 0 to 7, and the rest are random.
		plain[0] = (byte) ((random.nextInt() & 0xf8) | padCount);
		for (int i = 1; i < 1 + padCount + 2; i++) {
			plain[i] = (byte) random.nextInt();
		}
		System.arraycopy(in, 0, plain, 1 + padCount + 2, in.length);

		byte[] out = new byte[plain.length];
		byte[] prePlain = new byte[8];
		byte[] cur = new byte[8];
		for (int off = 0; off < plain.length; off += 8) {
			for (int j = 0; j < 8; j++) {
				// The first block is chained with zeros, the others with the previous cipher block.
				cur[j] = (byte) (plain[off + j] ^ (off == 0 ? 0 : out[off - 8 + j]));
			}
			byte[] crypted = encryptBlock(cur);
			for (int j = 0; j < 8; j++) {
				out[off + j] = (byte) (crypted[j] ^ prePlain[j]);
			}
			// prePlain keeps this block's chained input, which is XORed into the next block's
			// output.
			System.arraycopy(cur, 0, prePlain, 0, 8);
		}
		return out;
	}

	/**
	 * Malformed input or a mismatched key gives null rather than an exception; a null array
	 * throws.
	 */
	public byte[] decrypt(byte[] in) {
		return decryptPayload(in, 0, in.length);
	}
}
