/*
 * A Runnable that also declares a callback() method.
 */
package com.zallarix.cn.update;

public interface ExRunnable extends Runnable {

	public void callback();

}
