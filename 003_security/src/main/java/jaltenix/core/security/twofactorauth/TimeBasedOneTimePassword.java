package jaltenix.core.security.twofactorauth;

import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.twofactorauth.qr.HashingAlgorithm;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.Hex;

/**
 * This class represent a TOTP (Timed-based one time password) as defined by RFC 6238.
 * It provides OTP generation and validation as well as backup code generation. It does not offer any validation with user account credentials.
 * 
 */
public class TimeBasedOneTimePassword {
	
	/**
	 * The time step in seconds. The RFC-recommended default value is 30 seconds.
	 */
	public static final int DEFAULT_TIME_STEP_SECONDS = 30;
	
	/**
	 * The number of digits to return in an OTP. The RFC-recommended default value is 6.
	 */
	public static final int DEFAULT_OTP_LENGTH = 6;
	
	public static final String DEFAULT_LABEL = "FlexDeploy";
	
	/**
	 * Sets the length of blockOfZeros and so the widest padding zeroPrepend supports.
	 */
	private static final int MAX_NUM_DIGITS_OUTPUT = 100; // This number is way more than practical. 
	
	/**
	 * Reports the fixed default length only; it does not reflect a numDigits passed to other
	 * methods.
	 */
	public static int getOtpLength() {
		return DEFAULT_OTP_LENGTH; 
	}
	
	public static int getMaxNumDigitOutput() {
		return MAX_NUM_DIGITS_OUTPUT;
	}
	
	private static final String blockOfZeros;


	static {
		// Built once so zeroPrepend can copy a run of zeros in a single append. Its length caps
		// how much padding zeroPrepend can add.
		char[] chars = new char[MAX_NUM_DIGITS_OUTPUT];
		Arrays.fill(chars, '0');
		blockOfZeros = new String(chars);
	}
	
	private static final int DEFAULT_BACKUP_CODE_LENGTH = 16;
	/**
	 * Lower-case letters and digits only, 36 characters in all, so codes carry no upper case.
	 */
	private static final char[] RECOVERY_CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
	private static final int GROUPS_NBR = 4;
	
	
	/**
	 * Generates a base-32 encoded secret key that is {@value #DEFAULT_BACKUP_CODE_LENGTH} characters long.
	 * All base-32 characters are generated (A-Z2-7).
	 *
	 */
	public static String generateBase32Secret() {
		return generateBase32Secret(DEFAULT_BACKUP_CODE_LENGTH);
	}
	
	/**
	 * Generates a base-32 encoded secret key that is {@code numDigits} characters long.
	 * All base-32 characters are generated (A-Z2-7).
	 */
	public static String generateBase32Secret(int numDigits) {
		StringBuilder sb = new StringBuilder(numDigits);
		Random random = new SecureRandom();
		for (int i = 0; i < numDigits; i++) {
			// Maps 0-25 to A-Z and 26-31 to 2-7, so 27 gives '3'. Each character carries 5 bits,
			// so the default 16 characters decode to a 10-byte key.
			int val = random.nextInt(32);
			if (val < 26)
				sb.append((char) ('A' + val));
			else
				sb.append((char) ('2' + (val - 26)));
		}
		return sb.toString();
	}
	
	/**
	 * Generates a hex-encoded secret key that is of a reasonable length for use
	 * with this implementation of TOTP.
	 */
	public static String generateHexSecret() {
		// 32 hex characters decode to a 16-byte key.
		return generateHexSecret(32);
	}
	
	/**
	 * Generates a hex-encoded secret key that is {@code numDigits} characters
	 * long. All hex characters are generated (A-F, 0-9).
	 */
	public static String generateHexSecret(int numDigits) {
		StringBuilder sb = new StringBuilder(numDigits);
		Random random = new SecureRandom();
		for (int i = 0; i < numDigits; i++) {
			// Maps 0-9 to digits and 10-15 to A-F, so 12 gives 'C'. Two characters make one key
			// byte.
			int val = random.nextInt(16);
			if (val < 10)
				sb.append((char) ('0' + val));
			else
				sb.append((char) ('A' + (val - 10)));
		}
		return sb.toString();
	}
	

	
	/**
	 * Validates the provided authNumber with the expected value based on the current system time.
	 * 
	 * NOTE: A window provided here does not make things more secure, in fact, it may potentially make things less secure as it increases the brute force attack surface.  
	 * 
	 * @param base32Secret (required) A secret key that is common between validator and validatee (the user). 
	 * @param authNumber (required) Typically this is from a TOTP generator from such as an authenticator application (e.g., Google authenticator) or pasted from a recovery code.
	 * @param windowMillis (required) If 0 or less, then the current time is used. If specified, then time is looped around the current time to see if it matches the OTP.
	 * 
	 * @throws GeneralSecurityException If errors occur while generating the OTP.
	 */
	public static boolean validateCurrentNumber(String base32Secret, String authNumber, long windowMillis) throws GeneralSecurityException {
		// Every validate overload ends in the private byte[] version; those without a time
		// argument read System.currentTimeMillis once per call.
		return validateCurrentNumber(base32Secret, authNumber, windowMillis, System.currentTimeMillis(),
				DEFAULT_TIME_STEP_SECONDS, DEFAULT_OTP_LENGTH, FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM);
	}
	
