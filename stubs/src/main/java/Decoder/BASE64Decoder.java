// Stand-in for Decoder.BASE64Decoder (a repackaged copy of sun.misc.BASE64Decoder shipped as a jar
// with the app), which is not served on Maven Central. It hands on to java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	/** The MIME decoder skips line breaks, as the original does. */
	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException("bad base64 text: " + e.getMessage(), e);
		}
	}
}
