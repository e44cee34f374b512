package com.zenveza.wide;

/* Reed-Solomon check codewords of a Data Matrix block */
public class MatrixPlacer {

	/* writes the check codewords of block[0..dataCount) over GF(fieldSize) to block[dataCount..dataCount + eccCount) */
	public void place(int[] block, int dataCount, int eccCount, int fieldSize, int primitive) {
		int[] antilog = new int[fieldSize - 1];
		int[] log = new int[fieldSize];
		for (int power = 0, value = 1; power < fieldSize - 1; power++) {
			antilog[power] = value;
			log[value] = power;
			value <<= 1;
			if (value >= fieldSize) value ^= primitive;
		}
		
		// generator polynomial with the roots alpha^1 to alpha^eccCount, leading coefficient first
		int[] generator = new int[eccCount + 1];
		generator[0] = 1;
		for (int root = 1; root <= eccCount; root++) {
			for (int j = root; j > 0; j--) {
				generator[j] ^= multiply(generator[j - 1], antilog[root], antilog, log);
			}
		}
		
		// remainder of the data polynomial times x^eccCount divided by the generator
		int[] check = new int[eccCount];
		for (int i = 0; i < dataCount; i++) {
			int feedback = block[i] ^ check[0];
			for (int j = 0; j < eccCount - 1; j++) {
				check[j] = check[j + 1] ^ multiply(feedback, generator[j + 1], antilog, log);
			}
			check[eccCount - 1] = multiply(feedback, generator[eccCount], antilog, log);
		}
		System.arraycopy(check, 0, block, dataCount, eccCount);
	}
	
	private static int multiply(int a, int b, int[] antilog, int[] log) {
		if (a == 0 || b == 0) return 0;
		return antilog[(log[a] + log[b]) % antilog.length];
	}
}