	/**
	 * Validates the provided authNumber with the expected value based on the current system time.
	 * 
	 * NOTE: A window provided here does not make things more secure, in fact, it may potentially make things less secure as it increases the brute force attack surface.  
	 * 
	 * @param hexSecret (required) A secret key that is common between validator and validatee (the user). 
	 * @param authNumber (required) Typically this is from a TOTP generator from such as an authenticator application (e.g., Google authenticator) or pasted from a recovery code.
	 * @param windowMillis (required) If 0 or less, then the current time is used. If specified, then time is looped around the current time to see if it matches the OTP.
	 * 
	 * @throws GeneralSecurityException If errors occur while generating the OTP.
	 */
	public static boolean validateCurrentNumberHex(String hexSecret, String authNumber, long windowMillis) throws GeneralSecurityException, DecoderException {
		return validateCurrentNumberHex(hexSecret, authNumber, windowMillis, System.currentTimeMillis(), DEFAULT_TIME_STEP_SECONDS, DEFAULT_OTP_LENGTH);
	}
	

	/**
	 * Validates the provided authNumber with the expected value based on a specific system time.
	 * 
	 * NOTE: A window provided here does not make things more secure, in fact, it may potentially make things less secure as it increases the brute force attack surface.  
	 * 
	 * @param base32Secret (required) A secret key that is common between validator and validatee (the user). 
	 * @param authNumber (required) Typically this is from a TOTP generator from such as an authenticator application (e.g., Google authenticator) or pasted from a recovery code.
	 * @param windowMillis (required) If 0 or less, then the current time is used. If specified, then time is looped around the current time to see if it matches the OTP.
	 * @param timeMillis (required)
	 * @param timeStepSeconds (advanced)
	 * 
	 * @throws GeneralSecurityException If errors occur while generating the OTP.
	 */
	public static boolean validateCurrentNumber(String base32Secret, String authNumber, long windowMillis, long timeMillis, int timeStepSeconds) throws GeneralSecurityException {
		return validateCurrentNumber(base32Secret, authNumber, windowMillis, timeMillis,
				timeStepSeconds, DEFAULT_OTP_LENGTH, FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM);
	}
	
	/**
	 * Validates the provided authNumber with the expected value based on a specific system time.
	 * 
	 * NOTE: A window provided here does not make things more secure, in fact, it may potentially make things less secure as it increases the brute force attack surface.  
	 * 
	 * @param hexSecret (required) A secret key that is common between validator and validatee (the user). 
	 * @param authNumber (required) Typically this is from a TOTP generator from such as an authenticator application (e.g., Google authenticator) or pasted from a recovery code.
	 * @param windowMillis (required) If 0 or less, then the current time is used. If specified, then time is looped around the current time to see if it matches the OTP.
	 * @param timeMillis (required)
	 * @param timeStepSeconds (advanced)
	 * 
	 * @throws GeneralSecurityException If errors occur while generating the OTP.
	 */
	public static boolean validateCurrentNumberHex(String hexSecret, String authNumber, long windowMillis, long timeMillis, int timeStepSeconds) throws GeneralSecurityException, DecoderException {
		return validateCurrentNumberHex(hexSecret, authNumber, windowMillis, timeMillis, timeStepSeconds, DEFAULT_OTP_LENGTH);
	}

	
	/**
	 * Validates the provided authNumber with the expected value based on a specific system time.
	 * 
	 * NOTE: A window provided here does not make things more secure, in fact, it may potentially make things less secure as it increases the brute force attack surface.  
	 * 
	 * @param base32Secret (required) A secret key that is common between validator and validatee (the user). 
	 * @param authNumber (required) Typically this is from a TOTP generator from such as an authenticator application (e.g., Google authenticator) or pasted from a recovery code.
	 * @param windowMillis (required) If 0 or less, then the current time is used. If specified, then time is looped around the current time to see if it matches the OTP.
	 * @param timeMillis (required)
	 * @param timeStepSeconds (advanced)
	 * @param numDigits Sets the number of OTP digits/characters expected.
	 * @param algorithm Specifies the hashing algorithm.
	 * 
	 * @throws GeneralSecurityException If errors occur while generating the OTP.
	 */
	public static boolean validateCurrentNumber(String base32Secret, String authNumber, long windowMillis, long timeMillis, int timeStepSeconds, int numDigits, HashingAlgorithm algorithm)
			throws GeneralSecurityException {
		byte[] key = new Base32().decode(base32Secret);
		return validateCurrentNumber(key, authNumber, windowMillis, timeMillis, timeStepSeconds, numDigits, algorithm);
	}
	
