// Stands in for the bank's servers: one service (one path tail) of the in-process bank server.
package com.draneza.stubs.server;

/**
 * Answers one request. Runs on the server thread while the state is locked.
 */
public interface BankService {
	BankReply answer(BankRequest request, BankState state);
}
