// Stand-in for Decoder.BASE64Encoder (a repackaged copy of sun.misc.BASE64Encoder shipped as a jar
// with the app), which is not served on Maven Central. It hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	/** The original breaks its output into lines of 76 characters with "\n"; so does this. */
	private static final Base64.Encoder ENCODER = Base64.getMimeEncoder(76, new byte[] { '\n' });

	public String encode(byte[] data) {
		return ENCODER.encodeToString(data);
	}
}
