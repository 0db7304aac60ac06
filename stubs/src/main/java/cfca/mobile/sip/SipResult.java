// Stand-in for the CFCA secure keyboard SDK's cfca.mobile.sip.SipResult (the encrypted input and
// the encrypted client random), which is not served on Maven Central. Nothing is encrypted here:
// the value is the typed text and the random is the box's own random as hex.
package cfca.mobile.sip;

public class SipResult {

	private final String encryptedRandom;

	private final String encryptedValue;

	SipResult(String encryptedRandom, String encryptedValue) {
		this.encryptedRandom = encryptedRandom;
		this.encryptedValue = encryptedValue;
	}

	/** The encrypted client random. */
	public String getEncryptRandomNum() {
		return encryptedRandom;
	}

	/** The encrypted input. */
	public String getEncryptInput() {
		return encryptedValue;
	}
}
