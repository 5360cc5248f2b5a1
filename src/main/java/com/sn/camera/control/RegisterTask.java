package com.sn.camera.control;

import com.sn.camera.R;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Registers this device: makes and saves a new DID, asks the registration service for an account
 * and reports it through CameraEventRegistry, whose connection listeners then log in.
 */
class RegisterTask implements Runnable {
	final DeviceRegistrar registrar;

	RegisterTask(DeviceRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	public void run() {
		// In one case, as the device records look ids up in upper or lower case only.
		String did = registrar.randomString(16).toLowerCase();
		registrar.saveDid(did);

		BufferedReader rd = null;
		PrintWriter out = null;
		try {
			HttpsURLConnection urlConn = (HttpsURLConnection) new URL("https://ds.camsvc.example:8443/register").openConnection();
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Close");
			urlConn.setUseCaches(false);
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setReadTimeout(10000);
			urlConn.setConnectTimeout(10000);

			out = new PrintWriter(urlConn.getOutputStream());
			out.print("did=" + did);
			out.flush();

			int responseCode = urlConn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("server response code: " + responseCode);
			}

			rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null)
				result.append(line);

			JSONObject json = new JSONObject(result.toString());
			int code = json.getInt("code");
			if (code != 0) {
				throw new Exception("register code: " + code);
			}
			JSONObject data = json.getJSONObject("data");
			String user = data.getString("user");
			String password = data.getString("password");

			registrar.registered = true;
			// The listeners log in with the first and the third value.
			CameraEventRegistry.getInstance().notifyRegistered(user, did, password);
		} catch (Exception e) {
			Logger.logError(DeviceRegistrar.logTag, "register failure: " + e);
			CameraEventRegistry.getInstance().notifyDisconnected(registrar.context.getString(R.string.reg_failure_dialog_msg));
		} finally {
			try {
				if (out != null)
					out.close();
				if (rd != null)
					rd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
