/*
 * Implements GeneralTelnetClient over Apache Commons Net's TelnetClient, reading the input stream
 * one character at a time until an expected text appears. connect must run first: it stores host
 * and port and sets the socket read timeout that readUntil counts. login then binds the streams,
 * answers the login and password prompts and waits for the shell prompt. send and batchSend write
 * a line and read back up to that same prompt.
 */
package com.melmevex.op.uf.protocol.telnet;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.net.telnet.TelnetClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelnetApacheClient implements GeneralTelnetClient {
  private static Logger logger = LoggerFactory.getLogger(TelnetApacheClient.class);
  private TelnetClient telnet = new TelnetClient();

  private InputStream telnetInputStream;

  private PrintStream telnetPrintStream;

  /**
   * Matched case-insensitively against the end of the output, both after login and after each sent
   * command.
   */
  private String prompt = "$ ";

  /**
   * Milliseconds, but readUntil turns it into a count of socket read timeouts rather than
   * measuring time directly.
   */
  private long loginTimeout = 10 * 1000;

  /**
   * hostName and hostPort keep the last connect arguments so login can reconnect without the
   * caller.
   */
  private String hostName = "localhost";

  private int hostPort = GeneralTelnetClient.TELNET_DEFAULT_PORT;

  private boolean loginned = false;

  @Override
  public boolean connect(String hostname, int port) {
    return connect(hostname, port, 5 * 1000);
  }

  public boolean connect(String hostname, int port, int timeout) {
    try {
      this.hostName = hostname;
      this.hostPort = port;
      telnet.setConnectTimeout(timeout);
      // The default timeout is the per-read socket timeout; each expiry is one tick of readUntil's
      // counter.
      telnet.setDefaultTimeout(timeout);
      // Port 0 is stored as 0 but connects to 23, and a reconnect from login repeats this mapping.
      if (port == 0) {
        telnet.connect(hostname, GeneralTelnetClient.TELNET_DEFAULT_PORT);
        return true;
      }
      telnet.connect(hostname, port);
      return true;
    } catch (SocketException e) {
      logger.error(e.getMessage(), e);
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }
    return false;
  }

  @Override
  public boolean disconnect() {
    try {
      if (!telnet.isConnected()) {
        return false;
      }
      telnet.disconnect();
      return true;
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
      return false;
    } finally {
      // Runs even when the client was never connected or disconnect failed, so the flag always
      // ends false.
      this.loginned = false;
    }
  }

  public boolean isLoginned() {
    return loginned;
  }

  @Override
  public boolean login(String username, String password) {
    if (loginned) {
      disconnect();
      // Reconnects with the two-argument connect, so the 5000 ms timeout replaces any timeout
      // given earlier.
      connect(hostName, hostPort);
    }
    try {
      telnetInputStream = telnet.getInputStream();
      // The streams are bound only here, so send before login fails on write and returns null.
      telnetPrintStream = new PrintStream(telnet.getOutputStream());
      readUntil("login: ", loginTimeout);
      write(username);
      readUntil("Password: ", loginTimeout);
      // The results of the login and password reads are not checked; only the final prompt read
      // decides success.
      write(password);
      // A connection closed before the prompt gives null: not logged in.
      loginned = readUntil(prompt, loginTimeout) != null;
      return loginned;
    } catch (SocketTimeoutException e) {
      // 把逻辑状态置为未登录，避免内存中的登录状态与目标设备不一致
      disconnect();
      // Reconnecting leaves a fresh session for the next login attempt instead of one stuck
      // mid-dialogue.
      connect(hostName, hostPort);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    loginned = false;
    return loginned;
  }

  @Override
  public String send(String command) {
    try {
      if (command == null) {
        return null;
      }
      // A blank command returns an empty string without writing anything.
      if (command.trim().equals("")) {
        return "";
      }
      write(command);
      // With no usable prompt the command is still written, but no output is read and the result
      // is null.
      if (prompt == null || prompt.trim().equals("")) {
        return null;
      }
      // A timeout of 0 makes readUntil retry through any number of read timeouts until the prompt
      // or end of stream.
      String ret = readUntil(prompt);
      if (ret == null) {
        return ret;
      }
      // For example, the output "x\r\n$ " with the prompt "$ " drops two characters to give
      // "x\r\n", and the loop below then trims it to "x".
      if (ret.length() >= prompt.length()) {
        ret = ret.substring(0, ret.length() - prompt.length());
      }
      // 去除在尾部的换行字符
      while (ret.endsWith("\n") || ret.endsWith("\r")) {
        ret = ret.substring(0, ret.length() - 1);
      }
      return ret;
    } catch (Exception e) {
      logger.error("send telnet command error!", e);
    }
    return null;
  }

  @Override
  public String[] batchSend(String... commands) {
    if (commands == null) {
      throw new IllegalArgumentException("The command is null");
    }
    String[] ret = new String[commands.length];
    for (int i = 0; i < ret.length; i++) {
      // Commands run in order and independently, so a failed command leaves null in its slot and
      // the loop continues.
      ret[i] = send(commands[i]);
    }
    return ret;
  }

  private String readUntil(String pattern) throws IOException {
    return readUntil(pattern, 0);
  }

  /**
   * 
   * @param pattern
   * @param timeout
   *          ms
   * @throws IOException
   */
  private String readUntil(String pattern, long timeout) throws IOException {
    if (pattern == null || pattern.length() == 0) {
      return "";
    }
    try {
      StringBuffer sb = new StringBuffer();
      char ch;
      long timeoutCounter = 0;
      // With the 10000 ms login timeout this gives 10, so the tenth read timeout throws. At the
      // 5000 ms socket timeout that is about 50 s of silence. A nonzero timeout below 1000 gives
      // 0, and the first timeout throws.
      long maxTimeout = timeout / 1000;
      while (true) {
        try {
          ch = (char) telnetInputStream.read();
          // read returns -1 at end of stream, and casting -1 to char gives 65535.
          if (ch == 65535) {
            return null;
          }
        } catch (SocketTimeoutException e) {
          if (timeout != 0) {
            timeoutCounter++;
            if (timeoutCounter >= maxTimeout) {
              throw e;
            }
          }
          continue;
        }
        sb.append(ch);
        // The whole buffer is rebuilt and lowercased on every character, so the pattern may end
        // anywhere in the output.
        if (sb.toString().toLowerCase().endsWith(pattern.toLowerCase())) {
          // Each char holds one byte value, so ISO8859-1 recovers the raw bytes, which are then
          // decoded as GBK. The returned text still ends with the pattern.
          return new String(sb.toString().getBytes("ISO8859-1"), "GBK");
        }
      }
    } catch (IOException e) {
      logger.error("Read telnet output error!", e);
      throw e;
    }
  }

  private void write(String value) {
    // println adds the platform line separator, which the remote side takes as the end of the
    // input line.
    telnetPrintStream.println(value);
    telnetPrintStream.flush();
  }

  @Override
  public String getPrompt() {
    return this.prompt;
  }

  @Override
  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  public long getLoginTimeout() {
    return loginTimeout;
  }

  public void setLoginTimeout(long loginTimeout) {
    this.loginTimeout = loginTimeout;
  }

}
