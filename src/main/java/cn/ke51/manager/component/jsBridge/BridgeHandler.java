/*
 * Contract for handling a string payload and replying through the supplied CallBackFunction.
 */
package cn.ke51.manager.component.jsBridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