	/**
	 * Validates the provided authNumber with the expected value based on a specific system time.
	 * 
	 * NOTE: A window provided here does not make things more secure, in fact, it may potentially make things less secure as it increases the brute force attack surface.  
	 * 
	 * @param hexSecret (required) A secret key that is common between validator and validatee (the user). 
	 * @param authNumber (required) Typically this is from a TOTP generator from such as an authenticator application (e.g., Google authenticator) or pasted from a recovery code.
	 * @param windowMillis (required) If 0 or less, then the current time is used. If specified, then time is looped around the current time to see if it matches the OTP.
	 * @param timeMillis (required)
	 * @param timeStepSeconds (advanced)
	 * @param numDigits Sets the number of OTP digits/characters expected.
	 * 
	 * @throws GeneralSecurityException If errors occur while generating the OTP.
	 */
	public static boolean validateCurrentNumberHex(String hexSecret, String authNumber, long windowMillis, long timeMillis, int timeStepSeconds, int numDigits) throws GeneralSecurityException, DecoderException {
		// Hex.decodeHex throws DecoderException for an odd length or a non-hex character.
		byte[] key = Hex.decodeHex(hexSecret.toCharArray());
		// The hex path always uses the default hashing algorithm; only the base-32 overload takes
		// one as a parameter.
		return validateCurrentNumber(key, authNumber, windowMillis, timeMillis, timeStepSeconds, numDigits, FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM);
	}

	
	/**
	 * Returns the current number based on the current system time zero prepended
	 * by numDigits.
	 */
	public static String generateCurrentNumberString(String base32Secret) throws GeneralSecurityException {
		return generateNumberString(base32Secret, System.currentTimeMillis(), DEFAULT_TIME_STEP_SECONDS, DEFAULT_OTP_LENGTH);
	}
	
	/**
	 * Returns the current number based on the current system time zero prepended
	 * by numDigits.
	 */
	public static String generateCurrentNumberStringHex(String hexSecret) throws GeneralSecurityException, DecoderException {
		return generateNumberStringHex(hexSecret, System.currentTimeMillis(),
				DEFAULT_TIME_STEP_SECONDS, DEFAULT_OTP_LENGTH);
	}
	
	/**
	 * Returns the current number based on the current system time zero prepended
	 * by numDigits.
	 */
	public static String generateCurrentNumberString(String base32Secret, int numDigits) throws GeneralSecurityException {
		return generateNumberString(base32Secret, System.currentTimeMillis(), DEFAULT_TIME_STEP_SECONDS, numDigits);
	}
	
	/**
	 * Returns the current number based on the current system time zero prepended
	 * by numDigits.
	 */
	public static String generateCurrentNumberStringHex(String hexSecret, int numDigits) throws GeneralSecurityException, DecoderException {
		return generateNumberStringHex(hexSecret, System.currentTimeMillis(),
				DEFAULT_TIME_STEP_SECONDS, numDigits);
	}
	
	/**
	 * Returns the number at the specified time zero prepended by numDigits.
	 */
	public static String generateNumberString(String base32Secret, long timeMillis, int timeStepSeconds, int numDigits) throws GeneralSecurityException {
		int number = generateNumber(base32Secret, timeMillis, timeStepSeconds, numDigits);
		// Padding restores the leading zeros the int form drops, so 42 becomes "000042" for 6
		// digits.
		return zeroPrepend(number, numDigits);
	}
	
