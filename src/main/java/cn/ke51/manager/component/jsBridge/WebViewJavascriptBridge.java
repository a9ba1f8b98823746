/*
 * Contract for sending string data, optionally with a CallBackFunction to receive the response.
 */
package cn.ke51.manager.component.jsBridge;

public interface WebViewJavascriptBridge {

	public void send(String data);

	public void send(String data, CallBackFunction responseCallback);

}
