// Stand-in for the CFCA secure keyboard SDK's cfca.mobile.sip.CFCASipDelegator, which is not served
// on Maven Central. The app was built against the obfuscated SDK, so the methods keep those names.
package cfca.mobile.sip;

public interface CFCASipDelegator {

	/** The done key was pressed. */
	void a(SipBox sipBox);

	/** The keyboard, keyboardHeight pixels high, is about to show. */
	void a(SipBox sipBox, int keyboardHeight);

	/** The keyboard was hidden. */
	void b(SipBox sipBox, int keyboardHeight);
}
