/*
 * Single-method callback that receives one string result.
 */
package cn.ke51.manager.component.jsBridge;

public interface CallBackFunction {

	void onCallBack(String data);

}
