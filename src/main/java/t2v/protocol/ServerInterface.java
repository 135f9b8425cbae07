/*
 * Sends form parameters to a URL as a URL-encoded POST body and returns the response text, using
 * the charset named by t2vConfig.getEncodeEUCKR() both to encode the body and to read the reply.
 * Any error is caught and returned as the string "SVR_ERROR" instead of being thrown.
 */
package t2v.protocol;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

import t2v.var.SendParameter;
import t2v.var.t2vConfig;

public class ServerInterface {
	
	/**
	 * Send Data to Server
	 * 
	 * @param iUrl
	 * @param params
	 * @return the server response, or "SVR_ERROR" on failure
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String sendData(final String iUrl, ArrayList<SendParameter> params) throws ClientProtocolException, IOException {
		return makeURLconnection(params , iUrl) ;
	}

	public String makeURLconnection(ArrayList<SendParameter> params , String iUrl) throws ClientProtocolException, IOException {
		StringBuffer sbP = new StringBuffer();
		StringBuffer sbR = new StringBuffer();
		try {
			if ( params != null ) {
				for (int i=0;i<params.size();i++) {
					if (i > 0) { sbP.append("&");}
					// Each name and value is URL-encoded and the pairs are joined with &. For
					// example, (a,"1") and (b,"x y") give a=1&b=x+y.
					sbP.append( URLEncoder.encode(params.get(i).paramName,t2vConfig.getEncodeEUCKR() )).append("=").append(URLEncoder.encode(params.get(i).paramValue,t2vConfig.getEncodeEUCKR()));
				}
			}
			URL url = new URL(iUrl);
			URLConnection conn = url.openConnection();
			if ( conn != null ) {
				conn.setConnectTimeout(3000);
				// Enabling output makes an HTTP connection send a POST; the 3000 ms limit covers
				// connecting only.
				conn.setDoOutput(true);
				conn.setDoInput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				wr.write(sbP.toString());
				wr.flush();
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),t2vConfig.getEncodeEUCKR()));
				String line;
				while ((line = rd.readLine()) != null) {
					// Lines are joined without separators, so the response's line breaks are
					// dropped.
					sbR.append(line);
				}
				wr.close();
				rd.close();
				return  sbR.toString();
			}else {
				return "SVR_ERROR";
			}
		}catch(Exception e) {
			Log.d("msg","URL Connection Error ==>"+e.getMessage());
			return "SVR_ERROR" ;
		}
	}

}
