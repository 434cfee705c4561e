package com.melmevex.op.uf.protocol.ftp;

/**
 * TFTP操作接口
 * 
 */
public  interface TftpClient {

	
	/**
	 * 在tftp上存储文件
	 * @param remote tftp服务器上的文件名
	 * @param local 当前瘦客户端的文件名
	 * @param host tftp服务器地址
	 * @return 是否成功
	 */
	public boolean storeFile(String remote, String local, String host);
	
	/**
	 * 设置传输模式:字节/ascii模式
	 * @param mode 模式
	 * @return 是否成功
	 */
	public boolean setTransferMode(int mode);
	
	/**
	 * 打开tftp连接
	 * 
	 * @return 是否成功
	 */
	public boolean open();
	
	/**
	 * 关闭tftpclient
	 * 
	 * @return 是否成功
	 */
	public boolean close();
	
	/**
	 * 从tftp服务器上下载文件
	 * @param remote 要下载的文件
	 * @param local 本地文件名
	 * @param host tftp服务器ip
	 * @return 是否成功
	 */
	public boolean retrieveFile(String remote, String local, String host);
}
