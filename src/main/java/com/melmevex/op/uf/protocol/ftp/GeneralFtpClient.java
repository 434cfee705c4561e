package com.melmevex.op.uf.protocol.ftp;

import java.util.List;

/**
 * FTP 操作接口
 * 
 */
public interface GeneralFtpClient {
	/**
	 * FTP默认端口
	 */
	public static final int FTP_DEFAULT_PORT = 21;

	/**
	 * 登录服务器
	 * 
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void login(String user, String password) throws FTPRuntimeException;

	/**
	 * 注销
	 * 
	 * @return 是否登出
	 */
	public boolean logout();

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 *            文件路径及文件名
	 * @return 是否删除成功
	 */
	public boolean deleteFile(String fileName);

	/**
	 * 创建目录
	 * 
	 * @param path
	 *            目录
	 * @return 是否创建成功
	 */
	public boolean makeDirectory(String path);

	
	/**
	 * 重命名文件或者目录
	 * @param from 原目录或者文件名
	 * @param to 目标目录或者文件名
	 * @return 是否成功
	 */
	public boolean rename(String from,String to);
	
	/**
	 * 显示当前路径
	 * 
	 * @return 路径
	 */
	public String printWorkingDirectory();

	/**
	 * 上传文件
	 * 
	 * @param remote
	 *            远程文件
	 * @param local
	 *            本地文件
	 * @return 是否成功
	 */
	public boolean storeFile(String remote, String local);

	/**
	 * 下载文件
	 * 
	 * @param remote
	 *            远程文件
	 * @param local
	 *            本地文件
	 * @return 是否成功
	 */
	public boolean retrieveFile(String remote, String local);

	/**
	 * 获取所有文件
	 * 
	 * @param path
	 *            目录路径
	 * @return 文件列表
	 */
	public List<GeneralFtpFile> listFiles(String path);

	/**
	 * 获取指定类型文件
	 * 
	 * @param path
	 *            目录路径
	 * @param order
	 *            排序方式：SORT_ORDER_INC 升序，SORT_ORDER_DEC 降序，其他值不排序
	 * @return 文件列表
	 */
	public List<GeneralFtpFile> listFiles(String path, int order);

	/**
	 * 获取指定类型文件
	 * 
	 * @param path
	 *            目录路径
	 * @param order
	 *            排序方式：SORT_ORDER_INC 升序，SORT_ORDER_DEC 降序，其他值不排序
	 * @param regex
	 *            正则表达式，须匹配整个文件名
	 * @return 文件列表
	 */
	public List<GeneralFtpFile> listFiles(String path, int order, String regex);

	/**
	 * 改变路径
	 * 
	 * @param path
	 *            目录路径
	 * @return 是否成功
	 */
	public boolean changeDirectory(String path);

	/**
	 * 设置FTP客户端模式
	 * 
	 * @param clientMode
	 *            模式
	 * @param host
	 *            FTP服务器地址
	 * @param port
	 *            FTP服务器端口
	 * @return 是否成功
	 */
	public boolean setClientMode(int clientMode, String host, int port);

	/**
	 * 获取客户端模式
	 * 
	 * @return 模式
	 */
	public int getClientMode();

	/**
	 * 获取传输模式
	 * 
	 * @return 模式
	 */
	public int getTransferMode();

	/**
	 * 设置传输模式
	 * 
	 * @param mode
	 *            传输模式
	 * @return 是否成功
	 */
	public boolean setTransforMode(int mode);

	/**
	 * 获取编码方式
	 * 
	 * @return 编码方式
	 */
	public String getEncoding();

	/**
	 * 设置编码方式
	 * 
	 * @param encoding
	 *            编码方式
	 * @return 是否成功
	 */
	public boolean setEncoding(String encoding);

	/**
	 * 删除目录
	 * 
	 * @param path
	 *            目录路径
	 * @return 是否成功
	 */
	public boolean removeDirectory(String path);

	/**
	 * 判断文件是否存在(ftp路径)
	 * 
	 * @param path
	 *            文件路径
	 * @return 是否存在
	 */
	public boolean isRemoteFileExist(String path);
	
	
	/**
	 * 判断本地文件是否存在
	 * @param path  本地文件路径名
	 * @return 是否存在
	 */
	public boolean isLocalFileExist(String path);


}
