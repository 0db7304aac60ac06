// Stand-in for the CFCA secure keyboard SDK's cfca.mobile.exception.CodeException, which is not
// served on Maven Central. The code is a decimal number as text, as the app parses it.
package cfca.mobile.exception;

public class CodeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public CodeException(int code, String message) {
		super(message);
		this.code = String.valueOf(code);
	}

	public String getCode() {
		return code;
	}
}
