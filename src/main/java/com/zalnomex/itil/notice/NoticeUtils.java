package com.zalnomex.itil.notice;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Each sender builds an argument list and runs one of the fixed Perl scripts through bash,
 * returning that run's exit code to the caller.
 */
public class NoticeUtils {

	/**
	 * 执行sendMessage类的脚本的公共方法
	 * @param script 要执行的脚本
	 * @param params 执行脚本的参数
	 * @return 脚本进程的退出码
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private static int executeSendScript(String script, String[] params) throws IOException, InterruptedException {	
		Process scriptProcess=null;		
		try {
			// The script path and its arguments are written to bash's stdin as one command line,
			// so bash itself parses the quoting built below. The script's output is discarded, so
			// it never blocks on a full pipe.
			scriptProcess = new ProcessBuilder("/bin/bash").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		
			OutputStream out = scriptProcess.getOutputStream();			
			StringBuffer sb = new StringBuffer();
			sb.append(script);
			for(String param:params){
				// Each argument is escaped and wrapped in double quotes, so spaces or shell
				// characters in a title or message reach the script as one literal argument.
				sb.append(" ").append("\"").append(escapeForDoubleQuotes(param)).append("\"");
			}
			OutputStreamWriter writer = null;
			try{
				// The command line is encoded as GBK, so characters GBK cannot represent are
				// replaced before bash sees them.
				writer = new OutputStreamWriter(scriptProcess.getOutputStream(), "gbk");
				writer.write(sb.toString());
				writer.flush();
				// Closing stdin gives bash end of input, so it runs the line and exits; without it
				// waitFor would block.
				out.close();	
				return scriptProcess.waitFor();
			}finally {			
				if(null != writer){
					writer.close();
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 转义在bash双引号内仍有特殊含义的字符
	 */
	private static String escapeForDoubleQuotes(String param) {
		// String.valueOf turns a null argument into the text "null" instead of throwing.
		String value = String.valueOf(param);
		StringBuilder escaped = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			// These are the characters bash still interprets inside double quotes; for example a$b
			// is sent as a\$b.
			if (c == '\\' || c == '"' || c == '$' || c == '`') {
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}

	/**
	 * 发邮件
	 * @param receiver 收件人
	 * @param filePath 邮件内容的文件路径
	 * @param title 邮件标题
	 * @param sender 发件人
	 * @param cc 抄送
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static int sendMailFile(String receiver, String filePath, String title, String sender, String cc) throws IOException, InterruptedException {
		// Sender and cc are always passed, so a null value arrives as --sender=null or --cc=null.
		String[] params = {receiver, filePath, title, "--sender="+sender, "--cc="+cc};
		return executeSendScript("/usr/local/support/bin/send_mail_file.pl", params);
	}

	public static int sendMailFile(String receiver, String filePath, String[] extArgs) throws IOException, InterruptedException{
		// A null extArgs means no extra arguments; receiver and file path always stay the first
		// two arguments.
		int extArgsLen = (null == extArgs) ? 0 : extArgs.length;
		String[] params = new String[2+extArgsLen];
		params[0] = receiver;
		params[1] = filePath;
		if(null != extArgs){
			for(int i=0;i<extArgs.length;i++){
				params[i+2] = extArgs[i];
			}
		}
		return executeSendScript("/usr/local/support/bin/send_mail_file.pl", params);
	}
	
	/**
	 * 发邮件
	 * @param receiver
	 * @param message
	 * @param title
	 * @param sender
	 * @param cc
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static int sendMail(String receiver, String message, String title, String sender, String cc) throws IOException, InterruptedException {
		String[] params = {receiver, message, title, "--sender="+sender, "--cc="+cc};
		return executeSendScript("/usr/local/support/bin/send_mail.pl", params);
	}
	
	public static int sendMail(String receiver, String message, String[] extArgs) throws IOException, InterruptedException{
		int extArgsLen = (null == extArgs) ? 0 : extArgs.length;
		String[] params = new String[2+extArgsLen];
		params[0] = receiver;
		params[1] = message;
		
		if(null != extArgs){
			for(int i=0;i<extArgs.length;i++){
				params[i+2] = extArgs[i];
			}
		}
		
		return executeSendScript("/usr/local/support/bin/send_mail.pl", params);
	}
	
	public static int sendRtx(String receiver, String message, String title, String[] extArgs) throws IOException, InterruptedException {
		int extArgsLen = (null == extArgs) ? 0 : extArgs.length;
		String[] params = new String[3+extArgsLen];
		params[0] = receiver;
		params[1] = message;
		params[2] = title;
		
		if(null != extArgs){
			for(int i=0;i<extArgs.length;i++){
				params[i+3] = extArgs[i];
			}
		}
		
		return executeSendScript("/usr/local/support/bin/send_rtx.pl", params);
	}
	
	public static int sendSms(String receiver, String message, String smsmode, String[] extArgs) throws IOException, InterruptedException{
		int extArgsLen = (null == extArgs) ? 0 : extArgs.length;
		String[] params = new String[3+extArgsLen];
		params[0] = receiver;
		params[1] = message;
		// A null smsmode is sent as --smsmode=null.
		params[2] = "--smsmode="+smsmode;
		
		if(null != extArgs){
			for(int i=0;i<extArgs.length;i++){
				params[i+3] = extArgs[i];
			}
		}
		
		return executeSendScript("/usr/local/support/bin/send_sms.pl", params);
	}
}
