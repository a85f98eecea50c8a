/*
 * Checks SocketClient against a one-shot local ServerSocket peer. The two sends must arrive as six
 * bytes with nothing added between them, and the two reply lines must come back joined without
 * newlines. A client whose port is closed gets an empty reply.
 */
package com.callevel.service;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketClientTest {

	@Test
	public void sendsAndReadsTheReplyUntilThePeerCloses() throws Exception {
		ServerSocket server = new ServerSocket(0);
		final String[] received = new String[1];
		Thread peer = new Thread(() -> {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				byte[] b = new byte[6];
				int n = 0;
				while (n < 6) n += in.read(b, n, 6 - n);
				received[0] = new String(b, "UTF-8");
				OutputStream out = s.getOutputStream();
				out.write("first\nsecond\n".getBytes("UTF-8"));
			} catch (Exception e) {
				received[0] = e.toString();
			}
		});
		peer.start();
		SocketClient client = new SocketClient("127.0.0.1", server.getLocalPort());
		client.sendMsg("one");
		assertEquals("firstsecond", client.sendReceiveMsg("two"));
		peer.join();
		assertEquals("onetwo", received[0]);
		client.closeSocket();

		int closedPort = server.getLocalPort();
		server.close();
		SocketClient failed = new SocketClient("127.0.0.1", closedPort);
		assertEquals("", failed.sendReceiveMsg("x"));
		failed.closeSocket();
	}
}
