/*
 * Stand-in for the QQ SDK's result callback (part of the QQ stand-in).
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
