/*
 * Runs commands either as a local process or on a remote host through an rexec client, and returns
 * the captured output in a CmdInfo. For local runs, two StreamGobbler threads drain stderr and
 * stdout while the caller waits on the process and then on a shared CountDownLatch, so both
 * captured strings are complete before they are read. Remote runs reuse one static client that is
 * connected on demand and disconnected after each call. Both stream readers decode bytes as GBK.
 */
package com.melmevex.op.util;

import com.melmevex.op.scheduler.util.JobException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.SocketException;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.net.bsd.RExecClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本类用来运行命令行这样可以得到命令行的返回信息
 * 
 * 
 */
public class RunTimeUtil {

	private static Logger logger = LoggerFactory.getLogger(RunTimeUtil.class);
	/**
	 * One client shared by every rexec call; rexec connects it when it isn't connected and
	 * disconnects it in its finally block.
	 */
	private static   RExecClient client = new RExecClient();
	/**
	 * 执行命令
	 * 
	 * @param command
	 * @return 命令行输出为PrintWriter的print输出 一般来说命令行输出为System.out输出
	 */
	public static CmdInfo exec(final String command) {
		Process process;
		try {
			process = Runtime.getRuntime().exec(command);
			// Count of two, one per gobbler thread; each thread counts down when its stream ends
			// or fails.
			CountDownLatch countDownLatch=new CountDownLatch(2);
			// Both streams are drained on their own threads because a process that fills an unread
			// pipe buffer can block and never exit.
			StreamGobbler errorGobbler = new StreamGobbler(process
					.getErrorStream());
			errorGobbler.setCountDownLatch(countDownLatch);
			// 启动
			errorGobbler.start();
			StreamGobbler outGobbler = new StreamGobbler(process
					.getInputStream());
			outGobbler.setCountDownLatch(countDownLatch);
			outGobbler.start();

			process.waitFor();
			// waitFor alone doesn't mean the readers are done; awaiting the latch makes sure
			// getInfo returns the full text of both streams.
			countDownLatch.await();
			return new CmdInfo(process.exitValue(), errorGobbler.getInfo(),
					outGobbler.getInfo());
		} catch (Exception e) {
			// Any failure, including interruption while waiting, leaves as an unchecked
			// RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		} finally {
			Runtime.getRuntime().runFinalization();
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * 执行命令
	 * 
	 * @param command
	 * @param input
	 * @return 命令行的命令行输出为输入流 printWriter.print之类的命令printWriter.write当前命令不反馈
	 */
	public static CmdInfo exec(final String command, String input) {
		Process process;
		try {
			process = Runtime.getRuntime().exec(command);
			CountDownLatch countDownLatch=new CountDownLatch(2);
			StreamGobbler errorGobbler = new StreamGobbler(process
					.getErrorStream());
			errorGobbler.setCountDownLatch(countDownLatch);
			// 启动
			errorGobbler.start();
			StreamGobbler outGobbler = new StreamGobbler(process
					.getInputStream());
			outGobbler.setCountDownLatch(countDownLatch);
			outGobbler.start();
			// 如果命令行中需要输入一些控制台的内容例如 ：rm file*这样命令行中需要输入y/n。此时可以直接把
			// y或者n写入通过outputstream给printwriter即可
			OutputStream os = process.getOutputStream();
			// The input is written and stdin closed before waiting, so a command that reads until
			// end of input can finish.
			writeInput(input, os);
			process.waitFor();
			countDownLatch.await();
			return new CmdInfo(process.exitValue(), errorGobbler.getInfo(),
					outGobbler.getInfo()); 
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally{
			Runtime.getRuntime().runFinalization();
			Runtime.getRuntime().gc();
		}
	}

	private static void writeInput(String input, OutputStream os)
			throws IOException {
		// 使用平台默认编码写入
		OutputStreamWriter writer = new OutputStreamWriter(os);
		writer.write(input);
		writer.flush();
		// Closing the writer and the stream ends the process's standard input.
		writer.close();
		os.close();
	}

	/**
	 * Returns a CmdInfo holding only stdout and stderr text; its exit value stays at the default 0
	 * because nothing sets it.
	 */
	public static  CmdInfo  rexec(String host,String user,String password,String cmd ) throws JobException{
			try {
				
					if (!client.isConnected()) {
						try {
							client.connect(host);
						}catch(SocketException e){
							logger.error("can not connect host,SocketException :",e.getMessage());
							throw new JobException("can not connect host,SocketException",e);
						}catch(IOException e){
							logger.error("can not connect host:",e.getMessage());
							throw new JobException("can not connect host,",e); 
						}
					}
				CmdInfo cmdinfo =new CmdInfo();
				//改成0 永不超时
				client.setSoTimeout(0);
				client.rexec(user, password, cmd);
				// Stdout is read to its end before stderr, and each is joined line by line with no
				// separator, so output lines a and b become "ab".
				cmdinfo.setOutputStreamInfo(loadStream(client.getInputStream()));
				cmdinfo.setErrorStreamInfo(loadStream(client.getErrorStream()));
				return cmdinfo;
			} catch (Exception e) { 
				throw new JobException("execute wrong ",e);
			} finally{
				// Because the client is disconnected after every call, the next rexec connects
				// afresh to whatever host it is given.
				if(client.isConnected()){ 
						try {
							client.disconnect();
						} catch (IOException e) {
							logger.error("disconnect host Exception :",e.getMessage());
						} 
				}
			}
	}
	
	
	/**
	 * 把输入流按GBK读取为字符串（不保留换行）
	 * @param is
	 * @return
	 */
    private static String loadStream(InputStream is) {
        // A null stream yields null rather than an empty string.
        if (is == null)
            return null;
        String line = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer buffer = new StringBuffer(); 
        try {
        	//windows 为gbk
            isr = new InputStreamReader(is,"GBK");
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (br != null)
                    br.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return buffer.toString();
    }
	
	/**
	 * The local exec paths fill all three fields through the constructor, while rexec fills only
	 * the two text fields through setters.
	 */
	public static class CmdInfo implements Serializable {
		private static final long serialVersionUID = 7416244152344549775L;
		private int exitValue;

		private String errorStreamInfo;

		private String outputStreamInfo;
		public  CmdInfo(){
			
		}

		public CmdInfo(int exitValue, String errorStreamInfo,
				String outputStreamInfo) {
			super();
			this.exitValue = exitValue;
			this.errorStreamInfo = errorStreamInfo;
			this.outputStreamInfo = outputStreamInfo;
		}

		public String getErrorStreamInfo() {
			return errorStreamInfo;
		}

		public void setErrorStreamInfo(String errorStreamInfo) {
			this.errorStreamInfo = errorStreamInfo;
		}

		public int getExitValue() {
			return exitValue;
		}

		public void setExitValue(int exitValue) {
			this.exitValue = exitValue;
		}

		public String getOutputStreamInfo() {
			return outputStreamInfo;
		}

		public void setOutputStreamInfo(String outputStreamInfo) {
			this.outputStreamInfo = outputStreamInfo;
		}
	}

	/**
	 * 将命令行输出写入到一个字符串当中去
	 * 
	 * 读取结束后对CountDownLatch计数减一
	 * 
	 * 
	 */
	static class StreamGobbler extends Thread {
		private InputStream is;

		/**
		 * Optional second destination: when set, every line read is also written here, and it is
		 * flushed and closed when the stream ends.
		 */
		private OutputStream os;

		/**
		 * Grows by one line plus a newline for each line read, so lines a and b give "a", newline,
		 * "b", newline.
		 */
		private String info = "";

		private CountDownLatch countDownLatch;

		public StreamGobbler(InputStream is) {
			this(is, null);
		}

		public StreamGobbler(InputStream is, OutputStream os) {
			this.is = is;
			this.os = os;
		}

		public void setCountDownLatch(CountDownLatch countDownLatch) {
			this.countDownLatch = countDownLatch;
		}

		public String getInfo() {
			return info;
		}

		@Override
		public void run() {
			PrintWriter pw = null;
			InputStreamReader isr=null;
			BufferedReader br=null; 
			
			try {
				pw = null;
				if (os != null)
					pw = new PrintWriter(os);
				// windows 为gbk
				isr = new InputStreamReader(is,"GBK");
				br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					if (pw != null)
						pw.println(line);
					// Each line is also echoed to System.out as it arrives.
					info+=line+"\n";
					System.out.println(line);
				}
				if (pw != null)
					pw.flush();
			} catch (IOException ioe) {
				throw new RuntimeException(ioe);
			} finally{
				try{
					// Counting down in finally lets exec's await return even when reading throws.
					countDownLatch.countDown();
					if (pw != null)
						pw.close(); 
					if (isr != null)
						isr.close();
					if(br!=null){
						br.close();
					} 
				}catch(IOException e){
					throw new RuntimeException(e);
				}
				
			}
		}
	}
}