	/**
	 * Returns the number at the specified time zero prepended by numDigits.
	 */
	public static String generateNumberStringHex(String hexSecret, long timeMillis, int timeStepSeconds, int numDigits)
			throws GeneralSecurityException, DecoderException {
		int number = generateNumberHex(hexSecret, timeMillis, timeStepSeconds,
				numDigits);
		return zeroPrepend(number, numDigits);
	}
	
	/**
	 * Returns the current number based on the current system time.
	 */
	public static int generateCurrentNumber(String base32Secret) throws GeneralSecurityException {
		return generateNumber(base32Secret, System.currentTimeMillis(), DEFAULT_TIME_STEP_SECONDS, DEFAULT_OTP_LENGTH);
	}
	
	/**
	 * Returns the current number based on the current system time.
	 */
	public static int generateCurrentNumberHex(String hexSecret) throws GeneralSecurityException, DecoderException {
		return generateNumberHex(hexSecret, System.currentTimeMillis(),
				DEFAULT_TIME_STEP_SECONDS, DEFAULT_OTP_LENGTH);
	}
	
	/**
	 * Returns the current number based on the current system time.
	 */
	public static int generateCurrentNumber(String base32Secret, int numDigits) throws GeneralSecurityException {
		return generateNumber(base32Secret, System.currentTimeMillis(), DEFAULT_TIME_STEP_SECONDS, numDigits);
	}
	
	/**
	 * Returns the current number based on the current system time.
	 */
	public static int generateCurrentNumberHex(String hexSecret, int numDigits) throws GeneralSecurityException, DecoderException {
		return generateNumberHex(hexSecret, System.currentTimeMillis(),
				DEFAULT_TIME_STEP_SECONDS, numDigits);
	}
	
	/**
	 * Returns the number at the specified time.
	 */
	public static int generateNumber(String base32Secret, long timeMillis, int timeStepSeconds) throws GeneralSecurityException {
		return generateNumber(base32Secret, timeMillis, timeStepSeconds, DEFAULT_OTP_LENGTH);
	}
	
	/**
	 * Returns the number at the specified time.
	 */
	public static int generateNumberHex(String hexSecret, long timeMillis, int timeStepSeconds) throws GeneralSecurityException, DecoderException {
		return generateNumberHex(hexSecret, timeMillis, timeStepSeconds, DEFAULT_OTP_LENGTH);
	}
	
	/**
	 * Returns the number at the specified time.
	 */
	public static int generateNumber(String base32Secret, long timeMillis, int timeStepSeconds, int numDigits) throws GeneralSecurityException {
		long value = generateValue(timeMillis, timeStepSeconds);
		byte[] key = new Base32().decode(base32Secret);
		return generateNumberFromKeyValue(key, value, numDigits, FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM);
	}
	
