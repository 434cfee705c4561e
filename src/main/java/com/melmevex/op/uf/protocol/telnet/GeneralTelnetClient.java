package com.melmevex.op.uf.protocol.telnet;

/**
 * Telnet通用客户端接口
 */
public interface GeneralTelnetClient {
	/**
	 * Used by implementations when connect is given port 0.
	 */
	public static final int TELNET_DEFAULT_PORT = 23;

	/**
	 * 登录目标机器
	 * 
	 * @param username
	 * @param password
	 * @return true：登录成功 false：登录失败
	 */
	public boolean login(String username, String password);

	/**
	 * 连接目标机器
	 * 
	 * @param hostname
	 *            目标IP
	 * @param port
	 *            目标端口，当目标端口为0的时候使用默认端口(23)连接
	 */
	public boolean connect(String hostname, int port);

	/**
	 * 断开连接
	 */
	public boolean disconnect();

	/**
	 * 向目标机器下命令，返回命令回显
	 * 
	 * @param cmd
	 */
	public String send(String cmd);

	/**
	 * 设置提示符
	 * 
	 * @param prompt
	 */
	public void setPrompt(String prompt);

	/**
	 * 获取提示符
	 */
	public String getPrompt();

	/**
	 * 向目标机器批量下命令，并返回所有命令的回显
	 * 
	 * @param cmds
	 *            命令集合
	 * @return 命令回显集合
	 */
	public String[] batchSend(String... cmds);
}
