/*
 * Adapts the commons-net TFTPClient to the TftpClient contract, reporting most failures as false
 * with a log entry rather than as exceptions. A caller must call open first, since retrieveFile,
 * storeFile and setTransferMode all return false while isOpened is false, and should call close
 * afterwards. The chosen transfer mode is kept in the instance and passed to every send and
 * receive.
 */
package com.melmevex.op.uf.protocol.ftp;

import com.melmevex.op.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.tftp.TFTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TftpApacheClient implements TftpClient {
	private static Logger logger = LoggerFactory.getLogger(TftpApacheClient.class);
	private TFTPClient tftp;
	private int transferMode;
	private boolean isOpened;
	
	/**
	 * These values equal TFTP.ASCII_MODE and TFTP.BINARY_MODE in commons-net, so transferMode is
	 * handed to the library unchanged.
	 */
	public static final int TRANSFER_MODE_ASCII = 0;

	public static final int TRANSFER_MODE_BINARY = 1;
	
    public TftpApacheClient(){
    	tftp = new TFTPClient();
    	//缺省的传输模式
    	transferMode = TftpApacheClient.TRANSFER_MODE_BINARY;
    	isOpened = false;
    }
    
    private static TftpApacheClient getInstance(){
    	return new TftpApacheClient();
    }
    
    public boolean open(){
    	try{
    		tftp.open();
    	}catch(SocketException e){
    		logger.error("error opening tftp socket", e);
    		return false;
    	}
    	isOpened = true;
    	return true;
    }
    
    public boolean retrieveFile(String remote, String local, String host){
    	if(!isOpened){
    		return false;
    	}
    	// A blank host is treated as a caller error and throws, unlike the other failures, which
    	// return false.
    	if(!StringUtils.hasText(host)){
    		throw new IllegalArgumentException("invalid host name");
    	}
    	
    	FileOutputStream output = null;
		File file = new File(local);
		// A missing local file is created first, and FileOutputStream then truncates any existing
		// content. If the transfer fails, the local file is left behind, possibly empty or
		// partial.
		if(!file.exists()){
			try{
				file.createNewFile();
			}catch(IOException e){
				logger.error("error creating new local file");
				return false;
			}
		}
		
		try{
		    output= new FileOutputStream(file);
		}catch(IOException e){
			logger.error("error opening local file for downloading", e);
			return false;
		}
		try{
	        tftp.receiveFile(remote, transferMode, output, host);
		}catch(UnknownHostException e) {
				logger.error("unable to locate host", e);
    		    return false;
		}catch(IOException e) {
			    logger.error("Error: I/O exception occurred while receiving file.", e);
    			return false;
		}finally{
    	    try{	
    	        output.close();
    	    }catch (IOException e) {
    	    	logger.error("error closing outputstream");
			}
      
		}
    	return true;
    }
    
    public boolean storeFile(String remote, String local, String host){
    	if(!isOpened){
    		return false;
    	}
    	if(!StringUtils.hasText(host)){
    		throw new IllegalArgumentException("invalid host name");
    	}
    	File file = new File(local);
    	// A missing local file fails early, before the server is contacted.
    	if(!file.exists()){
    		return false;
    	}        
    	
    	FileInputStream input = null;
    	
		try{
		    input = new FileInputStream(local);
		}catch(IOException e){
			logger.error("Error: could not open local file for reading.", e);
			return false;
		}
		
    	try{
    		tftp.sendFile(remote, transferMode, input, host);
    	}catch(UnknownHostException e){
			logger.error("Error: could not resolve hostname.", e);
			return false;
		}catch(IOException e){
			logger.error("Error: I/O exception occurred while sending file.", e);
			return false;
		}finally{
			try {
				input.close();
			} catch (IOException e) {
				logger.error("error closing input stream");
			}
			
		}
    	return true;
    }
    
    public boolean setTransferMode(int mode){
    	if(!isOpened){
    		return false;
    	}
    	
    	// Any int is stored without checking. It stays in effect for later transfers, including
    	// after close and open, until it is changed.
    	this.transferMode = mode;
    	return true;
    }
    
    public boolean close(){
    	// Returns false when the client is already closed. After close, open can be called again
    	// on the same instance.
    	if(isOpened){
    		tftp.close();
    		isOpened = false;
    		return true;
    	}else{
    		return false;
    	}
    }
	
}
