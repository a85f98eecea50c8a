/*
 * Blocking TCP client over one socket opened in the constructor. sendMsg only writes,
 * sendReceiveMsg writes and then reads until the server closes its side, and closeSocket closes
 * the socket and clears it. Every error is printed and swallowed, so a failed connect leaves
 * client null and later calls fail inside their own catch blocks.
 */
package com.callevel.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {
    private Socket client;  
    
    public SocketClient(String serverIP, int port) {  
        try {  
            client = new Socket(serverIP, port);  
            System.out.println("connected");
        } catch (Exception e) {  
            System.out.println("没有建立连接");  
            e.printStackTrace();
        }  
    }  
    public void sendMsg(String msg) {  
        try {  
            PrintWriter out = new PrintWriter(client.getOutputStream());  
            out.write(msg);
            out.flush();  

        } catch (Exception e) { 
        	System.out.println("发送消息失败");
            e.printStackTrace();  
        }  
    }  
    public String sendReceiveMsg(String msg) {  
    	String str="";
        try {  
            PrintWriter out = new PrintWriter(client.getOutputStream());  
            out.write(msg);
            out.flush();
            System.out.println("to server" + msg);  
    		BufferedReader in = new BufferedReader(new InputStreamReader(
    					client.getInputStream()));

            // Reads until the server closes the stream
            StringBuffer sb = new StringBuffer();
            String temp;
            // Line breaks are dropped, so the replies "a" and "b" become "ab". The loop blocks
            // until end of stream, so a server that keeps the connection open never lets this
            // return.
            while ((temp = in.readLine()) != null) {
                sb.append(temp);
            }
     
            str = sb.toString();
            System.out.println("from server = " + str); 


        } catch (Exception e) { 
        	System.out.println("发生了错误");
            e.printStackTrace();  
        }  
        // Stays empty if anything throws, even when part of the reply was already read.
        return str;
    }  
    public void closeSocket(){
    	try{
        	client.close();      //关闭连接
        	client=null;
    	}catch(Exception e){
    		System.out.println("释放失败");
    	}
    }
	
	      
}
