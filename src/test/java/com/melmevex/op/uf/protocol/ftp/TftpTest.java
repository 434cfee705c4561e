/*
 * Stores a 1000-byte text file to a small in-process TFTP server and reads it back, first in
 * binary and then in ASCII mode, through the client from ProtocolFactory. The nested Server binds
 * the listening port in its constructor and starts itself as a daemon thread; run takes one
 * request at a time, and serve answers it from a fresh socket, sending or receiving 512-byte
 * blocks and acknowledging each. Closing the listening socket makes the pending receive fail,
 * which ends run.
 */
package com.melmevex.op.uf.protocol.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import com.melmevex.op.uf.protocol.ProtocolFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPAckPacket;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPReadRequestPacket;
import org.apache.commons.net.tftp.TFTPRequestPacket;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TftpApacheClient against a minimal TFTP server on 127.0.0.1 port 69, the port the client always
 * uses (skipped when that port cannot be bound).
 */
public class TftpTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesAndRetrievesInBothModes() throws Exception {
		File root = tmp.newFolder("tftpboot");
		Server server = null;
		try {
			// Binding the port can fail without privileges or when it is taken; the assumption
			// then skips the test instead of failing it.
			server = new Server(root);
		} catch (IOException e) {
			assumeNoException(e);
		}
		try {
			StringBuilder text = new StringBuilder();
			// 200 × 5 bytes = 1000 bytes, so each transfer spans two data blocks, 512 and 488
			// bytes long.
			for (int i = 0; i < 200; i++) {
				text.append("line\n");
			}
			File local = tmp.newFile("local.txt");
			Files.write(local.toPath(), text.toString().getBytes(StandardCharsets.US_ASCII));
			File back = new File(tmp.getRoot(), "back.txt");

			TftpClient client = ProtocolFactory.getInstance().createTftpClient();
			assertTrue(client.open());
			assertTrue(client.storeFile("bin.txt", local.getPath(), "127.0.0.1"));
			assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(new File(root, "bin.txt").toPath()));
			assertTrue(client.retrieveFile("bin.txt", back.getPath(), "127.0.0.1"));
			assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(back.toPath()));
			// The server answers a missing file with an error packet, and the client reports
			// false.
			assertFalse(client.retrieveFile("missing.txt", back.getPath(), "127.0.0.1"));
			assertTrue(client.setTransferMode(TftpApacheClient.TRANSFER_MODE_ASCII));
			assertTrue(client.storeFile("asc.txt", local.getPath(), "127.0.0.1"));
			// ASCII mode turns each line feed into CR LF on the way to the server, so the stored
			// file is 200 bytes longer than the source.
			assertEquals(text.toString().replace("\n", "\r\n"),
					new String(Files.readAllBytes(new File(root, "asc.txt").toPath()), StandardCharsets.US_ASCII));
			assertTrue(client.close());
			// A second close after a successful one returns false.
			assertFalse(client.close());
		} finally {
			server.close();
		}
	}

	/** Serves one request at a time from a directory, each transfer from its own port. */
	static class Server extends Thread {
		private final TFTP tftp = new TFTP();
		private final File root;

		Server(File root) throws IOException {
			this.root = root;
			// A zero timeout lets receive on the listening socket block until a request arrives or
			// the socket is closed.
			tftp.setDefaultTimeout(Duration.ZERO);
			tftp.open(69, InetAddress.getByName("127.0.0.1"));
			setDaemon(true);
			start();
		}

		void close() {
			tftp.close();
		}

		public void run() {
			while (true) {
				try {
					TFTPPacket request = tftp.receive();
					// Each transfer gets its own ephemeral port with a 2-second timeout, so a
					// stalled client cannot block the listener for long.
					TFTP transfer = new TFTP();
					transfer.setDefaultTimeout(Duration.ofSeconds(2));
					transfer.open();
					try {
						// A packet that is not a request fails this cast and is dropped by the
						// catch below.
						serve(transfer, (TFTPRequestPacket) request);
					} finally {
						transfer.close();
					}
				} catch (Exception e) {
					// Errors are ignored while the listening socket is open; once close has run,
					// the loop ends and the thread exits.
					if (!tftp.isOpen()) {
						return;
					}
				}
			}
		}

		private void serve(TFTP transfer, TFTPRequestPacket request) throws Exception {
			InetAddress host = request.getAddress();
			int port = request.getPort();
			// The file name from the request is resolved against the served directory.
			File file = new File(root, request.getFilename());
			if (request instanceof TFTPReadRequestPacket) {
				if (!file.isFile()) {
					transfer.send(new TFTPErrorPacket(host, port, TFTPErrorPacket.FILE_NOT_FOUND, "not found"));
					return;
				}
				byte[] data = Files.readAllBytes(file.toPath());
				// Sends blocks until one is shorter than 512 bytes. For 1000 bytes that is block 1
				// with 512 bytes and block 2 with 488; a length that is a multiple of 512, or an
				// empty file, ends with a 0-byte block.
				for (int block = 1, offset = 0, length = 512; length == 512; block++, offset += 512) {
					length = Math.min(512, data.length - offset);
					transfer.send(new TFTPDataPacket(host, port, block, data, offset, length));
					// Waits for the acknowledgement before the next block but does not check its
					// block number.
					transfer.receive();
				}
				return;
			}
			// The file is created before the first acknowledgement, block 0, which tells the
			// client to start sending.
			try (OutputStream out = new FileOutputStream(file)) {
				transfer.send(new TFTPAckPacket(host, port, 0));
				for (int length = 512; length == 512;) {
					TFTPDataPacket data = (TFTPDataPacket) transfer.receive();
					length = data.getDataLength();
					out.write(data.getData(), data.getDataOffset(), length);
					// Each block is acknowledged with its own number, and a block shorter than 512
					// bytes ends the upload.
					transfer.send(new TFTPAckPacket(host, port, data.getBlockNumber()));
				}
			}
		}
	}
}