	/**
	 * Returns the number at the specified time.
	 */
	public static int generateNumberHex(String hexSecret, long timeMillis, int timeStepSeconds, int numDigits) throws GeneralSecurityException, DecoderException {
		long value = generateValue(timeMillis, timeStepSeconds);
		byte[] key = Hex.decodeHex(hexSecret.toCharArray());
		return generateNumberFromKeyValue(key, value, numDigits, FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM);
	}
	
	
	/**
	 * Comparison is by string, so authNumber must have exactly numDigits characters with leading
	 * zeros and nothing around them. A positive window checks every step from time minus window
	 * through time plus window inclusive. For example, 95,000 ms with a 30,000 ms window and
	 * 30-second steps checks steps 2, 3 and 4, not only 3.
	 */
	private static boolean validateCurrentNumber(byte[] key, String authNumber, long windowMillis, long timeMillis, int timeStepSeconds, int numDigits, HashingAlgorithm algorithm)
			throws GeneralSecurityException {
		final long currentValue = generateValue(timeMillis, timeStepSeconds);

		// With no positive window, only the current step is accepted.
		if (windowMillis <= 0) {
			final long currentNumber = generateNumberFromKeyValue(key, currentValue, numDigits, algorithm);
			return zeroPrepend((int) currentNumber, numDigits).equals(authNumber);
		}
		else {
			final long startValue = generateValue(timeMillis - windowMillis, timeStepSeconds);
			final long endValue = generateValue(timeMillis + windowMillis, timeStepSeconds);
			
			for (long value =startValue; value <= endValue; ++value) {
				final long computedFutureNumber = generateNumberFromKeyValue(key, value, numDigits, algorithm);
				if (zeroPrepend((int) computedFutureNumber, numDigits).equals(authNumber)) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * The counter is the number of whole time steps since the epoch, and integer division
	 * truncates. For example, 59,999 ms with 30-second steps gives 1. A timeStepSeconds of 0
	 * throws ArithmeticException.
	 */
	private static long generateValue(long timeMillis, int timeStepSeconds) {
		long value = timeMillis / 1000 / timeStepSeconds;
		return value;
	}
	
	private static int generateNumberFromKeyValue(byte[] key, long value, int numDigits, HashingAlgorithm algorithm) throws GeneralSecurityException {
		// The counter is written as an 8-byte big-endian array, filled from the last byte while
		// bits remain. For example, value 0x0102 gives 00 00 00 00 00 00 01 02. A value of zero or
		// below leaves all eight bytes zero.
		byte[] data = new byte[8];
		long number = value; 
		for (int i = 7; number > 0; i--) {
			data[i] = (byte) (number & 0xFF);
			number >>= 8; 
		}
		
		// The algorithm's display name serves as both the key algorithm and the Mac name, so it
		// must be a name Mac.getInstance accepts. An empty key makes SecretKeySpec throw
		// IllegalArgumentException.
		final SecretKeySpec signKey = new SecretKeySpec(key, algorithm.getDisplayName()); 
		final Mac mac = Mac.getInstance(algorithm.getDisplayName());
		mac.init(signKey);
		byte[] hash = mac.doFinal(data);

		/**
		* Look up dynamic code from computed HMAC
		* (dynamic truncation as described in RFC 4226, section 5.3)
		*/
		int offset = hash[hash.length - 1] & 0xf;
		// The offset is the low 4 bits of the last hash byte, from 0 to 15. Bytes offset through
		// offset+3 therefore reach at most index 18, inside a 20-byte or longer HMAC result.
		long truncatedHash = 0;
		for (int i = offset; i < offset + 4; ++i) {
			truncatedHash <<= 8;
			truncatedHash |= (hash[i] & 0xFF);
		}
		// Clearing the top bit keeps a 31-bit non-negative value, so the int casts by callers and
		// at the end never lose bits.
		truncatedHash &= 0x7FFFFFFF;
	
		// div is 10 to the power numDigits, for example 1,000,000 for 6 digits, which turns
		// 1284755224 into 755224. With 10 or more digits the modulo leaves the value unchanged.
		long div = 1;
		for (int i=0; i < numDigits; i++) {
			div *= 10;
		}
		truncatedHash %= div;
		return (int) truncatedHash;
	}
	
	/**
	 * Pads with leading zeros to the requested width, so (4321, 6) gives "004321"; numbers already
	 * that long or longer come back unchanged. The padding is copied from blockOfZeros, so digits
	 * minus the number's length must not exceed MAX_NUM_DIGITS_OUTPUT, or the append throws
	 * IndexOutOfBoundsException.
	 */
	static String zeroPrepend(int num, int digits) {
		String numStr = Integer.toString(num);
		if (numStr.length() >= digits) {
			return numStr;
		} else {
			StringBuilder sb = new StringBuilder(digits);
			int zeroCount = digits - numStr.length();
			sb.append(blockOfZeros, 0, zeroCount);
			sb.append(numStr);
			return sb.toString();
		}
	}
	
	/**
	 * Generates backup codes
	 */
	public static String generateUniqueCode() {
		// Builds 16 characters from the 36-character alphabet with a dash after every fourth one,
		// as in "abcd-efgh-ijkl-mnop". The capacity of 19 covers the three dashes.
		StringBuilder code = new StringBuilder(DEFAULT_BACKUP_CODE_LENGTH + (GROUPS_NBR - 1));
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < DEFAULT_BACKUP_CODE_LENGTH; i++) {
			code.append(RECOVERY_CHARACTERS[random.nextInt(RECOVERY_CHARACTERS.length)]);
			// The second test keeps a dash off the end of the code.
			if ((i + 1) % GROUPS_NBR == 0 && (i+1) != DEFAULT_BACKUP_CODE_LENGTH)
				code.append("-");
		}
		return code.toString();
	}

}
