package com.melmevex.op.uf.protocol.ftp;

import java.util.Date;

/**
 * FTP文件
 *
 */
public interface GeneralFtpFile {
    /**
     * 判断文件是否是目录
     *
     * @return 是否目录
     */
    public boolean isDirectory();

    /**
     * 判断文件是否是普通文件
     *
     * @return 文件
     */
    public boolean isFile();

    /**
     * 检测文件是否是一个链接
     *
     * @return 链接
     */
    public boolean isLink();

    /**
     * 获取文件大小
     *
     * @return 文件大小
     */
    public long getSize();

    /**
     * 获取文件名
     *
     * @return 文件名
     */
    public String getName();

    /**
     * 获取文件绝对路径
     *
     * @return 绝对路径
     */
    public String getAbsolutePath();

    /**
     * 获取修改时间
     *
     * @return 修改时间
     */
    public Date getModifiedTime();
}
